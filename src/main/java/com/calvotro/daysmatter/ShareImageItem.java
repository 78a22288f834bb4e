/*
 * List item for one share-image type, and the view holder that shows it. The item holds the name,
 * cover url, pro flag, selection state, foreground and paddings. When bound, the holder copies
 * each of these onto the row's views and installs an ItemClickHandler that reports clicks to the
 * item's listener. Covers are loaded only through the item's ImageLoader, so with none set the
 * cover image is left as it was.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_app.R;

public class ShareImageItem extends ItemAdapter.ListItem {
    public static final ShareImageItem EMPTY = null;
    public String id;
    public String name;
    public String coverImage;
    public ImageLoader imageLoader;

    public interface ItemClickListener {
        void onItemClick(View view, String id, ShareImageItem item);
    }
    public boolean isPro;
    public ItemClickListener clickListener;
    public int framePadding;
    public int itemPadding;
    public boolean selected;
    /**
     * Used both as the layout to inflate and as the view type that ShareImageViewHolderFactory
     * matches to build this holder.
     */
    public static final int LAYOUT_ID = R.layout.cs_item_share_image_type;
    public Drawable foreground;

    public ShareImageItem(String id, String name, boolean isPro, ItemClickListener clickListener) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.isPro = isPro;
        this.clickListener = clickListener;
        // Paddings are converted from dp once, at construction: 2 dp around the image frame and 8
        // dp around the whole row.
        framePadding = AppHelper.dpToPxFromInt(2);
        itemPadding = AppHelper.dpToPxFromInt(8);
    }

    public interface ImageLoader {
        public void loadImage(ImageView imageView, String url);
    }
    @Override
    public int getLayoutId() {
        return LAYOUT_ID;
    }

    public static final class ShareImageViewHolder extends ItemAdapter.ItemViewHolder {

        public ShareImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bindTo(ItemAdapter.ListItem listItem) {
            ShareImageItem item = (ShareImageItem) listItem;
            // A null item leaves the row as it was, including any click listener from an earlier
            // bind.
            if (item != null) {
                TextView textName = (TextView) getView(R.id.text_title);
                ImageView imageCover = (ImageView) getView(R.id.image_cover);
                ImageView imagePro = (ImageView) getView(R.id.image_pro);
                ImageLoader imageLoader = item.imageLoader;
                if (imageLoader != null) {
                    Intrinsics.checkNotNullExpressionValue(imageCover, "imageCover");
                    imageLoader.loadImage(imageCover, item.coverImage);
                }
                Intrinsics.checkNotNullExpressionValue(textName, "textName");
                textName.setText(item.name);
                View view = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                // Selected state is set on the whole row, so state-based drawables anywhere in it
                // can mark the chosen type.
                view.setSelected(item.selected);
                FrameLayout imageWrapper = (FrameLayout) getView(R.id.view_wrapper);
                Intrinsics.checkNotNullExpressionValue(imageWrapper, "imageWrapper");
                imageWrapper.setForeground(item.foreground);
                imageWrapper.setPadding(item.framePadding, item.framePadding, item.framePadding, item.framePadding);
                this.itemView.setPadding(item.itemPadding, item.itemPadding, item.itemPadding, item.itemPadding);
                Intrinsics.checkNotNullExpressionValue(imagePro, "imagePro");
                // The pro badge is GONE rather than invisible, so it takes no space on free items.
                imagePro.setVisibility(item.isPro ? View.VISIBLE : View.GONE);
                // A new handler on each bind ties the click to the item now shown, since holders
                // are reused for other rows.
                this.itemView.setOnClickListener(new ItemClickHandler(item));
            }
        }
    }
}
