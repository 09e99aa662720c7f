// Stand-in for the social share and sign-in SDK (not served; a sign-in service is not rebuilt).
// Sign-in refuses (cancel) unless a test has signed an account in for the platform with signIn;
// the share board is a plain dialog with the content and the platforms it was given.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signed-in accounts live in one static map shared by all instances, so sign-in, profile lookup
 * and sign-out answer at once on the caller's thread, where the SDK goes through each platform.
 */
public class UMSocialService {
    private static final Map<SHARE_MEDIA, Map<String, Object>> accounts = new HashMap<>();
    private final Map<Class<?>, BaseShareContent> shareMedia = new LinkedHashMap<>();
    private String shareContent;
    private AlertDialog shareBoard;

    /**
     * Only tests call this: signs an account in; its profile holds its "uid".
     */
    public static void signIn(SHARE_MEDIA platform, Map<String, Object> profile) {
        accounts.put(platform, profile);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, Object> profile = accounts.get(platform);
        if (profile == null) {
            listener.onCancel(platform);
            return;
        }
        Bundle value = new Bundle();
        value.putString("uid", String.valueOf(profile.get("uid")));
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> profile = accounts.get(platform);
        listener.onComplete(profile == null ? 404 : 200, profile);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        accounts.remove(platform);
        listener.onComplete(200, new SocializeEntity());
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia.put(media.getClass(), media);
    }

    public void openShare(final Activity activity, boolean forceLogin) {
        final SHARE_MEDIA[] platforms = getConfig().getPlatforms();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].label;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(shareContent);
        layout.addView(text);
        if (!shareMedia.isEmpty()) {
            BaseShareContent media = shareMedia.values().iterator().next();
            text.setText(media.title + "\n" + media.content + "\n" + media.targetUrl);
            if (media.image != null && media.image.resId != 0) {
                ImageView image = new ImageView(activity);
                image.setImageResource(media.image.resId);
                layout.addView(image);
            }
        }
        shareBoard = new AlertDialog.Builder(activity).setTitle("分享到").setView(layout)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postShare(activity, platforms[which], null);
                    }
                }).show();
    }

    /**
     * Nothing is sent here, unlike the SDK, which posts the share to the platform; a listener just
     * hears onStart and success code 200 at once, and the board passes a null listener, so tapping
     * a platform does nothing.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, 200, new SocializeEntity());
        }
    }

    public boolean isOpenShareBoard() {
        return shareBoard != null && shareBoard.isShowing();
    }

    public void dismissShareBoard() {
        shareBoard.dismiss();
    }
}
