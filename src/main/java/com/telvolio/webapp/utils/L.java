/*
 * Writes debug log lines, all under the one tag webapp.
 */
package com.telvolio.webapp.utils;

import android.util.Log;

public class L {
    private static final String TAG = "webapp";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
