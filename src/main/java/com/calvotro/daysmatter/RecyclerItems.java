package com.calvotro.daysmatter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of the Kotlin screens (stickers, default matters, album pages, cloud pages).
 * Like ItemAdapter, each item picks its own view type (by default its layout id) and stable id,
 * and the factory turns that type into a holder.
 */
public class RecyclerItems extends RecyclerView.Adapter<RecyclerItems.ItemViewHolder> {
    /**
     * May be null, and then the list shows no rows. Anyone replacing it must notify the adapter.
     */
    public List<? extends BaseItem> items;
    public Factory factory;

    public RecyclerItems(Factory factory) {
        this.factory = factory;
    }

    public List<? extends BaseItem> getDataList() {
        return items;
    }

    /**
     * Puts the rows of the list in place of the rows of this view type, where the first of them
     * stood (at the end when there were none); rows of other types stay.
     */
    public void setList(List<? extends BaseItem> list, int viewType) {
        List<BaseItem> rows = new ArrayList<>();
        int at = -1;
        if (items != null) {
            for (BaseItem item : items) {
                if (item.getItemViewType() == viewType) {
                    if (at < 0) {
                        at = rows.size();
                    }
                } else {
                    rows.add(item);
                }
            }
        }
        rows.addAll(at < 0 ? rows.size() : at, list);
        items = rows;
        notifyDataSetChanged();
    }

    /** A drag moved the row at from to to. */
    public void onItemMoved(int from, int to) {
        if (items == null || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        List<BaseItem> rows = new ArrayList<>(items);
        rows.add(to, rows.remove(from));
        items = rows;
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bindTo(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemStableId();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    /**
     * Caches child views by id, so findViewById runs once per id per holder.
     */
    public static abstract class ItemViewHolder<T extends BaseItem> extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindTo(T itemModel);

        public <E extends View> E getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = this.itemView.findViewById(id);
                views.put(id, view);
            }
            return (E) view;
        }

        public ItemViewHolder<T> setVisible(int id, boolean visible) {
            View view = getView(id);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public ItemViewHolder<T> setText(int id, CharSequence text) {
            TextView textView = getView(id);
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }
    }

    public static abstract class Factory {
        public LayoutInflater mInflater;

        public Factory(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public ItemViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(mInflater.inflate(getLayoutIdByType(viewType), parent, false), viewType);
        }

        /**
         * Identity by default: the view type is the layout resource id.
         */
        public int getLayoutIdByType(int viewType) {
            return viewType;
        }

        public abstract ItemViewHolder<?> createViewHolder(View itemView, int viewType);
    }

    public static abstract class BaseItem {
        public BaseItem() {
        }

        public abstract @LayoutRes
        int getLayoutId();

        public long getItemStableId() {
            return RecyclerView.NO_ID;
        }

        public int getItemViewType() {
            return getLayoutId();
        }
    }
}
