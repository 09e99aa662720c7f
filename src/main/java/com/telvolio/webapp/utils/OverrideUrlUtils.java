/*
 * Carries out the page's requests for sharing, social login, payment, QR scanning and cache
 * clearing. Share and login build their managers with WeChat, QQ and Sina keys read from string
 * resources. Login and pay answer the page by loading a javascript: URL into the Browser that
 * names the page's callback function. Pay runs on a new thread and hands its result back through
 * browser.post, and cleanCache also does its work inside browser.post.
 */
package com.telvolio.webapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pay.sdk.PayClient;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.activity.QRCodeActivity;
import com.telvolio.webapp.browser.Browser;
import com.telvolio.webapp.manage.LoginManage;
import com.telvolio.webapp.manage.ShareManage;
import com.telvolio.webapp.modes.LoginItem;
import com.telvolio.webapp.modes.PayModel;
import com.telvolio.webapp.modes.ShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * What the page asks of the app through local_telvolio_obj.
 */
public class OverrideUrlUtils {

    public static void share(Context context, ShareItem item) {
        // Platforms are added before the content is set and the panel is shown. The panel offers
        // WeChat chat, WeChat moments, QQ, QZone and Sina.
        ShareManage shareManage = ShareManage.getInstance(context)
                .addWXPlatform(context.getString(R.string.wx_app_id), context.getString(R.string.wx_app_secret))
                .addQQPlatform(context.getString(R.string.qq_app_id), context.getString(R.string.qq_app_key))
                .addQQQZonePlatform(context.getString(R.string.qq_app_id), context.getString(R.string.qq_app_key))
                .addSinaPlatform();
        shareManage.setShareContent(item.title, item.content, item.imageUrl, item.targetUrl);
        shareManage.show(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
    }

    public static void login(Context context, final Browser browser, final LoginItem item) {
        // A null platform means LoginManage could not map the page's value; the page gets only a
        // toast naming the raw value and no callback.
        if (item.getPlatform() == null) {
            Utils.showToast(context, "不支持的登录平台：" + item.platform);
            return;
        }
        LoginManage.getInstance(context)
                .addWXPlatform(context.getString(R.string.wx_app_id), context.getString(R.string.wx_app_secret))
                .addQQPlatform(context.getString(R.string.qq_app_id), context.getString(R.string.qq_app_key))
                .addSinaPlatform()
                .login(item.getPlatform(), new LoginManage.onLoginListener() {
                    @Override
                    public void loginSuccess(int status, SHARE_MEDIA platform, String uid, Map<String, Object> info) {
                        // Without a callback name the page is sent to forwardurl. Otherwise the
                        // named page function is called with the user info as a JSON string in
                        // single quotes; for example, a callback named login gives
                        // javascript:login('{...}').
                        if (TextUtils.isEmpty(item.callbackMethod)) {
                            browser.loadUrl(item.forwardurl);
                        } else {
                            browser.loadUrl("javascript:" + item.callbackMethod + "('" + new Gson().toJson(info) + "')");
                        }
                    }

                    @Override
                    public void loginError(String msg) {
                        // Login failures reach only the debug log; the page is not told.
                        L.d(msg);
                    }
                });
    }

    /**
     * Hands the order to the payment service off the main thread and the result to the page.
     */
    public static void pay(final Context context, final Browser browser, final PayModel payModel) {
        // PayClient.pay returns its result directly, so it runs on a new thread, and the result is
        // handed back through browser.post before the web view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = PayClient.pay(context, payModel.getPaytype(), payModel.getForwardurl());
                browser.post(new Runnable() {
                    @Override
                    public void run() {
                        browser.loadUrl("javascript:" + payModel.getCallbackMethod() + "('" + result + "')");
                    }
                });
            }
        }).start();
    }

    public static void qrcoderWithCallback(Context context) {
        // The scan screen gets the callback name onQRCodeResult. The result returns to the
        // activity under request code 1000, so context must be an Activity or the cast fails.
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("callback", "onQRCodeResult");
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    public static void cleanCache(final Context context, final Browser browser) {
        browser.post(new Runnable() {
            @Override
            public void run() {
                // Clears the web view's cache including disk files, then the app's internal and
                // external cache folders, passing the current time to clearCacheFolder. The toast
                // is then posted to the main thread.
                browser.clearCache(true);
                Browser.clearCacheFolder(context, context.getCacheDir(), System.currentTimeMillis());
                Browser.clearCacheFolder(context, context.getExternalCacheDir(), System.currentTimeMillis());
                Utils.showToast(context, "缓存已清除");
            }
        });
    }
}
