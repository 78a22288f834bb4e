/*
 * Holds the data for one category row: its ID, display name, icon (as an int resource or as a
 * string), item count, order, summary, cover and icon URLs, creation time and a changed flag.
 * BaseCategoryViewHolder binds only the name from it. Seven setters return this so calls can be
 * chained, while setCoverUrl, setIconId, setName, setNum and setSummary return void. getCategoryId
 * replaces a null ID with a random UUID on first read. DisplayCategoryItem builds on both this
 * class and its holder.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.R;

public class CategoryItem extends ItemAdapter.ListItem {

    public static final int VIEW_TYPE = 2131558613;
    public static int ID_NULL = -1;
    private String coverUrl;
    private String name;
    private int buildInId;
    /**
     * May be null until getCategoryId is first called, which then fills it.
     */
    private String categoryId;

    private String iconUrl;
    private String icon;
    private int iconId;
    private int num;
    private int order;
    private String summary;
    private long createAt;
    private boolean hasChanged;

    /**
     * Only this constructor sets hasChanged to true. It also fixes buildInId at 0.
     */
    public CategoryItem(String categoryId, String name, int iconId, int num, long createAt) {
        this(0, categoryId, name, iconId, num, createAt);
        this.hasChanged = true;
    }

    /**
     * Sets the int iconId and leaves the string icon null. The constructor below does the reverse,
     * so an item carries one icon form unless a setter adds the other.
     */
    public CategoryItem(int buildInId, String categoryId, String name, int iconId, int num, long createAt) {
        this.name = name;
        this.categoryId = categoryId;
        this.iconId = iconId;
        this.num = num;
        this.buildInId = buildInId;
        this.createAt = createAt;
    }

    public CategoryItem(int buildInId, String categoryId, String name, String icon, int num, long createAt) {
        this.name = name;
        this.categoryId = categoryId;
        this.icon = icon;
        this.num = num;
        this.buildInId = buildInId;
        this.createAt = createAt;
    }

    public int getBuildInId() {
        return buildInId;
    }

    public CategoryItem setBuildInId(int buildInId) {
        this.buildInId = buildInId;
        return this;
    }

    /**
     * Stores the generated UUID, so later calls return the same value, and so do copies made
     * through DisplayCategoryItem. Calling setCategoryId(null) starts this over, giving a fresh
     * UUID on the next read.
     */
    public String getCategoryId() {
        if (categoryId == null) {
            categoryId = AppHelper.randomUuid();
        }
        return categoryId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getOrder() {
        return order;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * DisplayCategoryItem overrides this, so each class reports its own VIEW_TYPE even though both
     * are ListItems.
     */
    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    public CategoryItem setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public CategoryItem setCreateAt(long createAt) {
        this.createAt = createAt;
        return this;
    }

    public CategoryItem setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
        return this;
    }

    public CategoryItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public CategoryItem setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public CategoryItem setOrder(int order) {
        this.order = order;
        return this;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * An implementation of {@link ItemAdapter.ItemViewHolder} for CategoryItem.
     */
    public static class BaseCategoryViewHolder extends ItemAdapter.ItemViewHolder<CategoryItem> {

        public BaseCategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(CategoryItem item) {
            // Binds only the name. DisplayCategoryViewHolder calls this first and then fills the
            // count, summary and icon.
            setText(R.id.textView_category_name, item.getName());
        }
    }
}
