package com.calvotro.clover_app.models;

import com.calvotro.clover_app.models.presentaion.CSAdItemModel;

import java.util.List;

/**
 * Page popups feed: the ad items a screen queues on its banner scheduler (DetailActivity).
 */
public class PopupsModel {
    private List<CSAdItemModel> page_popups;

    public List<CSAdItemModel> getPage_popups() {
        return page_popups;
    }
}
