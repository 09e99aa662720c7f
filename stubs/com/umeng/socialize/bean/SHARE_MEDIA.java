// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"), TENCENT("腾讯微博");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
