/*
 * Adapts a list of CategoryItem entries to rows in one of two modes chosen by type. In type 1,
 * rows show edit and delete icons only for categories whose built-in id is zero. In type 2, rows
 * form a single-choice picker: a non-clickable radio button is checked on the row whose category
 * id equals selectedId. In both modes each row loads its icon through the shared ImageLoader, from
 * a URL built out of the item's icon value.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    public Context context;
    public int type;
    public List<CategoryItem> items = null;
    public String selectedId;
    public LayoutInflater inflater;

    /**
     * The given categoryId becomes the selection only when a category model with that id exists in
     * the Realm instance. Otherwise the selection falls back to the id that
     * DateCardUtils.getOrCreateBuildInCategoryId returns for 2.
     */
    public CategoryAdapter(Context ctx, RealmInstance realmIns, int type, String categoryId, List<CategoryItem> items) {
        context = ctx;
        this.type = type;
        this.items = items;
        inflater = LayoutInflater.from(context);
        if (RealmDateCateModel.isModelExist(realmIns, categoryId)) {
            selectedId = categoryId;
        } else {
            selectedId = DateCardUtils.getOrCreateBuildInCategoryId(realmIns, 2);
        }
    }

    /** ListWidgetConfigureActivity's picker: radio rows (type 2), filled later through setData. */
    public CategoryAdapter(Context ctx, List<CategoryItem> items) {
        // selectedId stays null here until setSelectedCategoryId runs, so no radio button is
        // checked before then, because equals(null) is false.
        context = ctx;
        type = 2;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public List<CategoryItem> getData() {
        return items;
    }

    public void setData(List<CategoryItem> items) {
        this.items = items;
    }

    public String getSelectedCategoryId() {
        return selectedId;
    }

    public void setSelectedCategoryId(String categoryId) {
        selectedId = categoryId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData supplies
        // items.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        CategoryViewHolder holder;
        CategoryItem item = items.get(position);
        // A null entry produces no row view.
        if (item == null) return null;
        // Child views are looked up once per inflated row and cached in a holder stored as the
        // view tag. A recycled convertView reuses that holder instead of calling findViewById
        // again.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            rowView = inflater.inflate(2131558453, null);
            holder.icon = rowView.findViewById(2131362249);
            holder.nameText = rowView.findViewById(2131362250);
            holder.radioButton = rowView.findViewById(2131362368);
            holder.editIcon = rowView.findViewById(2131362134);
            holder.deleteIcon = rowView.findViewById(2131362135);
            // Replaces the radio's default button drawable with a transparent ColorDrawable.
            holder.radioButton.setButtonDrawable(new ColorDrawable(0));
            // Visibility that depends only on the mode is set once at inflation, because it is the
            // same for every row of this adapter.
            switch (type) {
                case 1:
                    holder.radioButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.radioButton.setVisibility(View.VISIBLE);
                    holder.editIcon.setVisibility(View.GONE);
                    holder.radioButton.setClickable(false);
                    break;
                default:
                    break;
            }
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // Per-item state is reapplied on every bind, because a recycled row still shows whatever
        // the previous item set.
        switch (type) {
            case 1:
                // A non-zero built-in id hides edit and delete. Both branches set visibility
                // explicitly so a recycled row coming from the other case is corrected.
                if (item.getBuildInId() != 0) {
                    holder.editIcon.setVisibility(View.GONE);
                    holder.deleteIcon.setVisibility(View.GONE);
                } else {
                    holder.editIcon.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }

                holder.nameText.setText(item.getName());
                holder.editIcon.setOnClickListener(new CategoryDeleteListener2(this, item));
                break;
            case 2:
                holder.nameText.setText(item.getName());
                // The check is decided by id equality: with selectedId "abc", only the row whose
                // getCategoryId() returns "abc" is checked, and all others are unchecked.
                holder.radioButton.setChecked(item.getCategoryId().equals(selectedId));
                holder.deleteIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        ImageLoader.getInstance().displayImage(DateCardUtils.buildIconUrl(item.getIcon()), holder.icon);
        return rowView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no view lookups.
     */
    public static class CategoryViewHolder {
        public ImageView icon;
        public ImageView deleteIcon;
        public TextView nameText;
        public RadioButton radioButton;
        public ImageView editIcon;
    }
}
