package com.calvotro.daysmatter;

/**
 * The progress a milestone card shows: how far (progressValue) along progressTotal the event has
 * come. MilestoneMarginUpdater places the progress labels at progressValue / progressTotal of the
 * bar.
 */
public class DaysCard {
    public int progressValue;
    public int progressTotal;

    public DaysCard(int progressValue, int progressTotal) {
        this.progressValue = progressValue;
        this.progressTotal = progressTotal;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getProgressTotal() {
        return progressTotal;
    }
}
