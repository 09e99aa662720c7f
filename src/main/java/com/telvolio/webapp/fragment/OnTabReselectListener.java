/*
 * A single callback, onTabReselect, with no arguments and no result.
 */
package com.telvolio.webapp.fragment;

public interface OnTabReselectListener {
    void onTabReselect();
}
