/*
 * Ordered list of callbacks run with each title the engine reports; the Browser and its context
 * are passed along, so callbacks need not keep them.
 */
package com.telvolio.webapp.browser.listeners;

import android.content.Context;

import com.telvolio.webapp.browser.Browser;

import java.util.ArrayList;

public class ReceivedTitleListeners extends ArrayList<ReceivedTitleListeners.ReceivedTitleListener> {

    public void run(Context context, Browser browser, String title) {
        for (ReceivedTitleListener listener : this) {
            listener.run(context, browser, title);
        }
    }

    public interface ReceivedTitleListener {
        void run(Context context, Browser browser, String title);
    }
}
