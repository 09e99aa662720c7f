/*
 * Fetches version.json on a new thread and compares its versionCode with the installed app's. When
 * the server's code is greater, it posts to the main thread to show a cancel/update dialog whose
 * update button hands the download URL to BrowserDownLoadListener. destory sets a flag and
 * dismisses any open dialog, and a check that finishes after that shows nothing, because show
 * tests the flag first.
 */
package com.telvolio.webapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.browser.BrowserDownLoadListener;
import com.telvolio.webapp.dialog.CustomDialog;

import java.net.URL;

/**
 * Asks the server for the newest version and offers it when it is newer than this app.
 */
public class UpDateControl {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomDialog dialog;
    /**
     * Set by destory and read only in show, which runs on the main thread through handler.
     */
    private boolean destroyed;

    public UpDateControl(Context context) {
        this.context = context;
    }

    public void checkUpDate() {
        final String url = context.getString(R.string.server_url) + "version.json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Version version = GsonUtils.jsonToBean(Utils.readStream(new URL(url).openStream()), Version.class);
                    // This is the installed build number. Only a strictly greater server value
                    // leads to the dialog, so equal codes show nothing.
                    int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (version != null && version.versionCode > current) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                show(version);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network errors, parse errors and missing package info are only logged; the
                    // user sees nothing.
                    L.d("update check: " + e);
                }
            }
        }).start();
    }

    private void show(final Version version) {
        if (destroyed) {
            return;
        }
        // The dialog text has the version name on the first line and the note below. The cancel
        // button is given a null listener.
        dialog = new CustomDialog(context, "发现新版本 " + version.versionName + "\n" + version.note, "取消", "更新", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new BrowserDownLoadListener(context).downLoadFileByJS(version.url);
                    }
                });
        dialog.show();
    }

    public void destory() {
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Mirrors the fields of version.json, which Gson fills by matching field names.
     */
    private static class Version {
        int versionCode;
        String versionName;
        String note;
        String url;
    }
}
