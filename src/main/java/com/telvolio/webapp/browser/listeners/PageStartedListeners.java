/*
 * Ordered list of callbacks run with the url and favicon bitmap when the engine reports that a
 * page started loading; an empty list does nothing.
 */
package com.telvolio.webapp.browser.listeners;

import android.content.Context;
import android.graphics.Bitmap;

import com.telvolio.webapp.browser.Browser;

import java.util.ArrayList;

public class PageStartedListeners extends ArrayList<PageStartedListeners.PageStartedListener> {

    public void run(Context context, Browser browser, String url, Bitmap favicon) {
        for (PageStartedListener listener : this) {
            listener.run(context, browser, url, favicon);
        }
    }

    public interface PageStartedListener {
        void run(Context context, Browser browser, String url, Bitmap favicon);
    }
}
