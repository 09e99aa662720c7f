// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
// An image to share: a drawable resource or an image url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;
    public final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
