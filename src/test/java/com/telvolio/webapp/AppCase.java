/*
 * Base for Robolectric tests of the main screen. start builds and sets up an activity, records its
 * controller and drains the main looper; other helpers reach the current web fragment, its
 * Browser, the underlying WebView and that view's shadow. loaded and toast drain the looper before
 * reading, so posted work has run. js calls a page-bridge method by reflection, and after each
 * test every recorded screen not yet destroyed is paused, stopped and destroyed.
 */
package com.telvolio.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;

import com.telvolio.webapp.activity.MainActivityFixup;
import com.telvolio.webapp.browser.Browser;
import com.telvolio.webapp.fragment.WebFragmentFixup;
import com.telvolio.webapp.modes.CheckUpdate;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as the app does and destroys them after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static final String SITE = "http://localhost:8765/";
    /**
     * Set by startMain. page, browser and the helpers built on them read it, so startMain must run
     * first.
     */
    protected MainActivityFixup activity;

    /**
     * Register an instance with an event bus to collect the dialogOrPage value of each CheckUpdate
     * event, in order of arrival.
     */
    public static class Events {
        final List<Integer> updates = new ArrayList<>();

        public void onEvent(CheckUpdate event) {
            updates.add(event.getDialogOrPage());
        }
    }
    /**
     * Holds every controller that start builds, so destroyScreens can tear all of them down after
     * the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs work posted during setup before returning, so the screen is fully started when the
        // test looks at it.
        idle();
        return controller;
    }

    protected MainActivityFixup startMain() {
        return activity = start(MainActivityFixup.class, null).get();
    }

    protected WebFragmentFixup page() {
        // Casts the current fragment, so this throws ClassCastException when it is not a
        // WebFragmentFixup.
        return (WebFragmentFixup) activity.getCurrentFragment();
    }

    protected Browser browser() {
        return page().getBrowser();
    }

    protected WebView webView() {
        return (WebView) browser().getView();
    }

    protected String loaded() {
        idle();
        // The shadow records every URL loaded, javascript: URLs included, and this returns the
        // latest one.
        return web(browser()).getLastLoadedUrl();
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected <T extends View> T view(int id) {
        return page().getView().findViewById(id);
    }

    protected ShadowWebView web() {
        return web(browser());
    }

    protected static ShadowWebView web(Browser browser) {
        return shadowOf((WebView) browser.getView());
    }

    // calls local_telvolio_obj as the page does
    protected static Object js(Browser browser, String method, String... args) throws Exception {
        Object bridge = web(browser).getJavascriptInterface("local_telvolio_obj");
        for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
            // Matches by name and argument count only, so only bridge methods whose arguments are
            // all strings can be called, and the first declared match wins.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Allows calling methods of a bridge class that is not public to this package.
                m.setAccessible(true);
                return m.invoke(bridge, (Object[]) args);
            }
        }
        // Reached when no method has that name with that many parameters.
        throw new NoSuchMethodException(method);
    }

    protected static void settle(DrawerLayout drawer) {
        // Steps the clock 16 ms a hundred times, 1.6 s in all, calling computeScroll at each step
        // so the drawer's animation can run to its end.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : controllers) {
            // Skips screens a test already destroyed, so each screen is destroyed once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
