/*
 * Passes the page's navigation events to the Browser's listener lists and routes links. Web links
 * load inside the Browser after the before-start listeners run; other schemes go to an outside
 * app. When a page finishes, two scripts pass its description and charset to the page object
 * local_telvolio_obj, and on a load error the error listeners run before the error page is loaded.
 */
package com.telvolio.webapp.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telvolio.webapp.utils.Utils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Hands the page's events to the Browser's listeners.
 */
public class BrowserClient extends WebViewClient {
    private final Browser browser;

    public BrowserClient(Browser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            browser.pageBeforeStartListeners.run(browser.context, browser, url);
            browser.loadBaseUrl(url);
            // Returning true stops the engine's own load, leaving the loadBaseUrl call above as
            // the only one.
            return true;
        }
        // tel:, mailto:, sms: 等交给能打开它的应用
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browser.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showToast(browser.context, "未发现可以打开的软件");
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        browser.pageStartedListeners.run(browser.context, browser, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The || fallbacks pass an empty string when there is no description meta tag, and the
        // document's characterSet when there is no http-equiv tag.
        browser.loadUrl("javascript:local_telvolio_obj.getDescription((document.querySelector('meta[name=description]')||{}).content||'')");
        browser.loadUrl("javascript:local_telvolio_obj.getCharset((document.querySelector('meta[http-equiv]')||{}).content||document.characterSet)");
        browser.pageReadyListeners.run(browser.context, browser, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        browser.pageErrorListeners.run(browser.context, browser, failingUrl);
        browser.loadBaseUrl(Browser.errorUrl);
    }
}
