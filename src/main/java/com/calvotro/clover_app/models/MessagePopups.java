package com.calvotro.clover_app.models;

/**
 * Event bus message carrying the page popups feed, like MessageHonored carries the honored feed.
 */
public class MessagePopups {
    public PopupsModel honoredModel;

    public MessagePopups(PopupsModel honoredModel) {
        this.honoredModel = honoredModel;
    }

    public PopupsModel getHonoredModel() {
        return honoredModel;
    }
}
