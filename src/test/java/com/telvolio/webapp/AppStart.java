/*
 * Finds the launcher activity through the package manager instead of naming it, builds it with the
 * same MAIN intent, and drains the main looper. It then prints each bottom tab's label, marking
 * hidden labels as icon only, followed by the selected tab index, the nav bar title and the URL
 * last loaded into the current page's web view. It asserts nothing, so it fails only when a step
 * throws.
 */
package com.telvolio.webapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.telvolio.kxgsrpx.R;
import com.telvolio.webapp.activity.MainActivityFixup;
import com.telvolio.webapp.fragment.WebFragmentFixup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (the manifest's MAIN/LAUNCHER activity) and prints its screen:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, so this throws IndexOutOfBoundsException when the manifest
        // declares no launcher activity.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo;
        // The class is loaded by name from the manifest entry, and the intent is aimed at it, so
        // the activity sees the intent Android would send.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                main.setClassName(info.packageName, info.name)).setup().get();
        // Runs work posted during startup, such as tab and page setup, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        ViewGroup tabs = tabHost.getTabWidget();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView label = tabs.getChildAt(i).findViewById(R.id.tab_title);
            // isShown is false when the label or any of its parents is not visible; such tabs are
            // printed as icon only.
            System.out.println("tab " + i + ": " + label.getText() + (label.isShown() ? "" : " (icon only)"));
        }
        // Assumes the launcher is MainActivityFixup showing a WebFragmentFixup; otherwise the
        // casts throw.
        WebFragmentFixup page = (WebFragmentFixup) ((MainActivityFixup) activity).getCurrentFragment();
        System.out.println("current tab: " + tabHost.getCurrentTab());
        System.out.println("nav title: " + ((TextView) page.getView().findViewById(R.id.navTitle)).getText());
        System.out.println("page url: " + shadowOf((android.webkit.WebView) page.getBrowser().getView()).getLastLoadedUrl());
    }
}
