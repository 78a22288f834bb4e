/*
 * Feeds an ExpandableListView for a side drawer, where each group is a FunctionItem and each child
 * is a CategoryItem. Only group 0 reports children, using the first inner list of categoryLists,
 * while getChild and getChildView index categoryLists by group. Group and child rows inflate the
 * same layout and share DrawerItemViewHolder, but they look up the title view under different ids.
 * A child icon is either loaded synchronously from a category URL or taken from a drawable
 * resource, then tinted with a colour state list.
 */
package com.calvotro.daysmatter.ui.adapter;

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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calvotro.daysmatter.models.FunctionItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * DESC :  侧边栏列表适配器 Expandable List View 使用 BaseAdapter
 */

public class DrawerListAdapter extends BaseExpandableListAdapter {

   public List<FunctionItem> functionItems;
   /**
    * The outer list is indexed by group and the inner lists by child. getChildrenCount reads only
    * index 0.
    */
   public List<List<CategoryItem>> categoryLists;
   public LayoutInflater inflater;

   public DrawerListAdapter(Context context, List<FunctionItem> aFunctionItems,List<List<CategoryItem>> aCategoryLists) {
      inflater = LayoutInflater.from(context);
      functionItems = aFunctionItems;
      categoryLists = aCategoryLists;
   }

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return categoryLists.get(groupPosition).get(childPosition);
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return 0;
   }

   /** 获取子 item View   数据填充**/
   @Override
   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      // A null entry yields no view for that child.
      final CategoryItem category = categoryLists.get(groupPosition).get(childPosition);
      if (category == null) {
         return null;
      }

      DrawerItemViewHolder viewHolder = null;
      // On a fresh view, the three views are cached in the holder and the holder is stored as the
      // tag, so the else branch can cast the tag back.
      if (convertView == null) { // 如果没有缓存
         viewHolder = new DrawerItemViewHolder();

         convertView = inflater.inflate(2131558502, null);
         viewHolder.iconImage = (ImageView) convertView.findViewById(2131361998);
         viewHolder.titleText = (TextView) convertView.findViewById(2131361997);
         viewHolder.countText = (TextView) convertView.findViewById(2131361999);

         convertView.setTag(viewHolder);
      } else { // 有缓存
         viewHolder = (DrawerItemViewHolder) convertView.getTag();
      }

      // determine if use default category icons.
      Drawable iconDrawable;
      String icon = category.getIcon();
      // A non-null icon string means a URL. ImageLoader.loadImageSync blocks the calling thread
      // until the bitmap is loaded. Otherwise the category's drawable resource id is used.
      if (icon != null) {
         Bitmap iconBitmap = ImageLoader.getInstance().loadImageSync(DatePresenter.getCategoryWhiteIconUrl(icon));
         // DrawableCompat.wrap makes setTintList work across platform versions.
         iconDrawable = DrawableCompat.wrap(new BitmapDrawable(convertView.getResources(), iconBitmap));
      } else {
         iconDrawable = DrawableCompat.wrap(parent.getContext().getResources().getDrawable(category.getIconId()));
      }

      // The tint is applied on every bind, to whichever drawable was chosen above.
      DrawableCompat.setTintList(iconDrawable, ContextCompat.getColorStateList(convertView.getContext(), 2131099703));
      viewHolder.iconImage.setImageDrawable(iconDrawable);

      viewHolder.titleText.setText(category.getName());
      // The count is turned into text so setText does not read it as a resource id.
      viewHolder.countText.setText(String.valueOf(category.getNum()));

      // Only the last child hides its count. For example, with 5 children, index 4 is hidden. The
      // else branch restores visibility on recycled views.
      if (childPosition == categoryLists.get(groupPosition).size() - 1) {
         viewHolder.countText.setVisibility(View.GONE); // last item doesn't show a count
      } else {
         viewHolder.countText.setVisibility(View.VISIBLE);
      }

      return convertView;
   }

   /** 获取某个一级 item  下的子 item 的数量 **/
   @Override
   public int getChildrenCount(int groupPosition) {
      // only the first group is expandable
      return groupPosition == 0 ?
              categoryLists.get(0).size(): 0;

   }

   @Override
   public Object getGroup(int groupPosition) {
      return functionItems.get(groupPosition);
   }

   /** 获取一级 item  的数量 **/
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
      DrawerItemViewHolder viewHolder = null;
      if (convertView == null) {
         viewHolder = new DrawerItemViewHolder();

         convertView = inflater.inflate(2131558502, null);
         viewHolder.iconImage = (ImageView) convertView.findViewById(2131361998);
         viewHolder.titleText = (TextView) convertView.findViewById(2131362000);
         viewHolder.countText = (TextView) convertView.findViewById(2131361999);

         convertView.setTag(viewHolder);
      } else {
         viewHolder = (DrawerItemViewHolder) convertView.getTag();
      }

      final FunctionItem functionItem = functionItems.get(groupPosition);
      // Group icons go on as a background resource, while child icons use setImageDrawable.
      viewHolder.iconImage.setBackgroundResource(functionItem.getIconId());
      viewHolder.titleText.setText(functionItem.getName());
      // Groups never show a count.
      viewHolder.countText.setVisibility(View.GONE);
      return convertView;
   }

   @Override
   public boolean hasStableIds() {
      // Consistent with every id method returning 0.
      return false;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }


   /****************** Setters and getters *****************/
   public void setmCategoryData(List<List<CategoryItem>> categorydata) {
      // Replaces the outer list reference. It does not notify the list view.
      categoryLists = categorydata;
   }

   public static class DrawerItemViewHolder { // 缓存 view
      public ImageView iconImage;
      public TextView titleText;
      public TextView countText;
   }


}
