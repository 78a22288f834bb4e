package com.calvotro.daysmatter.models;

/**
 * One ad of the app_ad feed, read by Gson: its picture, description and the link it opens.
 */
public class AdModel {
    public String pic_2x;
    public String desc;
    public String url;

    public String getPic_2x() {
        return pic_2x;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
