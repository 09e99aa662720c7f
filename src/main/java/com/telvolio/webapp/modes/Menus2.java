/*
 * Holds the whole bottom menu: which tab is selected at start, the colors for tab items and tab
 * text in their normal and pressed states, and the ordered list of tabs, each a MenuItem2.
 */
package com.telvolio.webapp.modes;

import java.util.List;

/**
 * The bottom menu, read from assets/bottom.json.
 */
public class Menus2 {
    /**
     * Position in items of the tab selected when the menu is first shown.
     */
    private int defIndex;
    private String itemNormalColor;
    private String itemPressColor;
    private String textNormalColor;
    private String textPressColor;
    private List<MenuItem2> items;

    public int getDefIndex() {
        return defIndex;
    }

    public String getItemNormalColor() {
        return itemNormalColor;
    }

    public String getItemPressColor() {
        return itemPressColor;
    }

    public String getTextNormalColor() {
        return textNormalColor;
    }

    public String getTextPressColor() {
        return textPressColor;
    }

    public List<MenuItem2> getItems() {
        return items;
    }
}
