/*
 * Mutable data holder for one ad entry: an ad key, display name and type, a link with four
 * behaviour flags, two presentation strings and two URL lists. The constructor passes the key up
 * to CSPresentationItemModel and also keeps its own copy in ad_key, then fills string and flag
 * defaults. Every other member is a plain getter and setter pair that stores or returns the field
 * as given, with no checks.
 */
package com.calvotro.clover_app.models.presentaion;

import java.util.List;

/**
 * 广告模型
 */
public class CSAdItemModel extends CSPresentationItemModel {
    /**
     * Set from the constructor argument; setAd_key later changes only this field, not the value
     * already handed to the superclass constructor.
     */
    private String ad_key;
    private String name;
    /**
     * link, link_presentation and link_url_presentation have no default and stay null until set.
     */
    private String link;
    private String type;
    /**
     * The four link_* flags all start true, so a caller must set one to false explicitly to turn
     * it off.
     */
    private boolean link_toolbar;
    private boolean link_skip_ask;
    private boolean link_allow_hash;
    private boolean link_allow_auto_open;
    private String link_presentation;
    private String link_url_presentation;
    /**
     * Both lists start null rather than empty, so callers iterating them need a null check. The
     * getters return the stored list itself, so changes made through it affect this model.
     */
    private List<String> track_urls;
    private List<String> pre_download_image_urls;

    public CSAdItemModel(String adKey) {
        super(adKey);
        this.ad_key = adKey;
        this.name = "";
        this.type = "";
        this.link_toolbar = true;
        this.link_skip_ask = true;
        this.link_allow_hash = true;
        this.link_allow_auto_open = true;
    }

    /**
     * Getter & Setter
     */

    public final String getAd_key() {
        return this.ad_key;
    }

    public final void setAd_key(String ad_key) {
        this.ad_key = ad_key;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final boolean getLink_toolbar() {
        return this.link_toolbar;
    }

    public final void setLink_toolbar(boolean link_toolbar) {
        this.link_toolbar = link_toolbar;
    }

    public final boolean getLink_skip_ask() {
        return this.link_skip_ask;
    }

    public final void setLink_skip_ask(boolean link_skip_ask) {
        this.link_skip_ask = link_skip_ask;
    }

    public final boolean getLink_allow_hash() {
        return this.link_allow_hash;
    }

    public final void setLink_allow_hash(boolean link_allow_hash) {
        this.link_allow_hash = link_allow_hash;
    }

    public final boolean getLink_allow_auto_open() {
        return this.link_allow_auto_open;
    }

    public final void setLink_allow_auto_open(boolean link_allow_auto_open) {
        this.link_allow_auto_open = link_allow_auto_open;
    }

    public final String getLink_presentation() {
        return this.link_presentation;
    }

    public final void setLink_presentation(String link_presentation) {
        this.link_presentation = link_presentation;
    }

    public final String getLink_url_presentation() {
        return this.link_url_presentation;
    }

    public final void setLink_url_presentation(String link_url_presentation) {
        this.link_url_presentation = link_url_presentation;
    }

    public final List<String> getTrack_urls() {
        return this.track_urls;
    }

    public final void setTrack_urls(List<String> track_urls) {
        this.track_urls = track_urls;
    }

    public final List<String> getPre_download_image_urls() {
        return this.pre_download_image_urls;
    }

    public final void setPre_download_image_urls(List<String> pre_download_image_urls) {
        this.pre_download_image_urls = pre_download_image_urls;
    }
}
