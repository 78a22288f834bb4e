package com.calvotro.daysmatter.models;

import java.util.List;

/**
 * Plain holder for the badge, the banner_calc entries and the grids; every field stays null until
 * its setter runs.
 */
public class HonoredModel {
    private HonoredModel$BadgeEntity badge;
    private List<HonoredModel$Banner_calcEntity> banner_calc;
    private List<HonoredModel$GridsEntity> grids;

    public HonoredModel$BadgeEntity getBadge() {
        return badge;
    }

    public void setBadge(HonoredModel$BadgeEntity badge) {
        this.badge = badge;
    }

    /**
     * Returns the stored list itself, so edits made through it change this model.
     */
    public List<HonoredModel$Banner_calcEntity> getBanner_calc() {
        return banner_calc;
    }

    public void setBanner_calc(List<HonoredModel$Banner_calcEntity> banner_calc) {
        this.banner_calc = banner_calc;
    }

    public List<HonoredModel$GridsEntity> getGrids() {
        return grids;
    }

    public void setGrids(List<HonoredModel$GridsEntity> grids) {
        this.grids = grids;
    }
}
