/*
 * Holds a login request made of a platform name, a forward URL and an optional callback method
 * name, and maps the platform name to a social SDK platform.
 */
package com.telvolio.webapp.modes;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginItem {

    public String forwardurl;
    public String platform;
    public String callbackMethod;


    public LoginItem(String platform, String forwardurl, String callbackMethod) {
        this.forwardurl = forwardurl;
        this.platform = platform;
        this.callbackMethod = callbackMethod;
    }

    public LoginItem() {
    }

    public LoginItem(String platform, String forwardurl) {
        this.forwardurl = forwardurl;
        this.platform = platform;
    }

    /**
     * Exact, case-sensitive match on WEIXIN, QQ or SINA; any other value, including null, gives
     * null.
     */
    public SHARE_MEDIA getPlatform() {
        if (TextUtils.equals(platform, "WEIXIN")) {
            return SHARE_MEDIA.WEIXIN;
        } else if (TextUtils.equals(platform, "QQ")) {
            return SHARE_MEDIA.QQ;
        } else if (TextUtils.equals(platform, "SINA")) {
            return SHARE_MEDIA.SINA;
        } else {
            return null;
        }
    }
}
