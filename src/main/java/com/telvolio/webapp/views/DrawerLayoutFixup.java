/*
 * A DrawerLayout that adds only the constructor used when inflating from XML with attributes; it
 * changes no behavior.
 */
package com.telvolio.webapp.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class DrawerLayoutFixup extends DrawerLayout {
    public DrawerLayoutFixup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
