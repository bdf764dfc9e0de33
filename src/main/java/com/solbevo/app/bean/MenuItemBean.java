/*
 * Wraps exactly one of two kinds of grid cell: an App sent by the server or a local Menu. Each
 * constructor fills one field and leaves the other null. Callers therefore check isApp before
 * choosing between getApp and getMenu, because the other getter returns null. App is a plain value
 * holder whose openType string tells plugins and links apart. Menu carries only a display name.
 */
package com.solbevo.app.bean;

/**
 * 应用页的一格：服务器下发的应用，或本地菜单
 */
public final class MenuItemBean {

    /** 服务器下发的应用 */
    public static final class App {
        private String id;
        private String name;
        private String title;
        private String openType;
        private String url;
        private String icon;

        /**
         * Takes its arguments in field order; icon may be null when the app has no icon.
         */
        public App(String id, String name, String title, String openType, String url, String icon) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.openType = openType;
            this.url = url;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        /** 1:插件 2:链接 */
        public String getOpenType() {
            return openType;
        }

        public String getUrl() {
            return url;
        }

        /** 图标地址，没有时为 null */
        public String getIcon() {
            return icon;
        }
    }

    /** 本地菜单 */
    public static final class Menu {
        private String name;

        public Menu(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private App app;
    private Menu menu;

    public MenuItemBean(App app) {
        this.app = app;
    }

    public MenuItemBean(Menu menu) {
        this.menu = menu;
    }

    /**
     * True only when the bean was built from a non-null App. A bean built with a null App reports
     * false and still has no Menu.
     */
    public boolean isApp() {
        return app != null;
    }

    public App getApp() {
        return app;
    }

    public Menu getMenu() {
        return menu;
    }
}
