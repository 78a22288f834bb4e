/*
 * Describes a template as a tree of elements that Gson reads from JSON and writes back. The outer
 * class holds one root ElementEntity and a template id. Each ElementEntity nests further
 * ElementEntity lists for background and child elements, and points to small entities for insets,
 * size, font and shadow offset. The int constants with their source-only IntDef annotations name
 * the allowed values for alignment, anchor, axis, font weight and image modes, but the fields that
 * hold them are plain ints, so JSON may carry any number.
 */
package com.calvotro.daysmatter.models;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Root of one template: a single element tree plus the id that names it. When the JSON lacks the
 * matching keys, both stay null.
 */
public class CLTemplateModel {

    /**
     * Values for the axis field of ElementEntity. A missing axis key reads as 0, which is
     * VERTICAL.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * Source retention means the annotation exists only for lint checks at compile time. Nothing
     * checks the value at run time, so an axis of 5 read from JSON is kept as 5.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VERTICAL, HORIZONTAL})
    public @interface Axis {
    }

    /**
     * Values for align. LEFT shares 0 with VERTICAL and RELATIVE_TO_CONTAINER, so a bare number
     * only has meaning together with the field it is stored in.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;
    public static final int CENTER = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, RIGHT, TOP, BOTTOM, CENTER})
    public @interface Alignment {
    }

    /**
     * Values for anchor. Java fills a missing int with 0, so an element whose JSON has no anchor
     * key reads as RELATIVE_TO_CONTAINER.
     */
    public static final int RELATIVE_TO_CONTAINER = 0;
    public static final int FIT_CONTENT = 1;
    public static final int OVERLAP = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RELATIVE_TO_CONTAINER, FIT_CONTENT, OVERLAP})
    public @interface Anchor {
    }

    /**
     * Values for FontEntity.weight, ordered from the lightest at 0 to the heaviest at 8, so a
     * missing weight key yields ULTRA_LIGHT, not REGULAR.
     */
    public static final int ULTRA_LIGHT = 0;
    public static final int THIN = 1;
    public static final int LIGHT = 2;
    public static final int REGULAR = 3;
    public static final int MEDIUM = 4;
    public static final int SEMIBOLD = 5;
    public static final int BOLD = 6;
    public static final int HEAVY = 7;
    public static final int BLACK = 8;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ULTRA_LIGHT, THIN, LIGHT, REGULAR, MEDIUM, SEMIBOLD, BOLD, HEAVY, BLACK})
    public @interface FontWeight {
    }

    /**
     * Values for scale_mode on both ElementEntity and ImageEntity. A missing key gives 0, which is
     * IMAGE_SCALE_TO_FILL.
     */
    public static final int IMAGE_SCALE_TO_FILL = 0;
    public static final int IMAGE_ASPECT_FIT = 1;
    public static final int IMAGE_ASPECT_FILL = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMAGE_SCALE_TO_FILL, IMAGE_ASPECT_FIT, IMAGE_ASPECT_FILL})
    public @interface ImageScaleMode {
    }

    /**
     * Values for resizing_mode. A missing key gives 0, which is IMAGE_RESIZING_TILE.
     */
    public static final int IMAGE_RESIZING_TILE = 0;
    public static final int IMAGE_RESIZING_STRETCH = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({IMAGE_RESIZING_TILE, IMAGE_RESIZING_STRETCH})
    public @interface ImageResizingMode {
    }

    /**
     * No IntDef value list is attached here, so tagging width_mode with SizeMode lets lint accept
     * any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeMode {
    }

    private ElementEntity element;

    /**
     * Under Gson's default naming, this field and the fields of the nested classes are matched to
     * JSON keys spelled exactly like them, underscores included, such as template_id and element.
     */
    private String template_id;

    public ElementEntity getElement() {
        return element;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setElement(ElementEntity element) {
        this.element = element;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    /**
     * One node of the template tree. bg_elms and sub_elms hold more ElementEntity objects, so a
     * template can nest to any depth. Code that walks it recursively must treat each list as null
     * when its key is absent. Most setters return this for chaining, but setBg_color, setInsets
     * and setSub_elms return nothing, so a chain ends at any of them.
     */
    public static class ElementEntity {

        /**
         * Background elements of this node; each entry is a full ElementEntity and may have its
         * own bg_elms and sub_elms.
         */
        private List<ElementEntity> bg_elms;
        private List<String> depend_ids;
        private String text_color;
        private FontEntity font;
        private String type_id;
        /**
         * Gson reads this from either insets or insets~android, and if a JSON object has both, it
         * keeps the one it reads last. On output Gson writes only the insets key.
         */
        @SerializedName(value = "insets", alternate = {"insets~android"})
        private InsetsEntity insets;
        private boolean single_line;
        private double min_scale;
        /**
         * Meant to hold one of the Alignment constants, but only the setter carries the
         * annotation. Gson sets the field directly by reflection, so whatever number the JSON
         * holds lands here unchecked.
         */
        private int align;
        private SizeEntity size;
        private int width_mode;
        private List<ElementEntity> sub_elms;
        private String content_id;
        private InsetsEntity cap_insets;
        private int anchor;
        private int resizing_mode;
        private int scale_mode;
        private String tint_color;
        private boolean is_pattern;
        private int axis;
        private String bg_color;
        private String shadow_color;
        private int shadow_radius;
        private ShadowOffsetEntity shadow_offset;
        private int corner_radius;
        private boolean punch;

        public int getAlign() {
            return align;
        }

        public int getAnchor() {
            return anchor;
        }

        public int getAxis() {
            return axis;
        }

        public String getBg_color() {
            return bg_color;
        }

        public List<ElementEntity> getBg_elms() {
            return bg_elms;
        }

        public InsetsEntity getCap_insets() {
            return cap_insets;
        }

        public String getContent_id() {
            return content_id;
        }

        public int getCorner_radius() {
            return corner_radius;
        }

        public List<String> getDepend_ids() {
            return depend_ids;
        }

        public FontEntity getFont() {
            return font;
        }

        public InsetsEntity getInsets() {
            return insets;
        }

        public int getResizing_mode() {
            return resizing_mode;
        }

        public int getScale_mode() {
            return scale_mode;
        }

        public String getShadow_color() {
            return shadow_color;
        }

        public ShadowOffsetEntity getShadow_offset() {
            return shadow_offset;
        }

        public int getShadow_radius() {
            return shadow_radius;
        }

        public SizeEntity getSize() {
            return size;
        }

        public List<ElementEntity> getSub_elms() {
            return sub_elms;
        }

        public String getText_color() {
            return text_color;
        }

        public String getTint_color() {
            return tint_color;
        }

        public String getType_id() {
            return type_id;
        }

        public int getWidth_mode() {
            return width_mode;
        }

        public boolean isIs_pattern() {
            return is_pattern;
        }

        public boolean isPunch() {
            return punch;
        }

        public boolean isSingle_line() {
            return single_line;
        }

        /**
         * Lint flags a constant outside the Alignment set passed here; Gson bypasses this setter
         * when it reads JSON.
         */
        public ElementEntity setAlign(@Alignment int align) {
            this.align = align;
            return this;
        }

        public ElementEntity setAnchor(@Anchor int anchor) {
            this.anchor = anchor;
            return this;
        }

        public ElementEntity setAxis(@Axis int axis) {
            this.axis = axis;
            return this;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public ElementEntity setBg_elms(List<ElementEntity> bg_elms) {
            this.bg_elms = bg_elms;
            return this;
        }

        public ElementEntity setCap_insets(InsetsEntity cap_insets) {
            this.cap_insets = cap_insets;
            return this;
        }

        public ElementEntity setContent_id(String content_id) {
            this.content_id = content_id;
            return this;
        }

        public ElementEntity setCorner_radius(int corner_radius) {
            this.corner_radius = corner_radius;
            return this;
        }

        public ElementEntity setDepend_ids(List<String> depend_ids) {
            this.depend_ids = depend_ids;
            return this;
        }

        public ElementEntity setFont(FontEntity font) {
            this.font = font;
            return this;
        }

        public void setInsets(InsetsEntity insets) {
            this.insets = insets;
        }

        public ElementEntity setIs_pattern(boolean is_pattern) {
            this.is_pattern = is_pattern;
            return this;
        }

        public ElementEntity setPunch(boolean punch) {
            this.punch = punch;
            return this;
        }

        public ElementEntity setResizing_mode(@ImageResizingMode int resizing_mode) {
            this.resizing_mode = resizing_mode;
            return this;
        }

        public ElementEntity setScale_mode(@ImageScaleMode int scale_mode) {
            this.scale_mode = scale_mode;
            return this;
        }

        public ElementEntity setShadow_color(String shadow_color) {
            this.shadow_color = shadow_color;
            return this;
        }

        public ElementEntity setShadow_offset(ShadowOffsetEntity shadow_offset) {
            this.shadow_offset = shadow_offset;
            return this;
        }

        public ElementEntity setShadow_radius(int shadow_radius) {
            this.shadow_radius = shadow_radius;
            return this;
        }

        public ElementEntity setSingle_line(boolean single_line) {
            this.single_line = single_line;
            return this;
        }

        public ElementEntity setSize(SizeEntity size) {
            this.size = size;
            return this;
        }

        public void setSub_elms(List<ElementEntity> sub_elms) {
            this.sub_elms = sub_elms;
        }

        public ElementEntity setText_color(String text_color) {
            this.text_color = text_color;
            return this;
        }

        public ElementEntity setTint_color(String tint_color) {
            this.tint_color = tint_color;
            return this;
        }

        public ElementEntity setType_id(String type_id) {
            this.type_id = type_id;
            return this;
        }

        public ElementEntity setWidth_mode(@SizeMode int width_mode) {
            this.width_mode = width_mode;
            return this;
        }
    }

    /**
     * Four edge distances as doubles, each also readable from a key with the ~android suffix. A
     * missing side reads as 0.0.
     */
    public static class InsetsEntity {

        @SerializedName(value = "top", alternate = {"top~android"})
        private double top;
        @SerializedName(value = "bottom", alternate = {"bottom~android"})
        private double bottom;
        @SerializedName(value = "right", alternate = {"right~android"})
        private double right;
        @SerializedName(value = "left", alternate = {"left~android"})
        private double left;

        public double getBottom() {
            return bottom;
        }

        public double getLeft() {
            return left;
        }

        public double getRight() {
            return right;
        }

        public double getTop() {
            return top;
        }

        public void setBottom(double bottom) {
            this.bottom = bottom;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public void setRight(double right) {
            this.right = right;
        }

        public void setTop(double top) {
            this.top = top;
        }
    }

    /**
     * Width and height as doubles, with width~android and height~android accepted as alternate
     * keys; a missing key leaves 0.0. Both setters return this, so new
     * SizeEntity().setWidth(120).setHeight(40) builds a size in a single expression.
     */
    public static class SizeEntity {

        @SerializedName(value = "width", alternate = {"width~android"})
        private double width;
        @SerializedName(value = "height", alternate = {"height~android"})
        private double height;

        public double getHeight() {
            return height;
        }

        public double getWidth() {
            return width;
        }

        public SizeEntity setHeight(double height) {
            this.height = height;
            return this;
        }

        public SizeEntity setWidth(double width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Font name, weight and size. Only size has an ~android alternate key, so name and weight are
     * read from their plain keys alone. setName chains, while setSize and setWeight return
     * nothing.
     */
    public static class FontEntity {

        private String name;
        private int weight;
        @SerializedName(value = "size", alternate = {"size~android"})  private double size;

        public String getName() {
            return name;
        }

        public double getSize() {
            return size;
        }

        public int getWeight() {
            return weight;
        }

        public FontEntity setName(String name) {
            this.name = name;
            return this;
        }

        public void setSize(double size) {
            this.size = size;
        }

        /**
         * Lint checks the value against FontWeight here; for example, 3 is REGULAR and 6 is BOLD.
         */
        public void setWeight(@FontWeight int weight) {
            this.weight = weight;
        }
    }

    /**
     * Shadow offset held in whole ints, unlike the doubles in SizeEntity, with no alternate key
     * names.
     */
    public static class ShadowOffsetEntity {

        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public ShadowOffsetEntity setHeight(int height) {
            this.height = height;
            return this;
        }

        public ShadowOffsetEntity setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Uses the same template_id key as the root class but holds a list of elements instead of one,
     * so JSON whose element key is an array fits this type rather than CLTemplateModel.
     */
    public static class ContainerEntity {

        private List<ElementEntity> element;
        private String template_id;

        public List<ElementEntity> getElement() {
            return element;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public ContainerEntity setElement(List<ElementEntity> element) {
            this.element = element;
            return this;
        }

        public ContainerEntity setTemplate_id(String template_id) {
            this.template_id = template_id;
            return this;
        }
    }

    /**
     * Image settings kept apart from ElementEntity, which repeats the same five fields inline.
     * Here cap_insets is a list, while ElementEntity holds a single InsetsEntity, so the two JSON
     * shapes are not interchangeable.
     */
    public static class ImageEntity {

        private List<InsetsEntity> cap_insets;
        private boolean is_pattern;
        private int resizing_mode;
        private int scale_mode;
        private String tint_color;

        public List<InsetsEntity> getCap_insets() {
            return cap_insets;
        }

        public int getResizing_mode() {
            return resizing_mode;
        }

        public int getScale_mode() {
            return scale_mode;
        }

        public String getTint_color() {
            return tint_color;
        }

        public boolean isIs_pattern() {
            return is_pattern;
        }

        public ImageEntity setCap_insets(List<InsetsEntity> cap_insets) {
            this.cap_insets = cap_insets;
            return this;
        }

        public ImageEntity setIs_pattern(boolean is_pattern) {
            this.is_pattern = is_pattern;
            return this;
        }

        public ImageEntity setResizing_mode(@ImageResizingMode int resizing_mode) {
            this.resizing_mode = resizing_mode;
            return this;
        }

        public ImageEntity setScale_mode(@ImageScaleMode int scale_mode) {
            this.scale_mode = scale_mode;
            return this;
        }

        public ImageEntity setTint_color(String tint_color) {
            this.tint_color = tint_color;
            return this;
        }
    }

    /**
     * Text settings with a colour string and the baseline offset and minimum scale as doubles.
     * font is a list of FontEntity here, while ElementEntity holds a single one. All four setters
     * return this.
     */
    public static class TextEntity {

        private List<FontEntity> font;
        private String text_color;
        private double baseline_offset;
        private double min_scale;

        public double getBaseline_offset() {
            return baseline_offset;
        }

        public List<FontEntity> getFont() {
            return font;
        }

        public double getMin_scale() {
            return min_scale;
        }

        public String getText_color() {
            return text_color;
        }

        public TextEntity setBaseline_offset(double baseline_offset) {
            this.baseline_offset = baseline_offset;
            return this;
        }

        public TextEntity setFont(List<FontEntity> font) {
            this.font = font;
            return this;
        }

        public TextEntity setMin_scale(double min_scale) {
            this.min_scale = min_scale;
            return this;
        }

        public TextEntity setText_color(String text_color) {
            this.text_color = text_color;
            return this;
        }
    }
}
