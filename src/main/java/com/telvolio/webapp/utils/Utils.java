/*
 * Gathers small helpers: reading assets or streams to text, dp-to-pixel conversion, a network
 * check, toasts posted to the main thread, a device id with a fallback, and copying text to the
 * clipboard with a toast.
 */
package com.telvolio.webapp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    public static String readJsonFileFromAsset(Context context, String fileName) {
        // An asset that cannot be opened or read gives null after its stack trace is printed, so
        // callers must handle null.
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1. The finally block closes the stream
            // whether reading succeeds or throws.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 1 dp at density 1.5
        // gives 1.5 + 0.5 = 2.0, which becomes 2.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return 0 without a connected network, 1 with one
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns an int rather than a boolean. No active network info counts as 0.
        return info != null && info.isConnected() ? 1 : 0;
    }

    /**
     * Shows the toast on the main thread, as page calls arrive on the browser's own thread.
     */
    public static void showToast(final Context context, final String msg) {
        // Each call makes a new main-looper Handler, so even on the main thread the toast appears
        // only after the current work there ends.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The phone's device id, or the Android id when the phone gives none.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            // getDeviceId throws SecurityException without phone-state permission. That is logged,
            // and the Android id is used instead.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            L.d(e.toString());
        }
        // A null or an empty device id both fall back to the Android id, which can itself be null.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static void clipboardManager(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is url whatever the text is. The confirmation toast is posted to the main
        // thread.
        manager.setPrimaryClip(ClipData.newPlainText("url", text));
        showToast(context, "已复制到剪贴板");
    }
}
