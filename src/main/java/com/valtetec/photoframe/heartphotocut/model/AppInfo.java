/*
 * Holder of one app's name, logo URL and store link. The fields are set only by the constructor,
 * filled from the JSON entries that ExitDialog parses, and read through the getters.
 */
package com.valtetec.photoframe.heartphotocut.model;

/**
 * One app of the cached apps list: its name, logo URL and store link.
 */
public class AppInfo {

    private String app_name;
    private String app_logo;
    private String app_link;

    public AppInfo(String app_name, String app_logo, String app_link) {
        this.app_name = app_name;
        this.app_logo = app_logo;
        this.app_link = app_link;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_link() {
        return app_link;
    }
}
