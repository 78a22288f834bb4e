/*
 * Shows category items in one of two modes fixed at construction. Mode 1 lists categories and
 * gives user-made ones delete and edit icons. Mode 2 shows a radio marker checked for the selected
 * category id. The constructor checks the incoming selected id against Realm and falls back to the
 * default category id when it is not found. getView recycles rows through CategoryItemViewHolder,
 * fills the name and icon, and in mode 1 wires the delete icon to delete the category from the
 * database through ModelPresenter. remove and insert change only the in-memory list.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.presenter.ModelPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.Realm;

import java.util.List;

/**
 * DESC :  分类列表适配器
 */


public class CategoryListAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Mode 1 or 2. Any other value skips both mode switches, leaving the row with only its icon
     * bound.
     */
    public int mEditMode;
    public List<CategoryItem> mCategoryData;
    public LayoutInflater mInflater;
    /**
     * Compared with each item's category id in mode 2 to decide which radio is checked.
     */
    public String mSelectedIdString;
    public boolean mIsConfirm;

    /**
     * The Realm instance is used only for the existence check below and is not kept.
     */
    public CategoryListAdapter(Context context, Realm realm, int editmode,
                               String currentSelectedIdString, List<CategoryItem> categoryData) {
        mContext = context;
        mEditMode = editmode;
        mCategoryData = categoryData;
        mInflater = LayoutInflater.from((context));
        // For example, the id of a category that no longer exists fails the check, and the
        // database's default category id becomes the selection instead.
        if (!DatePresenter.isCategoryExist(realm, currentSelectedIdString)) {
            mSelectedIdString = DatePresenter.getDefaultCategoryId(realm);
        } else {
            mSelectedIdString = currentSelectedIdString;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if (mCategoryData == null) {
            return 0;
        }
        return mCategoryData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategoryData.get(position);
    }

    /** 获取分类列表 **/
    public List<CategoryItem> getCategoryData() {
        return mCategoryData;
    }

    /**
    *   得到被选中的条目的 categoryId
    *
    **/
    public String getSelectedIdString() {
        return mSelectedIdString;
    }

    /**
    *   item 数据设置
    *
    **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null-list check is made here. While the list is null, getCount reports 0, so the list
        // view requests no rows.
        final CategoryItem category = mCategoryData.get(position);
        if (category == null) {
            return null;
        }
        CategoryItemViewHolder viewHolder = null;

        if (convertView == null) { // 如果没缓存

            viewHolder = new CategoryItemViewHolder();
            convertView = mInflater.inflate(2131558449, null);
            viewHolder.iconImage = (ImageView) convertView.findViewById(2131362146);
            viewHolder.nameText = (TextView) convertView.findViewById(2131362147);
            viewHolder.selectRadio = (RadioButton) convertView.findViewById(2131362202);
            viewHolder.deleteImage = (ImageView) convertView.findViewById(2131362048);
            viewHolder.editImage = (ImageView) convertView.findViewById(2131362049);
            // A transparent drawable replaces the default radio indicator, so the default round
            // button image is not drawn.
            viewHolder.selectRadio.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去除默认的 radiobutton 小球

            // 根据传入的 Editmode 参数 来决定哪些什么时候显示
            switch (mEditMode) {
                case 1 :        // 显示分类
                    viewHolder.selectRadio.setVisibility(View.GONE);
                    break;
                case 2:     // 显示选择
                    viewHolder.selectRadio.setVisibility(View.VISIBLE);
                    viewHolder.deleteImage.setVisibility(View.GONE);
                    viewHolder.selectRadio.setClickable(false);
                    break;
            }

            convertView.setTag(viewHolder);
        } else { // 有缓存
            viewHolder = (CategoryItemViewHolder) convertView.getTag();
        }

        // 显示分类 展现分类名字 、分类图 ， 直接删除 item
        // 选择分类 ， 显示选中状态
        switch (mEditMode) {
            case 1:
                // Both branches set visibility because a recycled row may come from a built-in
                // category or a user category. A non-zero built-in id hides both icons.
                if (category.getBuildInId() != 0) { // 内置的分类项 不显示删除 和   编辑按钮
                    viewHolder.deleteImage.setVisibility(View.GONE);
                    viewHolder.editImage.setVisibility(View.GONE);
                } else {    // 可以删除的分类
                    viewHolder.deleteImage.setVisibility(View.VISIBLE);
                    viewHolder.editImage.setVisibility(View.VISIBLE);
                }
                viewHolder.nameText.setText(category.getName());

                // The listener is re-registered on every bind so it captures this row's category,
                // not the one a recycled view last showed. It opens its own default Realm instance
                // and closes it after the delete, and does not change mCategoryData.
                viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (category == null){
                            return;
                        }
                        String categoryIdString = category.getCategoryId();
                        Realm realm = Realm.getDefaultInstance();
                        ModelPresenter.deleteCategoryById(mContext, realm, categoryIdString, null); // 去数据库删除
                        realm.close();
                    }
                });
                break;
            case 2:
                viewHolder.nameText.setText(category.getName());
                // Both the radio state and the edit icon are set on every bind, so recycled rows
                // do not carry a stale checked state.
                viewHolder.selectRadio.setChecked(category.getCategoryId().equals(mSelectedIdString));
                viewHolder.editImage.setVisibility(View.GONE);
                break;
        }

        // Runs in every mode and loads the icon through Universal Image Loader from the URL the
        // presenter builds from the item's icon value.
        ImageLoader.getInstance().displayImage(
                DatePresenter.getCategoryIconUrl(category.getIcon()),
                viewHolder.iconImage);
        return convertView;
    }

    public void setCategoryData(List<CategoryItem> categoryData) {
        mCategoryData = categoryData;
    }

    /** 删除分类 在 datalist 中 ， 这里的是 adapter 中的 列表 **/
    public void remove(int position) {
        // A position at or past the end is ignored. For example, with 4 items, position 4 returns
        // without change.
        if (position >= mCategoryData.size()) {
            return;
        }
        mCategoryData.remove(position);
    }

    /**  插入分类 在 datalist 中 ， 这里的是 adapter 中的 列表 **/
    public void insert(CategoryItem category, int position) {
        // List.add(index, item) shifts later items up by one. Nothing notifies the list view.
        mCategoryData.add(position, category);
    }

    /**
     * Returns this for chaining. Unlike the constructor, it does not check the id against the
     * database.
     */
    public CategoryListAdapter setSelectedIdString(String selectedIdString) {
        mSelectedIdString = selectedIdString;
        return this;
    }

    public static class CategoryItemViewHolder {
        public ImageView iconImage;
        public TextView nameText;
        public RadioButton selectRadio;
        public ImageView deleteImage;
        public ImageView editImage;
    }

}
