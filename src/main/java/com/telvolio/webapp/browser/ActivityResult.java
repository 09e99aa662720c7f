/*
 * Keeps one callback per request code, starts the activity for a result, and when run is given
 * that request code, calls the matching callback and forgets it.
 */
package com.telvolio.webapp.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts screens for a result and hands each result to the callback that asked for it.
 */
public class ActivityResult {
    private final Context context;
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public ActivityResult(Context context) {
        this.context = context;
    }

    public void startActivityForResult(Intent intent, int requestCode, Callback callback) {
        // A second request with the same code replaces the earlier callback.
        callbacks.put(requestCode, callback);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void run(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback != null) {
            // Removed before the call, so each callback fires at most once; codes with no callback
            // are ignored.
            callbacks.remove(requestCode);
            callback.onResult(resultCode, data);
        }
    }

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }
}
