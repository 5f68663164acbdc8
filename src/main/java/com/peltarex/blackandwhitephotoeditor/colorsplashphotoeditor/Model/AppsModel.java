package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Model;

/**
 * One entry of the saved app list that Preference keeps as JSON: its name, logo address and
 * link.
 */
public class AppsModel {

    private String appname;
    private String logo;
    private String applink;

    public String getAppname() {
        return appname;
    }

    public String getLogo() {
        return logo;
    }

    public String getApplink() {
        return applink;
    }
}
