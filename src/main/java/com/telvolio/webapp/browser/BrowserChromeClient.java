/*
 * Handles the Tencent X5 WebView's chrome events for a Browser: it moves full-screen video into a
 * separate layout while hiding the browser, forwards page titles to the Browser's title listeners,
 * grants location requests, and answers file inputs. Both kinds of file-input callback are parked
 * on the Browser and filled by one system file picker started through the Browser's
 * ActivityResult, whose result goes to whichever callback is waiting.
 */
package com.telvolio.webapp.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Full-screen video, page titles, file inputs and location prompts.
 */
public class BrowserChromeClient extends WebChromeClient {
    private final Browser browser;
    /**
     * Holder for full-screen video; while null, full-screen requests are ended at once.
     */
    private FrameLayout videoFullView;
    /**
     * Set only while a video is full screen; onHideCustomView treats null as nothing to undo.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public BrowserChromeClient(Browser browser, FrameLayout videoFullView) {
        this.browser = browser;
        this.videoFullView = videoFullView;
    }

    public void setVideoFullView(FrameLayout videoFullView) {
        this.videoFullView = videoFullView;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (videoFullView == null) {
            callback.onCustomViewHidden();
            return;
        }
        customViewCallback = callback;
        videoFullView.addView(view);
        videoFullView.setVisibility(View.VISIBLE);
        browser.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customViewCallback == null) {
            return;
        }
        videoFullView.removeAllViews();
        videoFullView.setVisibility(View.GONE);
        browser.setVisibility(View.VISIBLE);
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        browser.receivedTitleListeners.run(browser.context, browser, title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // Every origin gets location access, and the false asks the engine not to retain the
        // grant.
        callback.invoke(origin, true, false);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        browser.mUploadMessage = uploadMsg;
        pickFile(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        browser.mUploadCallback = filePathCallback;
        // The chooser's accept types are not read; the picker asks for any type, and returning
        // true tells the engine the app handles the request.
        pickFile(null);
        return true;
    }

    private void pickFile(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        browser.activityResult.startActivityForResult(Intent.createChooser(intent, "选择文件"),
                Browser.FILECHOOSER_RESULTCODE, new ActivityResult.Callback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // A cancelled pick or missing data gives null, which the waiting callback
                        // still receives so the page's file input is released.
                        Uri uri = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        if (browser.mUploadMessage != null) {
                            browser.mUploadMessage.onReceiveValue(uri);
                            // Each callback is cleared after one value so a later pick cannot
                            // deliver to it again.
                            browser.mUploadMessage = null;
                        }
                        if (browser.mUploadCallback != null) {
                            browser.mUploadCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                            browser.mUploadCallback = null;
                        }
                    }
                });
    }
}
