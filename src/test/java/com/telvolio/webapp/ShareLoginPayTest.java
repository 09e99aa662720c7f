/*
 * Checks sharing, login and payment started from the page or from the top bar menu. Shares end in
 * an AlertDialog used as the share board; board() finds the newest one, checks that it has five
 * targets and returns its custom view. boardText() reads the view's first child, which holds the
 * text to share. Login and pay results reach the page as a callback URL or a forward load, and bad
 * input ends in a toast.
 */
package com.telvolio.webapp;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShareLoginPayTest extends AppCase {

    private ViewGroup board() {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, board.getListView().getCount());
        assertEquals("微信朋友圈", board.getListView().getItemAtPosition(1));
        return (ViewGroup) shadowOf(board).getView();
    }

    private CharSequence boardText() {
        return ((TextView) board().getChildAt(0)).getText();
    }

    @Test
    public void thePageSharesItsContentOrIsToldWhatIsWrong() throws Exception {
        startMain();
        // An empty imageUrl is accepted; the board text is the title, the content and the target
        // URL joined by line breaks.
        js(browser(), "share", "{\"title\":\"标题\",\"content\":\"内容\",\"imageUrl\":\"\",\"targetUrl\":\"http://localhost/a\"}");
        idle();
        assertEquals("标题\n内容\nhttp://localhost/a", boardText());
        // Empty content and input that is not JSON each give their own toast instead of a board.
        js(browser(), "share", "{\"title\":\"标题\",\"content\":\"\"}");
        assertEquals("分享内容不能为空！", toast());
        js(browser(), "share", "not json");
        assertEquals("分享数据格式错误！", toast());
    }

    @Test
    public void theNavMenuSharesThePageWithTheAppIcon() {
        startMain();
        // With an empty description, the share uses the page title both as its title and as its
        // content.
        browser().description = "";
        view(R.id.share).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        assertEquals(2, menu.getCount());
        // The first of the two menu entries starts the share and closes the popup.
        menu.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        String title = browser().getTitle();
        assertEquals(title + "\n" + title + "\n" + SITE + "home.html", boardText());
        ImageView icon = (ImageView) board().getChildAt(1);
        // With no image URL, the board shows an image created from a resource id.
        assertEquals(2130903069, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loginAnswersTheCallbackOrForwardsAndARefusalChangesNothing() throws Exception {
        startMain();
        // A QQ sign-in result is prepared first, so both QQ logins below succeed with uid u1.
        UMSocialService.signIn(SHARE_MEDIA.QQ, Map.of("uid", "u1"));
        js(browser(), "login", "{\"platform\":\"QQ\",\"callbackMethod\":\"onLogin\"}");
        // With callbackMethod, the user data goes to that page function as a JSON string.
        assertEquals("javascript:onLogin('{\"uid\":\"u1\"}')", loaded());
        // With forwardurl instead, that URL is loaded.
        js(browser(), "login", "{\"platform\":\"QQ\",\"forwardurl\":\"http://localhost/me\"}");
        assertEquals("http://localhost/me", loaded());
        js(browser(), "login", "{\"platform\":\"WEIXIN\",\"forwardurl\":\"http://localhost/wx\"}");
        js(browser(), "login", "{\"platform\":\"FACEBOOK\",\"forwardurl\":\"http://localhost/fb\"}");
        // Neither of the last two logins loads anything. WEIXIN has no prepared result, and
        // FACEBOOK is unsupported, which the user is told in a toast.
        assertEquals("http://localhost/me", loaded());
        assertEquals("不支持的登录平台：FACEBOOK", toast());
    }

    @Test
    public void payHandsTheOrderOnAndTheResultToThePage() throws Exception {
        startMain();
        js(browser(), "payType", "order-1", "{\"paytype\":\"alipay\",\"callbackMethod\":\"onPay\"}");
        // The payment answers from another thread, so the test waits up to 100 checks 10 ms apart
        // for the callback URL.
        for (int i = 0; i < 100 && !loaded().startsWith("javascript:onPay"); i++) {
            Thread.sleep(10);
        }
        assertEquals("javascript:onPay('unpaid')", loaded());
        // An empty order string is refused with a toast before any payment starts.
        js(browser(), "payType", "", "{}");
        assertEquals("支付所用串不能为空（具体生成方式请参考相关平台的技术文档！", toast());
    }
}
