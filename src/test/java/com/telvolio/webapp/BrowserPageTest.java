/*
 * Drives the main screen's web page through the clients installed on the shadow WebView. It covers
 * page start and finish, load errors and the error page, pull to refresh, link routing, file
 * picking, full-screen video and location prompts. Each test starts the main screen first, and
 * network loss is faked by clearing the active network info. Results are checked through the
 * shadow's recorded loads, reloads and back moves, the latest dialog and toast, and listeners the
 * tests add.
 */
package com.telvolio.webapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.browser.Browser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BrowserPageTest extends AppCase {
    private static final String HOME = SITE + "home.html";

    private WebViewClient client() {
        // The client the browser installed on the web view, so calls on it act as real page events
        // would.
        return web().getWebViewClient();
    }

    private void noNetwork() {
        // Clears the active network info so network checks see no connection.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void pageEventsReachTheFragmentAndAFailedLoadShowsTheErrorPage() throws Exception {
        Events events = new Events();
        // Registered before the screen starts so no CheckUpdate event is missed. By the end of the
        // error steps exactly one event, with value 1, must have arrived.
        EventBus.getDefault().register(events);
        startMain();
        client().onPageStarted(webView(), HOME, null);
        // The first page start shows no progress dialog; the second start, below, does.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        client().onPageFinished(webView(), HOME);
        // On finish the browser first loads a javascript: call to the bridge's getCharset, then
        // appFinishiLoad, which loaded reads after idling. The finished URL becomes the original
        // URL.
        assertTrue(web().getLastLoadedUrl().startsWith("javascript:local_telvolio_obj.getCharset("));
        assertEquals("javascript:appFinishiLoad()", loaded());
        assertEquals(HOME, browser().getmOriginalUrl());
        // The page's getDescription call through the bridge stores its argument in
        // browser.description.
        js(browser(), "getDescription", "页面描述");
        assertEquals("页面描述", browser().description);
        // A title received from the page does not replace the nav title, which stays 首页.
        web().getWebChromeClient().onReceivedTitle(webView(), "网页标题");
        assertEquals("首页", ((android.widget.TextView) view(R.id.navTitle)).getText());

        client().onPageStarted(webView(), HOME, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. The error hides the dialog, shows
        // layoutError and loads Browser.errorUrl.
        client().onReceivedError(webView(), -2, "failed", HOME);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.layoutError).getVisibility());
        assertEquals(Browser.errorUrl, loaded());
        // Tapping the reload image reloads the web view exactly once.
        view(R.id.imgReload).performClick();
        assertEquals(1, web().getReloadInvocations());
        EventBus.getDefault().unregister(events);
        assertEquals(List.of(1), events.updates);

        // Offline, a page start gives the 暂无网络 toast.
        noNetwork();
        client().onPageStarted(webView(), HOME, null);
        assertEquals("暂无网络", toast());
    }

    @Test
    public void pullingAtTheTopReloadsOrLeavesTheErrorPage() {
        startMain();
        // A pull is allowed at the initial scroll and refused once browser.top is 20; null
        // arguments are enough for this check.
        assertTrue(page().checkCanDoRefresh(null, null, null));
        browser().top = 20;
        assertFalse(page().checkCanDoRefresh(null, null, null));
        client().onPageFinished(webView(), HOME);
        // After a normal finish, a pull reloads the page once.
        page().onRefreshBegin(null);
        assertEquals(1, web().getReloadInvocations());
        // The page start caused by that pull shows no progress dialog.
        client().onPageStarted(webView(), HOME, null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // With the error page last in history, a pull goes back instead of reloading, so the
        // reload count stays at 1.
        web().pushEntryToHistory(HOME);
        web().pushEntryToHistory(Browser.errorUrl);
        page().onRefreshBegin(null);
        assertEquals(1, web().getGoBackInvocations());
        assertEquals(1, web().getReloadInvocations());

        // Offline, a pull only shows the toast, and the reload count is unchanged.
        noNetwork();
        page().onRefreshBegin(null);
        assertEquals("暂无网络", toast());
        assertEquals(1, web().getReloadInvocations());
    }

    @Test
    public void webLinksStayInTheBrowserAndOtherLinksGoToTheirApp() {
        startMain();
        List<String> before = new ArrayList<>();
        // The added listener records each URL the browser takes over before that URL loads.
        browser().pageBeforeStartListeners.add((context, browser, url) -> before.add(url));
        // An https link is handled, reported to the listener and loaded by the browser itself,
        // while the original URL stays HOME.
        assertTrue(client().shouldOverrideUrlLoading(webView(), "https://localhost/b.html"));
        assertEquals(List.of("https://localhost/b.html"), before);
        assertEquals("https://localhost/b.html", loaded());
        assertEquals(HOME, browser().getmOriginalUrl());

        // A tel: link leaves the browser as an activity start carrying that URI as its data.
        client().shouldOverrideUrlLoading(webView(), "tel:10086");
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("tel:10086"), call.getData());
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // unknownapp: link gives the 未发现可以打开的软件 toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        client().shouldOverrideUrlLoading(webView(), "unknownapp://open");
        assertEquals("未发现可以打开的软件", toast());
        // Neither non-web link reached the before-start listener.
        assertEquals(List.of("https://localhost/b.html"), before);
    }

    @Test
    public void aFileInputGetsThePickedFileOrNothing() {
        startMain();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> input = answers::add;
        // A file input opens a chooser through startActivityForResult.
        web().getWebChromeClient().onShowFileChooser(webView(), input, null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // An OK result with a data URI reaches the callback as a one-item array, and the stored
        // callback is then cleared.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1")}, answers.get(0));
        assertNull(browser().mUploadCallback);

        web().getWebChromeClient().onShowFileChooser(webView(), input, null);
        // A cancelled pick answers the callback with null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));
    }

    @Test
    public void fullScreenVideoCoversThePageUntilItIsHidden() {
        startMain();
        FrameLayout full = activity.findViewById(R.id.frameLayout);
        View video = new View(activity);
        boolean[] hidden = {false};
        // Showing a custom view makes it the first child of frameLayout and makes the frame
        // visible.
        web().getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(video, full.getChildAt(0));
        assertEquals(View.VISIBLE, full.getVisibility());
        // Hiding removes the view, hides the frame, shows the browser again and runs the
        // custom-view callback.
        web().getWebChromeClient().onHideCustomView();
        assertEquals(0, full.getChildCount());
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, browser().getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void aPageAskingForLocationIsAllowed() {
        startMain();
        List<Boolean> allowed = new ArrayList<>();
        // The prompt is answered at once with allow set to true.
        web().getWebChromeClient().onGeolocationPermissionsShowPrompt("http://a", (origin, allow, retain) -> allowed.add(allow));
        assertEquals(List.of(true), allowed);
    }
}
