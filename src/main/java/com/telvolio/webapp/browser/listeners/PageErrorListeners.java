/*
 * Ordered list of callbacks run with the failing url when a page load reports an error, before the
 * error page loads; an empty list does nothing.
 */
package com.telvolio.webapp.browser.listeners;

import android.content.Context;

import com.telvolio.webapp.browser.Browser;

import java.util.ArrayList;

public class PageErrorListeners extends ArrayList<PageErrorListeners.PageErrorListener> {

    public void run(Context context, Browser browser, String url) {
        for (PageErrorListener listener : this) {
            listener.run(context, browser, url);
        }
    }

    public interface PageErrorListener {
        void run(Context context, Browser browser, String url);
    }
}
