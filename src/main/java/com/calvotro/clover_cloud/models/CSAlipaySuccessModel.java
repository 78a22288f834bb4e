/*
 * Holds a payment result together with its SKU, bundle id and out-trade number, and converts it to
 * and from JSON with Gson. generateModelFromJson reads the JSON and toString writes it, so each
 * can parse what the other produces. No field has a serialized-name annotation, so the JSON keys
 * are the Java field names as they stand, including the m prefix on three of them.
 */
package com.calvotro.clover_cloud.models;

import com.google.gson.Gson;

public class CSAlipaySuccessModel {
    private String mSku;
    private String mBundleId;
    private String mResultString;
    private String outTradeNumber;


    /**
     * Each call builds a new Gson instance. A JSON key that matches no field is ignored, and a
     * field with no key stays null.
     */
    public static CSAlipaySuccessModel generateModelFromJson(String json) {
        return new Gson().fromJson(json, CSAlipaySuccessModel.class);
    }

    public String getBundleId() {
        return mBundleId;
    }

    public String getOutTradeNumber() {
        return outTradeNumber;
    }

    public String getResultString() {
        return mResultString;
    }

    public String getSku() {
        return mSku;
    }

    public CSAlipaySuccessModel setBundleId(String bundleId) {
        mBundleId = bundleId;
        return this;
    }

    public CSAlipaySuccessModel setOutTradeNumber(String outTradeNumber) {
        this.outTradeNumber = outTradeNumber;
        return this;
    }

    public CSAlipaySuccessModel setResultString(String resultString) {
        mResultString = resultString;
        return this;
    }

    public CSAlipaySuccessModel setSku(String sku) {
        mSku = sku;
        return this;
    }

    /**
     * Leaves all four fields null; values come from the chained setters or from Gson.
     */
    public CSAlipaySuccessModel(){

    }

    public CSAlipaySuccessModel(String sku, String bundleId, String resultString, String outTradeNumber) {
        mSku = sku;
        mBundleId = bundleId;
        mResultString = resultString;
        this.outTradeNumber = outTradeNumber;
    }


    /**
     * Because toString is overridden, logging or string concatenation gives the JSON form, which
     * generateModelFromJson can read back.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
