package com.calvotro.daysmatter.models;

import java.util.List;

/**
 * One grid entry. The lists stay null, and height and type stay 0, until their setters run.
 */
public class HonoredModel$GridsEntity {
    private List<Integer> apps;
    private List<HonoredModel$GridsEntity$GoodiesEntity> goodies;
    private int height;
    private boolean is_suffle;
    private int type;
    /**
     * Reference to the owning HonoredModel, fixed at construction.
     */
    final HonoredModel model;

    public HonoredModel$GridsEntity(HonoredModel model) {
        this.model = model;
    }

    /**
     * Both list getters return the stored list itself, so edits change this entity.
     */
    public List<Integer> getApps() {
        return apps;
    }

    public List<HonoredModel$GridsEntity$GoodiesEntity> getGoodies() {
        return goodies;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public boolean isIs_suffle() {
        return is_suffle;
    }

    public void setApps(List<Integer> apps) {
        this.apps = apps;
    }

    public void setGoodies(List<HonoredModel$GridsEntity$GoodiesEntity> goodies) {
        this.goodies = goodies;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIs_suffle(boolean is_suffle) {
        this.is_suffle = is_suffle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
