package com.telvolio.webapp.modes;

import java.util.List;

/**
 * The navigation bar's popup menu, read from assets/nav_menu.json.
 */
public class NavMenuConfig {
    private List<NavigtionMenu> navigtionMenu;

    public List<NavigtionMenu> getNavigtionMenu() {
        return navigtionMenu;
    }

    /**
     * id 100 shares the page, 200 starts the QR scan.
     */
    public static class NavigtionMenu {
        private int id;
        private String name;
        /**
         * A mipmap name. ActionMenuPopuWindow looks it up, and an unknown name gives id 0.
         */
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
