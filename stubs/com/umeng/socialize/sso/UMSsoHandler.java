// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
// A platform's sign-in handler; addToSocialSDK registers it under its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    protected SHARE_MEDIA platform;

    public UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public int getRequestCode() {
        return 5000 + platform.ordinal();
    }

    /**
     * The stand-in opens no platform page, so the url is not kept.
     */
    public void setTargetUrl(String targetUrl) {
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /**
     * The stand-in starts no sign-in screen, so no result is waited for.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
