// Stand-in for the JPush push service (not served): it keeps the alias it is given and answers
// with success; nothing is pushed from outside. A push integration's receiver gets the
// "notification opened" broadcast with the title and text extras named here.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static boolean started;
    private static String alias;

    /**
     * The stand-in writes no log, so there is nothing to switch.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        // The callback runs before setAlias returns; JPush answers asynchronously.
        callback.gotResult(0, alias, Collections.<String>emptySet());
    }

    public static String getAlias() {
        return alias;
    }
}
