/*
 * Describes a layout template as data mapped by Gson. The root holds a template_id, an
 * is_wallpaper flag and one ElementEntity, and each ElementEntity can nest more elements through
 * sub_elms and bg_elms, forming a tree. Small value types for fonts, sizes, insets and shadow
 * offsets hang off the elements. Int constants are declared alongside, with source-only annotation
 * types named Alignment, Anchor, Axis, FontWeight, ImageResizingMode, ImageScaleMode and SizeMode.
 * Gson matches JSON keys to field names, so renaming a field that has no @SerializedName changes
 * which key it reads and writes.
 */
package com.calvotro.clover_app.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CLTemplateModel {
    /**
     * Values repeat across groups: LEFT, ULTRA_LIGHT, VERTICAL, IMAGE_SCALE_TO_FILL,
     * IMAGE_RESIZING_TILE and RELATIVE_TO_CONTAINER are all 0, and TOP, LIGHT, OVERLAP and
     * IMAGE_ASPECT_FILL are all 2. An int field's value therefore means something only against the
     * constants its reader compares it with. Apart from align and forceAlign, an int left out of
     * the JSON stays 0.
     */
    public static final int BLACK = 8;
    public static final int BOLD = 6;
    public static final int BOTTOM = 3;
    public static final int CENTER = 4;
    public static final int FIT_CONTENT = 1;
    public static final int HEAVY = 7;
    public static final int HORIZONTAL = 1;
    public static final int IMAGE_ASPECT_FILL = 2;
    public static final int IMAGE_ASPECT_FIT = 1;
    public static final int IMAGE_RESIZING_STRETCH = 1;
    public static final int IMAGE_RESIZING_TILE = 0;
    public static final int IMAGE_SCALE_TO_FILL = 0;
    public static final int LEFT = 0;
    public static final int LIGHT = 2;
    public static final int MEDIUM = 4;
    public static final int OVERLAP = 2;
    public static final int REGULAR = 3;
    public static final int RELATIVE_TO_CONTAINER = 0;
    public static final int RIGHT = 1;
    public static final int SEMIBOLD = 5;
    public static final int THIN = 1;
    public static final int TOP = 2;
    public static final int ULTRA_LIGHT = 0;
    public static final int VERTICAL = 0;
    private ElementEntity element;
    private boolean is_wallpaper;
    private String template_id;

    /**
     * These are marker annotations with SOURCE retention and no members. They are dropped at
     * compile time, list no allowed values and are applied to no field here, so nothing checks an
     * int field against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Anchor {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Axis {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontWeight {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageResizingMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageScaleMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeMode {
    }

    /**
     * Pairs a list of elements with a template_id; unlike the root, it holds several top-level
     * elements and no wallpaper flag, and its setters return this for chaining.
     */
    public static class ContainerEntity {
        private List<ElementEntity> element;
        private String template_id;

        /**
         * Returns the held list itself, so changes made through it change this container.
         */
        public List<ElementEntity> getElement() {
            return this.element;
        }

        public String getTemplate_id() {
            return this.template_id;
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
     * Image settings as a standalone object. ElementEntity carries the same is_pattern,
     * resizing_mode, scale_mode and tint_color fields inline, while here cap_insets is a list
     * rather than a single InsetsEntity.
     */
    public static class ImageEntity {
        private List<InsetsEntity> cap_insets;
        private boolean is_pattern;
        private int resizing_mode;
        private int scale_mode;
        private String tint_color;

        public List<InsetsEntity> getCap_insets() {
            return this.cap_insets;
        }

        public int getResizing_mode() {
            return this.resizing_mode;
        }

        public int getScale_mode() {
            return this.scale_mode;
        }

        public String getTint_color() {
            return this.tint_color;
        }

        public boolean isIs_pattern() {
            return this.is_pattern;
        }

        public ImageEntity setCap_insets(List<InsetsEntity> cap_insets) {
            this.cap_insets = cap_insets;
            return this;
        }

        public ImageEntity setIs_pattern(boolean is_pattern) {
            this.is_pattern = is_pattern;
            return this;
        }

        public ImageEntity setResizing_mode(int resizing_mode) {
            this.resizing_mode = resizing_mode;
            return this;
        }

        public ImageEntity setScale_mode(int scale_mode) {
            this.scale_mode = scale_mode;
            return this;
        }

        public ImageEntity setTint_color(String tint_color) {
            this.tint_color = tint_color;
            return this;
        }
    }

    /**
     * Text styling as a standalone object, with a list of fonts where ElementEntity holds a single
     * FontEntity.
     */
    public static class TextEntity {
        /**
         * A primitive double, so a key missing from the JSON leaves 0.0, which cannot be told
         * apart from an explicit zero.
         */
        private double baseline_offset;
        private List<FontEntity> font;
        private double min_scale;
        private String text_color;

        public double getBaseline_offset() {
            return this.baseline_offset;
        }

        public List<FontEntity> getFont() {
            return this.font;
        }

        public double getMin_scale() {
            return this.min_scale;
        }

        public String getText_color() {
            return this.text_color;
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

    /**
     * The name, size and int weight of one font. setName chains, but setSize and setWeight return
     * void, so a chain has to end before them.
     */
    public static class FontEntity {
        private String name;
        /**
         * On reading, Gson accepts either size or size~android, and if both keys appear, the one
         * read last overwrites the other; writing always uses size. Example: {"size": 12,
         * "size~android": 14} yields 14.
         */
        @SerializedName(alternate = {"size~android"}, value = "size")
        private double size;
        private int weight;

        public String getName() {
            return this.name;
        }

        public double getSize() {
            return this.size;
        }

        public int getWeight() {
            return this.weight;
        }

        public FontEntity setName(String name) {
            this.name = name;
            return this;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * A shadow offset as whole-number width and height. Both default to 0, and a JSON number with
     * a fraction fails to read into these int fields.
     */
    public static class ShadowOffsetEntity {
        private int height;
        private int width;

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return this.width;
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
     * Width and height are read from either the plain key or its ~android variant, with the same
     * last-key-wins rule as FontEntity.size; both setters chain.
     */
    public static class SizeEntity {
        @SerializedName(alternate = {"height~android"}, value = "height")
        private double height;
        @SerializedName(alternate = {"width~android"}, value = "width")
        private double width;

        public double getHeight() {
            return this.height;
        }

        public double getWidth() {
            return this.width;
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
     * Four edge distances that use the same plain-or-~android keys. Its setters return void,
     * unlike the chaining setters in most other entities here.
     */
    public static class InsetsEntity {
        @SerializedName(alternate = {"bottom~android"}, value = "bottom")
        private double bottom;
        @SerializedName(alternate = {"left~android"}, value = "left")
        private double left;
        @SerializedName(alternate = {"right~android"}, value = "right")
        private double right;
        @SerializedName(alternate = {"top~android"}, value = "top")
        private double top;

        public double getBottom() {
            return this.bottom;
        }

        public double getLeft() {
            return this.left;
        }

        public double getRight() {
            return this.right;
        }

        public double getTop() {
            return this.top;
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
     * One node of the template tree. sub_elms and bg_elms hold child nodes of the same type, so an
     * element can nest to any depth, and each list is null when its key is absent. Most setters
     * return this, but setBg_color, setInsets and setSub_elms return void.
     */
    public static class ElementEntity {
        /**
         * Starts at 2 rather than 0. Gson builds entities through the implicit no-argument
         * constructor, so this initializer runs and a JSON object without align keeps 2, while an
         * explicit align key overrides it.
         */
        private int align = 2;
        private int anchor;
        private int axis;
        private String bg_color;
        /**
         * Read from bg_elms or bg_elms~android; a list of the same element type as sub_elms, kept
         * separately from it.
         */
        @SerializedName(alternate = {"bg_elms~android"}, value = "bg_elms")
        private List<ElementEntity> bg_elms;
        /**
         * A single InsetsEntity here, read from either key, where ImageEntity keeps a list.
         */
        @SerializedName(alternate = {"cap_insets~android"}, value = "cap_insets")
        private InsetsEntity cap_insets;
        private String checked_img_id;
        private String content_id;
        private int corner_radius;
        private String date_color;
        private FontEntity date_font;
        private String date_format;
        private List<String> depend_ids;
        private boolean disable_quote_color;
        private String floaString_color;
        private FontEntity font;
        /**
         * Also defaults to 2 through its initializer, for the same reason as align, and it is set
         * independently of align.
         */
        private int forceAlign = 2;
        private int highlight_appearance;
        /**
         * Read from insets or insets~android, with the last key winning when both are present;
         * null when neither is.
         */
        @SerializedName(alternate = {"insets~android"}, value = "insets")
        private InsetsEntity insets;
        private boolean is_pattern;
        private double min_scale;
        private String note_color;
        private FontEntity note_font;
        private boolean punch;
        private int resizing_mode;
        private String ruled_line_color;
        /**
         * The only float field. Gson narrows the JSON number to float, so values lose precision
         * beyond about seven significant digits.
         */
        private float ruled_line_height;
        private int ruled_line_spacing;
        private int scale_mode;
        private String shadow_color;
        private ShadowOffsetEntity shadow_offset;
        private int shadow_radius;
        private boolean single_line;
        private SizeEntity size;
        /**
         * Child nodes. This is null when the key is absent, and an empty JSON array gives an empty
         * list instead, so code walking the tree has to check for both.
         */
        private List<ElementEntity> sub_elms;
        private String text_color;
        private String tint_color;
        private String type_id;
        private int width_mode;

        public int getAlign() {
            return this.align;
        }

        public int getAnchor() {
            return this.anchor;
        }

        public int getAxis() {
            return this.axis;
        }

        public String getBg_color() {
            return this.bg_color;
        }

        public List<ElementEntity> getBg_elms() {
            return this.bg_elms;
        }

        public InsetsEntity getCap_insets() {
            return this.cap_insets;
        }

        public String getChecked_img_id() {
            return this.checked_img_id;
        }

        public String getContent_id() {
            return this.content_id;
        }

        public int getCorner_radius() {
            return this.corner_radius;
        }

        public String getDate_color() {
            return this.date_color;
        }

        public FontEntity getDate_font() {
            return this.date_font;
        }

        public String getDate_format() {
            return this.date_format;
        }

        public List<String> getDepend_ids() {
            return this.depend_ids;
        }

        public String getFloaString_color() {
            return this.floaString_color;
        }

        public FontEntity getFont() {
            return this.font;
        }

        public int getForceAlign() {
            return this.forceAlign;
        }

        public int getHighlight_appearance() {
            return this.highlight_appearance;
        }

        public InsetsEntity getInsets() {
            return this.insets;
        }

        public double getMin_scale() {
            return this.min_scale;
        }

        public String getNote_color() {
            return this.note_color;
        }

        public FontEntity getNote_font() {
            return this.note_font;
        }

        public int getResizing_mode() {
            return this.resizing_mode;
        }

        public String getRuled_line_color() {
            return this.ruled_line_color;
        }

        public float getRuled_line_height() {
            return this.ruled_line_height;
        }

        public int getRuled_line_spacing() {
            return this.ruled_line_spacing;
        }

        public int getScale_mode() {
            return this.scale_mode;
        }

        public String getShadow_color() {
            return this.shadow_color;
        }

        public ShadowOffsetEntity getShadow_offset() {
            return this.shadow_offset;
        }

        public int getShadow_radius() {
            return this.shadow_radius;
        }

        public SizeEntity getSize() {
            return this.size;
        }

        /**
         * Returns the held list, not a copy, so adding to it edits the tree in place.
         */
        public List<ElementEntity> getSub_elms() {
            return this.sub_elms;
        }

        public String getText_color() {
            return this.text_color;
        }

        public String getTint_color() {
            return this.tint_color;
        }

        public String getType_id() {
            return this.type_id;
        }

        public int getWidth_mode() {
            return this.width_mode;
        }

        public boolean isDisable_quote_color() {
            return this.disable_quote_color;
        }

        public boolean isIs_pattern() {
            return this.is_pattern;
        }

        public boolean isPunch() {
            return this.punch;
        }

        public boolean isSingle_line() {
            return this.single_line;
        }

        public ElementEntity setAlign(int align) {
            this.align = align;
            return this;
        }

        public ElementEntity setAnchor(int anchor) {
            this.anchor = anchor;
            return this;
        }

        public ElementEntity setAxis(int axis) {
            this.axis = axis;
            return this;
        }

        /**
         * Returns void, unlike the setters around it, so it cannot sit in the middle of a setter
         * chain.
         */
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

        public ElementEntity setChecked_img_id(String checked_img_id) {
            this.checked_img_id = checked_img_id;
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

        public ElementEntity setDate_color(String date_color) {
            this.date_color = date_color;
            return this;
        }

        public ElementEntity setDate_font(FontEntity date_font) {
            this.date_font = date_font;
            return this;
        }

        public ElementEntity setDate_format(String date_format) {
            this.date_format = date_format;
            return this;
        }

        public ElementEntity setDepend_ids(List<String> depend_ids) {
            this.depend_ids = depend_ids;
            return this;
        }

        public ElementEntity setDisable_quote_color(boolean disable_quote_color) {
            this.disable_quote_color = disable_quote_color;
            return this;
        }

        public ElementEntity setFloaString_color(String floaString_color) {
            this.floaString_color = floaString_color;
            return this;
        }

        public ElementEntity setFont(FontEntity font) {
            this.font = font;
            return this;
        }

        public ElementEntity setForceAlign(int forceAlign) {
            this.forceAlign = forceAlign;
            return this;
        }

        public ElementEntity setHighlight_appearance(int highlight_appearance) {
            this.highlight_appearance = highlight_appearance;
            return this;
        }

        /**
         * Also void, so insets must be set in a separate statement.
         */
        public void setInsets(InsetsEntity insets) {
            this.insets = insets;
        }

        public ElementEntity setIs_pattern(boolean is_pattern) {
            this.is_pattern = is_pattern;
            return this;
        }

        public ElementEntity setMin_scale(double min_scale) {
            this.min_scale = min_scale;
            return this;
        }

        public ElementEntity setNote_color(String note_color) {
            this.note_color = note_color;
            return this;
        }

        public ElementEntity setNote_font(FontEntity note_font) {
            this.note_font = note_font;
            return this;
        }

        public ElementEntity setPunch(boolean punch) {
            this.punch = punch;
            return this;
        }

        public ElementEntity setResizing_mode(int resizing_mode) {
            this.resizing_mode = resizing_mode;
            return this;
        }

        public ElementEntity setRuled_line_color(String ruled_line_color) {
            this.ruled_line_color = ruled_line_color;
            return this;
        }

        public ElementEntity setRuled_line_height(float ruled_line_height) {
            this.ruled_line_height = ruled_line_height;
            return this;
        }

        public ElementEntity setRuled_line_spacing(int ruled_line_spacing) {
            this.ruled_line_spacing = ruled_line_spacing;
            return this;
        }

        public ElementEntity setScale_mode(int scale_mode) {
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

        /**
         * Void as well; it replaces the whole child list reference rather than copying items.
         */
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

        public ElementEntity setWidth_mode(int width_mode) {
            this.width_mode = width_mode;
            return this;
        }
    }

    /**
     * Null when the JSON has no element key; the tree is reached only through this root node.
     */
    public ElementEntity getElement() {
        return this.element;
    }

    /**
     * Named get rather than is. Gson ignores accessors and reads the is_wallpaper field directly,
     * so renaming this method does not change the JSON.
     */
    public boolean getIs_wallpaper() {
        return this.is_wallpaper;
    }

    public String getTemplate_id() {
        return this.template_id;
    }

    /**
     * Returns void, while setIs_wallpaper chains, so a fluent setup of the root has to set element
     * and template_id in separate statements.
     */
    public void setElement(ElementEntity element) {
        this.element = element;
    }

    public CLTemplateModel setIs_wallpaper(boolean is_wallpaper) {
        this.is_wallpaper = is_wallpaper;
        return this;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }
}
