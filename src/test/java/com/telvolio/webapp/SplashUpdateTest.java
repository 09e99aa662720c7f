/*
 * Checks the start of the app: the splash dialog closes after a delay and asks for an update check
 * once, init data reaches the view or its error, and a newer version is offered for download. A
 * local server on a fixed port returns the same body for every request. waitFor() uses its request
 * counter, with a time limit, to let network replies land before the checks.
 */
package com.telvolio.webapp;

import android.app.DialogFragment;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.sun.net.httpserver.HttpServer;
import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.dialog.CustomDialog;
import com.telvolio.webapp.modes.DownLoadMode;
import com.telvolio.webapp.modes.InitDataMode;
import com.telvolio.webapp.presenter.PageDataPresenter;
import com.telvolio.webapp.views.MainView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;

public class SplashUpdateTest extends AppCase {
    private HttpServer server;
    /**
     * Raised by the server thread after each reply body is written.
     */
    private int requests;

    // answers every request on the server_url setting's port
    private void serve(String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress(8765), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the server use chunked encoding, so the body can be any size.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.getBytes("UTF-8"));
            }
            requests++;
        });
        server.start();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Waits up to 300 polls 10 ms apart, about 3 seconds, for the count to be reached. It then
     * waits another 200 ms so the client can handle the reply, and runs the looper so posted
     * results are delivered.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 300 && requests < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        idle();
    }

    @Test
    public void theSplashClosesByItselfAndAsksForTheUpdateCheck() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        startMain();
        DialogFragment splash = (DialogFragment) activity.getFragmentManager().findFragmentByTag("splashFragment");
        assertTrue(splash.getDialog().isShowing());
        // Three seconds is enough for the splash to close by itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(splash.isAdded());
        EventBus.getDefault().unregister(events);
        // Exactly one update event, carrying 0, was posted while the splash ran.
        assertEquals(List.of(0), events.updates);
    }

    @Test
    public void initDataReachesTheViewOrItsError() throws Exception {
        List<Object> answers = new ArrayList<>();
        MainView view = new MainView() {
            @Override
            public void initMainDatas(InitDataMode response) {
                answers.add(response.data.get("appName"));
            }

            @Override
            public void error(String msg, Object tag) {
                answers.add(tag);
            }
        };
        PageDataPresenter presenter = new PageDataPresenter(view);
        // No server is listening yet, so the first request fails and the error tag passed to the
        // view is the request URL, SITE + "init.json".
        presenter.initPageData(RuntimeEnvironment.getApplication());
        waitFor(1);
        serve("{\"code\":0,\"data\":{\"appName\":\"WebApp\"}}");
        presenter.initPageData(RuntimeEnvironment.getApplication());
        waitFor(1);
        // The failure comes first and the successful appName second, since the server starts only
        // between the two calls.
        assertEquals(List.of(SITE + "init.json", "WebApp"), answers);
    }

    /**
     * Starts the app with the given reply, lets the splash time out, reports the home page as
     * loaded, and waits until two requests have been answered.
     */
    private void startAndLoadTheFirstPage(String version) throws Exception {
        serve(version);
        startMain();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        web().getWebViewClient().onPageFinished(webView(), SITE + "home.html");
        waitFor(2);
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // versionCode 2 is newer, so the dialog text combines a prefix, the versionName and, after
        // a line break, the note.
        startAndLoadTheFirstPage("{\"versionCode\":2,\"versionName\":\"1.1\",\"note\":\"修复\",\"url\":\"" + SITE + "app.apk\"}");
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1\n修复", ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
        // Accepting the update stores a download row for the APK URL.
        dialog.findViewById(R.id.dialog_right).performClick();
        assertEquals(SITE + "app.apk", DbUtils.create(activity).findAll(DownLoadMode.class).get(0).getUrl());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        // A reply with versionCode 1 must show no update dialog.
        startAndLoadTheFirstPage("{\"versionCode\":1,\"versionName\":\"1.0\"}");
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }
}
