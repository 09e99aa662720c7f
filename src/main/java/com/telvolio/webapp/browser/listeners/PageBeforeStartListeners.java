/*
 * Ordered list of callbacks run with the url just before the Browser loads a web link itself; run
 * calls each in insertion order, and an exception from one stops the rest.
 */
package com.telvolio.webapp.browser.listeners;

import android.content.Context;

import com.telvolio.webapp.browser.Browser;

import java.util.ArrayList;

public class PageBeforeStartListeners extends ArrayList<PageBeforeStartListeners.PageBeforeStartListener> {

    public void run(Context context, Browser browser, String url) {
        for (PageBeforeStartListener listener : this) {
            listener.run(context, browser, url);
        }
    }

    public interface PageBeforeStartListener {
        void run(Context context, Browser browser, String url);
    }
}
