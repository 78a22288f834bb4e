/*
 * Drives a RecyclerView from a list of item models whose layout resource id doubles as the view
 * type. Each model reports its layout through getItemViewType, the adapter hands that number to a
 * factory subclass, which inflates it as a layout and wraps the view in a holder; binding then
 * passes the model at that position to the holder's bindTo. setDataList only stores the list
 * reference and raises no change notification.
 */
package com.calvotro.clover_app.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CSCommonRVAdapter<T extends CSCommonRVAdapter.CSListItemModel> extends RecyclerView.Adapter<CSCommonRVAdapter.CSCommonViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied; a null list reports zero items.
     */
    public List<? extends CSListItemModel> dataList;
    public CSCommonRVFactory factory;

    public CSCommonRVAdapter(Context context, CSCommonRVFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    public List<? extends CSListItemModel> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        int out = 0;
        if (dataList != null)
            out = dataList.size();
        return out;
    }

    @Override
    public int getItemViewType(int viewPosition) {
        // The value returned here reaches onCreateViewHolder as viewType and, by default, is
        // inflated as a layout id.
        return dataList.get(viewPosition).getItemViewType();
    }

    public void setDataList(List<? extends CSListItemModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onBindViewHolder(CSCommonViewHolder holder, int position) {
        holder.bindTo(dataList.get(position));
    }

    @Override
    public CSCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    public static abstract class CSCommonRVFactory {
        public LayoutInflater inflater;

        public CSCommonRVFactory(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public CSCommonViewHolder createViewHolder(ViewGroup parent, int itemType) {
            View itemView = inflater.inflate(getLayoutResId(itemType), parent, false);
            return createHolder(itemView, itemType);
        }

        @LayoutRes
        public int getLayoutResId(int itemType) {
            return itemType;
        }

        public abstract CSCommonViewHolder createHolder(View itemView, int viewType);
    }

    public static abstract class CSListItemModel {
        /**
         * Filled in by a field initializer, so getLayoutId runs during construction, before any
         * subclass field or constructor body; its result must not depend on them.
         */
        public int layoutId = getLayoutId();

        @LayoutRes
        public abstract int getLayoutId();

        public int getItemViewType() {
            return layoutId;
        }
    }

    public static abstract class CSCommonViewHolder<T extends CSListItemModel> extends RecyclerView.ViewHolder {
        public final SparseArray<View> views = new SparseArray<>();

        public CSCommonViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindTo(T data);

        /**
         * Looks each id up once and caches the view in views; the cast is unchecked, so a wrong
         * target type fails with ClassCastException where the result is assigned, and an id that
         * is not found comes back as null.
         */
        public <E extends View> E getView(int resId) {
            View target = views.get(resId);
            if (target == null) {
                target = itemView.findViewById(resId);
                views.put(resId, target);
            }
            return (E) target;
        }

        /**
         * These setters skip ids that are absent and return this so calls can be chained.
         */
        public CSCommonViewHolder setImageUri(int resId, Uri uri) {
            ImageView imageView = getView(resId);
            if (imageView != null) {
                imageView.setImageURI(uri);
            }
            return this;
        }

        public CSCommonViewHolder setText(int resId, CharSequence text) {
            TextView textView = getView(resId);
            if (textView != null)
                textView.setText(text);
            return this;
        }

        public CSCommonViewHolder setVisible(int resId, boolean visiable) {
            View view = getView(resId);
            if (view != null) {
                // false uses GONE, so the hidden view also gives up its layout space.
                view.setVisibility(visiable ? View.VISIBLE : View.GONE);
            }
            return this;
        }
    }
}
