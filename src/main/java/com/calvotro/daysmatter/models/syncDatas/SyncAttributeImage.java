/*
 * Holds an image's sync attributes under JSON keys "1" to "5" and reports the fixed attribute type
 * 1002; its setters return this for chaining. The fields carry @SerializedName but no @Expose, so
 * they appear in the payload only when the Gson doing the work is not set to require @Expose.
 */
package com.calvotro.daysmatter.models.syncDatas;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SyncAttributeImage implements CSBaseSyncAttribute {

    @SerializedName("1")
    private String deviceIdentifier;
    @SerializedName("2")
    private  String matterID;
    @SerializedName("3")
    private String path;
    /**
     * The setter stores the caller's map reference as is, and the getter hands back that same
     * reference, so later changes to that map show up in this object.
     */
    @SerializedName("4")
    private Map<String,String> styleSheet;
    @SerializedName("5")
    private int type;



    @Override
    public int getAttributeType() {
        return 1002;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getMatterID() {
        return matterID;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getStyleSheet() {
        return styleSheet;
    }

    public int getType() {
        return type;
    }

    public SyncAttributeImage setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
        return this;
    }

    public SyncAttributeImage setMatterID(String matterID) {
        this.matterID = matterID;
        return this;
    }

    public SyncAttributeImage setPath(String path) {
        this.path = path;
        return this;
    }

    public SyncAttributeImage setStyleSheet(Map<String, String> styleSheet) {
        this.styleSheet = styleSheet;
        return this;
    }

    public SyncAttributeImage setType(int type) {
        this.type = type;
        return this;
    }
}
