package com.calvotro.clover_app.models;

/**
 * One news item of the news feed (a list of these), read by Gson: its title and text, the
 * landscape cover, the links to open and share (and the title shared with the link), and the place
 * it tells of.
 */
public class CSNewsModel {
    private String title;
    private String content;
    private String cover_landscape;
    private String link_website;
    private String link_share;
    private String title_wechat_tml;
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_landscape() {
        return cover_landscape;
    }

    public String getLink_website() {
        return link_website;
    }

    public String getLink_share() {
        return link_share;
    }

    public String getTitle_wechat_tml() {
        return title_wechat_tml;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
