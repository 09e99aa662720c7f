package com.telvolio.webapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows: they replace Robolectric's TabHost shadows, so the real tab bar is built.
 */
public class TabHostShadows {
    /**
     * No methods are overridden, so every TabHost call runs the framework code.
     */
    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
