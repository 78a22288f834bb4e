package com.calvotro.clover_app.models;

/**
 * The version endpoint's answer, read by Gson: the offered version code and the texts and link of
 * the update dialog. A null url sends the user to the store page.
 */
public class UpdateInfoModel {
    private int version;
    private String title;
    private String desc;
    private String confirm;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getUrl() {
        return url;
    }
}
