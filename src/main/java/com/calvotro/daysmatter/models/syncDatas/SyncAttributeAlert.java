/*
 * Holds one alert's sync attributes as a Gson-mapped object whose fields travel under the numeric
 * JSON keys "1" to "7", and reports the fixed attribute type 1002 through the CSBaseSyncAttribute
 * contract. Each setter returns the same instance, so an object can be filled in one chained
 * expression before serialisation. The class does no checking or conversion of its own.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.google.gson.annotations.SerializedName;

public class SyncAttributeAlert implements CSBaseSyncAttribute {

    /**
     * Gson matches keys by their string, not by declaration order, so the out-of-sequence numbers
     * below do not matter. Renaming a key would stop payloads already written under the old key
     * from filling the field.
     */
    @SerializedName("1")
    private String alertID;

    @SerializedName("2")
    private int formatType;
    @SerializedName("6")
    private int unit;
    @SerializedName("4")
    private int intervalType;
    @SerializedName("3")
    private int interval;
    @SerializedName("5")
    private int type;

    @SerializedName("7")
    private double date;



    @Override
    public int getAttributeType() {
        return 1002;
    }


    public double getDate() {
        return date;
    }

    public String getAlertID() {
        return alertID;
    }


    public SyncAttributeAlert setAlertID(String alertID) {
        this.alertID = alertID;
        return this;
    }

    public SyncAttributeAlert setDate(double date) {
        this.date = date;
        return this;
    }


    public int getFormatType() {
        return formatType;
    }

    public SyncAttributeAlert setFormatType(int formatType) {
        this.formatType = formatType;
        return this;
    }

    public int getUnit() {
        return unit;
    }

    public SyncAttributeAlert setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public int getIntervalType() {
        return intervalType;
    }

    public SyncAttributeAlert setIntervalType(int intervalType) {
        this.intervalType = intervalType;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public SyncAttributeAlert setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public int getType() {
        return type;
    }

    public SyncAttributeAlert setType(int type) {
        this.type = type;
        return this;
    }
}
