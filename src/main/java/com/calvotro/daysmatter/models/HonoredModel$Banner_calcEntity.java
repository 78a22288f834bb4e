package com.calvotro.daysmatter.models;

/**
 * One banner_calc entry; all four strings stay null until their setters run.
 */
public class HonoredModel$Banner_calcEntity {
    private String name;
    private String pic;
    private String schemes;
    private String url;
    /**
     * Reference to the owning HonoredModel, fixed at construction.
     */
    final HonoredModel model;

    public HonoredModel$Banner_calcEntity(HonoredModel model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSchemes() {
        return schemes;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSchemes(String schemes) {
        this.schemes = schemes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
