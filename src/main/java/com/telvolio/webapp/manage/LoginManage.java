/*
 * Wraps a social SDK controller to run third-party login. Platform handlers are registered through
 * chained add methods. login starts OAuth verification, and when it gets a non-empty uid it
 * fetches the user's profile before reporting to an onLoginListener. The context passed to
 * getInstance is cast to Activity in the QQ, WeChat, login, profile and logout calls, so it must
 * be an Activity. Each getInstance call builds a new object and stores it in the static field that
 * the add methods return. logout revokes a platform's authorization and only shows a toast with
 * the outcome.
 */
package com.telvolio.webapp.manage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telvolio.webapp.utils.L;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class LoginManage {

    /**
     * Holds the object built by the latest getInstance call; the chained add methods return this
     * field.
     */
    private static LoginManage mInstance;
    private final android.content.Context mcontext;
    private UMSocialService mController;

    private LoginManage(android.content.Context mcontext) {
        this.mcontext = mcontext;
        // The descriptor passed here differs from the one ShareManage uses for its controller.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    public static LoginManage getInstance(android.content.Context context) {
        // Replaces any earlier instance on every call, so the stored context is always the latest
        // one passed in.
        mInstance = new LoginManage(context);
        return mInstance;
    }

    public LoginManage addQQPlatform(String APP_ID, String AppSecret) {
        // Registers the QQ SSO handler with the SDK; the cast requires mcontext to be an Activity.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mcontext, APP_ID, AppSecret);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public LoginManage addWXPlatform(String APP_ID, String AppSecret) {
        UMWXHandler wxHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        wxHandler.addToSocialSDK();
        return mInstance;
    }


    public void login(final SHARE_MEDIA platform, final onLoginListener onLoginListener) {
        // The callbacks below report to onLoginListener and also show toasts. A cancel shows a
        // toast only and leaves the listener uncalled.
        mController.doOauthVerify((Activity) mcontext, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(mcontext, "正在登录...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Log.d("test", e.toString());
                // Precondition: onLoginListener must be non-null on this path, since it is called
                // directly.
                onLoginListener.loginError("登录失败");
                Toast.makeText(mcontext, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Log.d("test", "onComplete");
                // 获取uid
                String uid = value.getString("uid");
                L.d(value.toString());
                // A missing or empty uid means authorization gave no identity, so the profile
                // request is skipped and loginError is reported instead.
                if (!TextUtils.isEmpty(uid)) {
                    // uid不为空，获取用户信息

                    Toast.makeText(mcontext, "登录成功", Toast.LENGTH_SHORT).show();
                    // Second step of login: the profile fetch delivers the final success callback,
                    // so loginSuccess never fires from this method itself.
                    getUserInfo(platform, uid, onLoginListener);
                } else {
                    onLoginListener.loginError("授权失败...");
                    Toast.makeText(mcontext, "授权失败...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mcontext, "取消登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param platform
     * @param uid
     * @param onLoginListener
     */
    public void getUserInfo(final SHARE_MEDIA platform, final String uid, final onLoginListener onLoginListener) {
        // Fetches the platform's user profile asynchronously; the result reaches the caller only
        // through onComplete.
        mController.getPlatformInfo((Activity) mcontext, platform, new SocializeListeners.UMDataListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 counts as success. Any other status shows a toast and reports
                // nothing to the listener.
                if (status == 200) {

                    L.d(info.toString());
                    if (onLoginListener != null) {
                        onLoginListener.loginSuccess(status, platform, uid, info);
                    }
                } else {
                    Toast.makeText(mcontext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * 授权回调接口
     *
     */
    public interface onLoginListener {
        /**
         * Receives the status (always 200 when called from getUserInfo), the platform, the uid
         * from authorization and the profile map.
         */
        public void loginSuccess(final int status, final SHARE_MEDIA platform, final String uid, Map<String,
                Object> info);

        public void loginError(final String msg);
    }

    /**
     * 登出授权
     *
     * @param platform
     */
    public void logout(final SHARE_MEDIA platform) {
        mController.deleteOauth((Activity) mcontext, platform, new SocializeListeners.SocializeClientListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                String showText = "解除" + platform.toString() + "平台授权成功";
                // A non-200 status replaces the success text; for example, status 500 gives the
                // failure message ending in [500].
                if (status != 200) {
                    showText = "解除" + platform.toString() + "平台授权失败[" + status + "]";
                }
                Toast.makeText(mcontext, showText, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public LoginManage addSinaPlatform() {
        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        return mInstance;
    }
}
