/*
 * Builds state-list drawables from either two colors or two mipmap names, both through one private
 * builder, and a matching ColorStateList for text. Icons, backgrounds and labels therefore share
 * one state order.
 */
package com.telvolio.webapp.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Selectors for the bottom tabs: the pressed look shows while a tab is selected or pressed.
 */
public class SelectorUtils {
    /**
     * Order matters because Android picks the first entry whose states match, and the empty set
     * matches anything, so it must stay last. For example, a tab that is pressed but not selected
     * skips entry 0, matches entry 1 and gets the press look.
     */
    private static final int[][] STATES = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};

    public static StateListDrawable generatorDrawableState(int normalColor, int pressColor) {
        return generatorDrawableState(new ColorDrawable(normalColor), new ColorDrawable(pressColor));
    }

    /**
     * A name with no mipmap gives id 0, and getDrawable throws for that id.
     */
    public static StateListDrawable generatorDrawableState(Context context, String normalName, String pressName) {
        return generatorDrawableState(
                context.getResources().getDrawable(ResourcesUtil.getMipmapId(context, normalName)),
                context.getResources().getDrawable(ResourcesUtil.getMipmapId(context, pressName)));
    }

    private static StateListDrawable generatorDrawableState(Drawable normal, Drawable press) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATES[0], press);
        drawable.addState(STATES[1], press);
        drawable.addState(STATES[2], normal);
        return drawable;
    }

    public static ColorStateList createColorStateList(int normalColor, int pressColor) {
        // The colors line up with STATES by index: press, press, normal.
        return new ColorStateList(STATES, new int[]{pressColor, pressColor, normalColor});
    }
}
