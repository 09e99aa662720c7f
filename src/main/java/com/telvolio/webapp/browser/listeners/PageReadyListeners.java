/*
 * Ordered list of callbacks run with the url once a page finishes loading, after its description
 * and charset scripts are queued.
 */
package com.telvolio.webapp.browser.listeners;

import android.content.Context;

import com.telvolio.webapp.browser.Browser;

import java.util.ArrayList;

public class PageReadyListeners extends ArrayList<PageReadyListeners.PageReadyListener> {

    public void run(Context context, Browser browser, String url) {
        for (PageReadyListener listener : this) {
            listener.run(context, browser, url);
        }
    }

    public interface PageReadyListener {
        void run(Context context, Browser browser, String url);
    }
}
