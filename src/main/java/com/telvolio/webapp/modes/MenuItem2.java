/*
 * Holds one bottom tab: its display style, name, title, target URL and the names of its normal and
 * pressed icons. It has getters only, so the values are read-only once the object is built.
 */
package com.telvolio.webapp.modes;

/**
 * One bottom tab; style 1 is icon and text, 2 icon only, 3 text only.
 */
public class MenuItem2 {
    private int style;
    private String name;
    private String title;
    private String url;
    private String iconNormal;
    private String iconPress;

    public int getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public String getIconPress() {
        return iconPress;
    }
}
