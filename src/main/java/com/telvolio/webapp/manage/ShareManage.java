/*
 * Prepares and opens a social share board. The add methods register WeChat, WeChat Moments, QQ,
 * QZone and Sina handlers. setShareContent builds one content object per platform from a title,
 * text, image and target URL, and show opens the board for the chosen platforms. All of these act
 * on the one SDK controller held by the instance, which stores the content that show and share
 * later use. Each getInstance call builds a new object and stores it in the static field that the
 * add methods return. The context is cast to Activity in the handler, show and setShareContent
 * calls.
 */
package com.telvolio.webapp.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.telvolio.kxgsrpx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.regex.Pattern;

public class ShareManage {
    private static ShareManage mInstance;
    private final android.content.Context mcontext;
    /**
     * Fallback text for the QZone and QQ content when the given content is empty.
     */
    private String defualtContent = "分享";
    private final UMSocialService mController;

    private ShareManage(android.content.Context mcontext) {
        this.mcontext = mcontext;
        // The descriptor here differs from the one LoginManage passes.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static ShareManage getInstance(android.content.Context context) {
        mInstance = new ShareManage(context);
        return mInstance;
    }

    public ShareManage addSinaPlatform() {
        //集成分享
        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // Turns off attaching location to shares and keeps the comment option on, in this
        // controller's config.
        mController.getConfig().setDefaultShareLocation(false);
        mController.getConfig().setDefaultShareComment(true);

        return mInstance;
    }

    public ShareManage addQQPlatform(String APP_ID, String AppSecret) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mcontext, APP_ID, AppSecret);
        qqSsoHandler.addToSocialSDK();
        return mInstance;
    }

    public ShareManage addWXPlatform(String APP_ID, String AppSecret) {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler((Activity) mcontext, APP_ID, AppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        return mInstance;
    }

    public ShareManage addQQQZonePlatform(String APP_ID, String AppSecret) {
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mcontext, APP_ID, AppSecret);
        qZoneSsoHandler.addToSocialSDK();
        return mInstance;
    }

    /**
     * 显示分享窗口
     *
     * @param platform
     */

    public void show(SHARE_MEDIA... platform) {
        // The varargs decide which platforms the board lists; for example, show(WEIXIN, QQ) lists
        // just those two.
        mController.getConfig().setPlatforms(platform);
        mController.openShare((Activity) mcontext, false);

    }

    /**
     * 分享内容
     *
     * @param platform
     */
    public void share(SHARE_MEDIA platform) {
        // Posts the stored content straight to one platform without opening the board. Both
        // callbacks are empty, so the result is not reported.
        mController.postShare(mcontext, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            }
        });

    }

    /**
     * 隐藏分享视图
     */
    public void dismiss() {
        // Checking first makes dismiss do nothing when the board is already closed.
        if (mController.isOpenShareBoard()) {

            mController.dismissShareBoard();

        }
    }

    /**
     * 设置分享内容
     *
     * @param title     标题
     * @param content   描述
     * @param imageurl  图片
     * @param targetUrl 网站
     */
    public void setShareContent(String title, String content, String imageurl, String targetUrl) {
        //集成分享
        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 设置腾讯微博SSO handler
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        UMImage urlImage = null;
        if (!TextUtils.isEmpty(imageurl)) {
            // A purely numeric string is taken as a drawable resource id, so "123" gives a UMImage
            // built from id 123. Anything else is passed on as an image URL or path.
            if (isNumeric(imageurl.trim())) {

                urlImage = new UMImage((Activity) mcontext, Integer.parseInt(imageurl.trim()));
            } else {
                urlImage = new UMImage((Activity) mcontext, imageurl);
            }
        }

        // Default share text on the controller; the per-platform objects below carry their own
        // text.
        mController.setShareContent(content);

        // 设置微信邀请信息
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(targetUrl);
        // With no image given, the launcher icon is used. From here on urlImage is non-null, so
        // the later image checks always pass.
        if (urlImage != null) {

            weixinContent.setShareImage(urlImage);
        } else {
            urlImage = new UMImage((Activity) mcontext, R.mipmap.ic_launcher);
            weixinContent.setShareImage(urlImage);
        }
        mController.setShareMedia(weixinContent);

        // 设置微信朋友圈邀请内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        // 设置朋友圈邀请标题
        circleMedia.setTitle(title);
        if (urlImage != null) {

            circleMedia.setShareMedia(urlImage);
        }
        // 微信朋友圈用户点击分享信息跳转的目标链接
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);

        //QZONE 设置
        // 设置QZone邀请内容
        QZoneShareContent qzone = new QZoneShareContent();
        // QZone and QQ get the fallback text when content is empty, while WeChat, Moments and Sina
        // take content as it is.
        if (TextUtils.isEmpty(content)) {
            qzone.setShareContent(defualtContent);
        } else {
            qzone.setShareContent(content);
        }
        // 设置QZone邀请跳转目标连接
        qzone.setTargetUrl(targetUrl);
        // 设置QZone邀请标题
        qzone.setTitle(title);
        if (urlImage != null) {
            // 设置QZone邀请图片

            qzone.setShareMedia(urlImage);
        }

        mController.setShareMedia(qzone);

        //qq 设置
        QQShareContent qqShareContent = new QQShareContent();

        if (TextUtils.isEmpty(content)) {
            qqShareContent.setShareContent(defualtContent);
        } else {
            qqShareContent.setShareContent(content);
        }

        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(targetUrl);
        if (urlImage != null) {

            qqShareContent.setShareImage(urlImage);
        }
        //分享的邀请内容。
        mController.setShareMedia(qqShareContent);

        //新浪设置
        SinaShareContent sinaContent = new SinaShareContent();
        // 设置分享文字
        sinaContent.setShareContent(content);
        if (urlImage != null) {
            // 设置分享图片
            sinaContent.setShareImage(urlImage);
        }
        sinaContent.setTitle(title);
        // 设置点击分享邀请跳转链接
        sinaContent.setTargetUrl(targetUrl);
        // Overrides the text set above, so the Sina text is the content directly followed by the
        // URL; for example, "Hi" and "T" give "HiT".
        sinaContent.setShareContent(content + targetUrl);
        mController.setShareMedia(sinaContent);

    }

    public static boolean isNumeric(String str) {
        // The pattern allows zero digits, so an empty string also matches; matches() requires the
        // whole string to consist of digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

}
