package com.calvotro.daysmatter.models;

/**
 * One goodies item of a grid; the strings stay null and clip stays false until set.
 */
public class HonoredModel$GridsEntity$GoodiesEntity {
    private boolean clip;
    private String name;
    private String pic;
    private String pic_2x;
    private String url;
    /**
     * Reference to the owning grid entry, fixed at construction.
     */
    final HonoredModel$GridsEntity gridsEntity;

    public HonoredModel$GridsEntity$GoodiesEntity(HonoredModel$GridsEntity gridsEntity) {
        this.gridsEntity = gridsEntity;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_2x() {
        return pic_2x;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClip() {
        return clip;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic_2x(String pic_2x) {
        this.pic_2x = pic_2x;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
