/*
 * A FragmentTabHost that adds only the constructor used when inflating from XML with attributes;
 * it changes no behavior.
 */
package com.telvolio.webapp.views;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

public class MyFragmentTabHost extends FragmentTabHost {
    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
