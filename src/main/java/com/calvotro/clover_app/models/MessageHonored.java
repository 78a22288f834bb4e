package com.calvotro.clover_app.models;

/**
 * Event bus message carrying the honored feed (sticky, so a screen that registers later still
 * gets the last one).
 */
public class MessageHonored {
    public HonoredModel honoredModel;

    public MessageHonored(HonoredModel honoredModel) {
        this.honoredModel = honoredModel;
    }

    public HonoredModel getHonoredModel() {
        return honoredModel;
    }
}
