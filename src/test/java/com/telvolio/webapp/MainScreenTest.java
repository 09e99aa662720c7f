/*
 * Checks the main screen's tab bar, tab pages, left drawer and back handling. The tab bar is built
 * from the bottom json data: three tabs, whose titles, colours, icons and backgrounds are read
 * from the real TabHost widgets through the tabHost() and tab() helpers. Other tests cover
 * reloading on reselect, which depends on the browser's history position, the drawer with its own
 * page, the back key inside the page, and the double press of back that asks before ending the
 * app.
 */
package com.telvolio.webapp;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.browser.Browser;
import com.telvolio.webapp.dialog.CustomDialog;
import com.telvolio.webapp.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

public class MainScreenTest extends AppCase {

    private TabHost tabHost() {
        return activity.findViewById(android.R.id.tabhost);
    }

    private View tab(int index) {
        return tabHost().getTabWidget().getChildAt(index);
    }

    @Test
    public void startShowsTheTabsOfBottomJsonAndLoadsTheDefaultTab() {
        startMain();
        // There are three tabs. Tab 1 has no title, so its title view is hidden, and tab 2 has no
        // icon.
        assertEquals(3, tabHost().getTabWidget().getTabCount());
        TextView text = tab(0).findViewById(R.id.tab_title);
        assertEquals("首页", text.getText());
        assertEquals(Color.parseColor("#757575"), text.getTextColors().getDefaultColor());
        // Icon and background are both state lists, so each tab can look different when it is
        // selected.
        assertTrue(((ImageView) tab(0).findViewById(R.id.ivTabIcon)).getDrawable() instanceof StateListDrawable);
        assertTrue(tab(0).getBackground() instanceof StateListDrawable);
        assertEquals(View.GONE, tab(1).findViewById(R.id.tab_title).getVisibility());
        assertEquals("我的", ((TextView) tab(2).findViewById(R.id.tab_title)).getText());
        assertNull(((ImageView) tab(2).findViewById(R.id.ivTabIcon)).getDrawable());

        assertEquals(0, tabHost().getCurrentTab());
        assertEquals(SITE + "home.html", loaded());
        assertEquals("首页", ((TextView) view(R.id.navTitle)).getText());
    }

    @Test
    public void anotherTabShowsItsPageAndReselectingReloadsOnlyAwayFromTheStart() {
        startMain();
        // Switching to tab 1 loads that tab's own page, find.html; the looper runs so the switch
        // completes.
        tabHost().setCurrentTab(1);
        idle();
        Browser browser = browser();
        assertEquals(SITE + "find.html", loaded());
        // A title the page reports replaces the title in the top bar.
        web(browser).getWebChromeClient().onReceivedTitle(webView(), "发现页");
        assertEquals("发现页", ((TextView) view(R.id.navTitle)).getText());

        // A link inside the site loads in the same browser instead of leaving the app.
        web(browser).getWebViewClient().shouldOverrideUrlLoading(webView(), SITE + "next.html");
        assertEquals(SITE + "next.html", loaded());
        // The history holds find.html then next.html. goBack returns to the first entry, where
        // touching the tab again loads nothing. After goForward the browser is past the start, so
        // touching the tab reloads the tab's own page, find.html.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        web(browser).pushEntryToHistory(SITE + "find.html");
        web(browser).pushEntryToHistory(SITE + "next.html");
        browser.goBack();
        tab(1).dispatchTouchEvent(touch);
        assertEquals(SITE + "next.html", loaded());
        browser.goForward();
        tab(1).dispatchTouchEvent(touch);
        assertEquals(SITE + "find.html", loaded());
    }

    @Test
    public void navButtonOpensTheLeftDrawerWithItsPageAndMovesTheContent() {
        startMain();
        DrawerLayout drawer = activity.findViewById(R.id.id_drawerLayout);
        // The drawer's second child is the menu browser, tagged "LEFT", which loads menu.html on
        // its own.
        View menu = drawer.getChildAt(1);
        assertEquals("LEFT", menu.getTag());
        assertEquals(SITE + "menu.html", web((Browser) menu).getLastLoadedUrl());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(Color.parseColor("#37474F"), ((ColorDrawable) drawer.getBackground()).getColor());

        view(R.id.ivOpenLeft).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // When the drawer is open, the content is shifted right by the menu's width, allowing 1
        // pixel of rounding.
        assertEquals(menu.getWidth(), drawer.getChildAt(0).getTranslationX(), 1f);
    }

    @Test
    public void backGoesBackInThePageWhileItCan() {
        startMain();
        Browser browser = browser();
        View view = browser.getView();
        // There is no public getter for a view's key listener, so it is read through reflection
        // from the View's listener info.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(view, "getListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history, the listener must return false and call no goBack, so the key passes on
        // to the activity.
        assertFalse(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
        assertEquals(0, web(browser).getGoBackInvocations());
        web(browser).setCanGoBack(true);
        // A down and an up event together must cause exactly one goBack, so only one of the two
        // actions triggers it.
        keys.onKey(view, KeyEvent.KEYCODE_BACK, back);
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web(browser).getGoBackInvocations());
    }

    @Test
    public void twoBacksWithinTwoSecondsAskThenEndTheApp() {
        startMain();
        // An orientation is saved first so the test can show that leaving the app clears it.
        SPUtils.put(activity, "js_orientation", "2");
        activity.onBackPressed();
        // Two presses 2100 ms apart fall outside the two-second window, so the second press only
        // arms it again and shows no dialog.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        // This press comes within two seconds of the previous one, so the exit dialog appears.
        activity.onBackPressed();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.dialog_left)).getText());

        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // On a configuration change the dialog width is set again to four fifths of the screen
        // width, for example 1536 pixels on a 1920-pixel-wide display.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, dialog.getWindow().getAttributes().width);

        // Confirming ends the activity and removes the saved orientation.
        dialog.findViewById(R.id.dialog_right).performClick();
        assertTrue(activity.isFinishing());
        assertNull(SPUtils.get(activity, "js_orientation"));
    }
}
