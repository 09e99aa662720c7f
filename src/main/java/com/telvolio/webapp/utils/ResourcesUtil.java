/*
 * Looks up a mipmap or bool resource id by name in this app's package. As with getIdentifier, a
 * name with no such resource gives 0.
 */
package com.telvolio.webapp.utils;

import android.content.Context;

public class ResourcesUtil {

    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static int getBooleanId(Context context, String name) {
        return context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }
}
