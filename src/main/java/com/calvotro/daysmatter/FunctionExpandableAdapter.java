/*
 * Feeds an Android expandable list from two parallel lists: each FunctionItem is a group row, and
 * categoryItems holds the child CategoryItems for each group index. Group and child rows inflate
 * the same menu-item layout and reuse recycled views through a ViewHolder stored as the view's
 * tag. Only group 0 reports any children. Child icons come either from an asset bitmap built from
 * the item's icon path or from a drawable resource id, and are then tinted with a red selector
 * color list.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.daysmatter.models.FunctionItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;

import java.util.List;

public class FunctionExpandableAdapter extends BaseExpandableListAdapter {

    public LayoutInflater inflater;

    public List<FunctionItem> functionItems;

    /**
     * Indexed in parallel with functionItems, so entry i holds the children of group i; index 0
     * must exist because getChildrenCount(0) reads it.
     */
    public List<List<CategoryItem>> categoryItems;

    public FunctionExpandableAdapter(Context context, List<FunctionItem> functionItems, List<List<CategoryItem>> categoryItems) {
        inflater = LayoutInflater.from(context);
        this.functionItems = functionItems;
        this.categoryItems = categoryItems;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child and group id is 0; hasStableIds returns false to match.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryItem item = categoryItems.get(groupPosition).get(childPosition);
        // A null child entry yields a null row view instead of a filled-in row.
        if (item == null) {
            return null;
        }
        FunctionExpandableAdapter.ViewHolder holder;
        // With no recycled row, inflate one and cache its three subviews in a holder tag, so later
        // calls with a recycled view skip the lookups.
        if (convertView == null) {
            holder = new FunctionExpandableAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_menu_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.menu_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.menu_item_count);
            convertView.setTag(holder);
        } else {
            holder = (FunctionExpandableAdapter.ViewHolder) convertView.getTag();
        }

        Drawable red;
        String iconPath = item.getIcon();
        if (iconPath != null) {
            Bitmap bm = BitmapLoader.getInstance().loadBitmap("assets://book_icon/ico_white_" + IconNames.toAssetName(iconPath) + "@3x.png");
            BitmapDrawable bitmapDrawable = new BitmapDrawable(convertView.getResources(), bm);
            red = TintableDrawables.wrap(bitmapDrawable);
        } else {
            // Without an icon path, fall back to the item's drawable resource id.
            red = TintableDrawables.wrap(parent.getContext().getResources().getDrawable(item.getIconId()));
        }
        // The selector color list lets the icon color follow the row's state instead of staying
        // one fixed color.
        red.setTintList(ColorResources.getColorStateList(convertView.getContext(), R.color.child_item_red_selector));
        holder.icon.setImageDrawable(red);
        holder.name.setText(item.getName());
        holder.count.setText(String.valueOf(item.getNum()));
        // 最后一个类别不显示计数
        if (childPosition == categoryItems.get(groupPosition).size() - 1) {
            holder.count.setVisibility(View.GONE);
        } else {
            // Visibility must be restored here: a recycled view may come from a last row and still
            // be GONE. For example, with 4 children, position 3 hides its count and positions 0 to
            // 2 show it.
            holder.count.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, with 3 groups, group 0 returns the size of categoryItems.get(0), and groups
        // 1 and 2 return 0.
        if (groupPosition == 0) {
            return categoryItems.get(0).size();
        }
        return 0; // 只有第一个Group有子选项
    }

    @Override
    public Object getGroup(int groupPosition) {
        return functionItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return functionItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FunctionExpandableAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new FunctionExpandableAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_menu_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
            // Group rows put the name into the menu_item_indicator view, while child rows use
            // menu_item_name.
            holder.name = (TextView) convertView.findViewById(R.id.menu_item_indicator);
            holder.count = (TextView) convertView.findViewById(R.id.menu_item_count);
            convertView.setTag(holder);
        } else {
            holder = (FunctionExpandableAdapter.ViewHolder) convertView.getTag();
        }

        FunctionItem item = functionItems.get(groupPosition);
        // Group icons are set as the view background from a resource id with no tint, unlike child
        // icons, which are tinted image drawables.
        holder.icon.setBackgroundResource(item.getIconId());
        holder.name.setText(item.getName());
        // 隐藏显示数目
        holder.count.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    /**
     * Caches the icon, name and count views of one inflated row so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView count;
    }
}
