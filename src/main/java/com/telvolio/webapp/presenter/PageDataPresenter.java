/*
 * Fetches init.json under the configured server URL on a new thread and parses it into
 * InitDataMode. It reports back to a MainView on the main looper: initMainDatas with the data on
 * success, or error with the exception text and the URL on any failure. Each call starts a fresh
 * thread.
 */
package com.telvolio.webapp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.modes.InitDataMode;
import com.telvolio.webapp.utils.GsonUtils;
import com.telvolio.webapp.utils.Utils;
import com.telvolio.webapp.views.MainView;

import java.net.URL;

/**
 * Asks the server for the init data off the main thread and answers the view on it.
 */
public class PageDataPresenter {
    private final MainView mainView;
    /**
     * Bound to the main looper, so both callbacks reach the view on the UI thread whichever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PageDataPresenter(MainView mainView) {
        this.mainView = mainView;
    }

    public void initPageData(Context context) {
        final String url = context.getString(R.string.server_url) + "init.json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final InitDataMode data = GsonUtils.jsonToBean(Utils.readStream(new URL(url).openStream()), InitDataMode.class);
                    // Gson returns null for an empty body, so that case is turned into an
                    // exception and takes the error path instead of passing null to the view.
                    if (data == null) {
                        throw new JsonParseException("empty answer");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mainView.initMainDatas(data);
                        }
                    });
                } catch (final Exception e) {
                    // Network, parse and empty-answer failures all arrive here and are reported
                    // with the URL as the tag, so the view can tell which request failed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mainView.error(e.toString(), url);
                        }
                    });
                }
            }
        }).start();
    }
}
