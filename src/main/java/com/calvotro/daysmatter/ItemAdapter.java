/*
 * Generic RecyclerView adapter driven by a list of ListItem objects. Each item's layout id serves
 * as its view type; ViewHolderFactory inflates that layout and wraps it in an ItemViewHolder
 * subclass, and onBindViewHolder hands the item at the position to that holder's bindTo.
 * ItemViewHolder caches the child views it looks up and offers chainable setters for text, images
 * and visibility. A null items list reports zero items.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case getItemCount returns 0.
     */
    public List<? extends ListItem> items;
    public ViewHolderFactory viewHolderFactory;

    public ItemAdapter(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    /**
     * bindTo is called through the raw type, so a holder whose T does not match the item's class
     * fails with a ClassCastException at the call.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindTo(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the item's stable id, which is RecyclerView.NO_ID unless the item overrides
     * getItemStableId.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getItemStableId();
    }

    /**
     * The view type is the item's layout id, which onCreateViewHolder passes on to the factory.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    public static abstract class ItemViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindTo(T item);

        /**
         * Looks up a child view once and caches it by id. The cast to the caller's type is
         * unchecked, so a wrong type fails where the result is used. An id that is not found is
         * stored as null and looked up again on the next call.
         */
        public <E extends View> E getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = this.itemView.findViewById(id);
                views.put(id, view);
            }
            return (E) view;
        }

        /**
         * Each setter skips ids that are not in the item view and returns this, so calls can be
         * chained.
         */
        public ItemViewHolder setImageUri(int id, Uri uri) {
            ImageView imageView = getView(id);
            if (imageView != null) {
                imageView.setImageURI(uri);
            }
            return this;
        }

        public ItemViewHolder setVisible(int id, boolean visible) {
            View view = getView(id);
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public ItemViewHolder setText(int id, CharSequence text) {
            TextView textView = getView(id);
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }
    }

    public static abstract class ViewHolderFactory {
        public LayoutInflater mInflater;

        public ViewHolderFactory(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Inflates the layout without attaching it to the container, as RecyclerView requires,
         * then lets the subclass build the holder. getLayoutIdByType returns the type unchanged,
         * so unless a subclass overrides it, each view type must be a layout resource id.
         */
        public ItemViewHolder createViewHolder(ViewGroup container, int layoutType) {
            return createViewHolder(mInflater.inflate(getLayoutIdByType(layoutType), container, false), layoutType);
        }

        public int getLayoutIdByType(int layoutId) {
            return layoutId;
        }

        public abstract ItemViewHolder createViewHolder(View itemView, int layoutType);
    }

    /**
     * layoutId is set by the base constructor, which calls getLayoutId before the subclass's field
     * initializers run, so getLayoutId must not read subclass instance fields.
     */
    public static abstract class ListItem {
        public int layoutId;

        public ListItem() {
            layoutId = getLayoutId();
        }

        public abstract @LayoutRes
        int getLayoutId();

        public long getItemStableId() {
            return RecyclerView.NO_ID;
        }

        public int getItemViewType() {
            return layoutId;
        }
    }
}
