/*
 * Carries a source id and a request-parameter string. They can be read as public fields or through
 * getters, and the setters return the object for chaining.
 */
package com.calvotro.clover_cloud.models;

public class CSSignedModel {

   public  String src_id;

    public String req_params;


    public String getReq_params() {
        return req_params;
    }

    public String getSrc_id() {
        return src_id;
    }

    public CSSignedModel setReq_params(String req_params) {
        this.req_params = req_params;
        return this;
    }

    public CSSignedModel setSrc_id(String src_id) {
        this.src_id = src_id;
        return this;
    }
}
