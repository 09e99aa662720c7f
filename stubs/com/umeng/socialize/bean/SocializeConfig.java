// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
// One configuration for every service: the sign-in handlers by request code and the share board's platforms.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final SparseArray<UMSsoHandler> handlers = new SparseArray<>();
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    /**
     * The flag is dropped here; the SDK keeps it as the default.
     */
    public void setDefaultShareLocation(boolean shareLocation) {
    }

    public void setDefaultShareComment(boolean shareComment) {
    }
}
