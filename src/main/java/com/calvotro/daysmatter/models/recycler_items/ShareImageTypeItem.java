/*
 * Models one selectable share-template entry in a list and binds it to a row. The item holds an
 * id, a display name, a selection flag, a pro-only flag, a background flag and a click listener.
 * The nested holder's bindTo reads the item to build a thumbnail asset path from the id and set
 * the name text. It also copies the selection flag to the row, picks one of two foreground
 * drawables, and attaches a click listener built from the item.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.o0oOooOO;
import com.calvotro.daysmatter.o0ooOOOO;
import com.calvotro.daysmatter.oO0O0;
import com.calvotro.daysmatter.ooOo0o0O;

public class ShareImageTypeItem extends o0ooOOOO.OooO0OO {

    /**
     * getLayoutId returns this constant, so the same value serves as both the item's view type and
     * its layout id.
     */
    public static final int VIEW_TYPE = 2131558592;

    private String name;

    public String id;

    /**
     * Defaults to false; bindTo copies it onto itemView on every bind, so changing it takes effect
     * only after the row is rebound.
     */
    private boolean selected;

    private OnItemClickListener mOnItemClickListener;
    private boolean needPro;
    private boolean hasBackGround;


    /**
     * Leaves every field null or false, so id and name must be set before binding; with a null id
     * the thumbnail path ends in "thumb_null.png".
     */
    public ShareImageTypeItem() {
    }

    /**
     * Shorthand constructor: the item is not pro-only (needPro false) and hasBackGround is true.
     */
    public ShareImageTypeItem(String id, String name, OnItemClickListener onItemClickListener) {
        this(id, name, false, true, onItemClickListener);
    }

    public ShareImageTypeItem(String id, String name, boolean needPro, boolean hasBackGround, OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        this.name = name;
        this.id = id;
        this.needPro = needPro;
        this.hasBackGround = hasBackGround;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this so setters can be chained, e.g. new
     * ShareImageTypeItem().setId(id).setName(name); setNeedPro and setHasBackGround return void
     * and cannot be chained.
     */
    public ShareImageTypeItem setId(String id) {
        this.id = id;
        return this;
    }

    public ShareImageTypeItem setName(String name) {
        this.name = name;
        return this;
    }

    public ShareImageTypeItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public ShareImageTypeItem setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }
    public void setNeedPro(boolean needPro) {
        this.needPro = needPro;
    }
    public void setHasBackGround(boolean hasBackGround) {
        this.hasBackGround = hasBackGround;
    }
    public boolean isNeedPro() {
        return needPro;
    }
    public boolean isHasBackGround() {
        return hasBackGround;
    }
    public static class ImageTypeViewHolder extends o0ooOOOO.OooO0O0<ShareImageTypeItem> {

        public ImageTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(ShareImageTypeItem o) {
            TextView textView = (TextView) getView(R.id.btn_a);

            ImageView imageView = (ImageView) getView(R.id.image_a);
            // The id is inserted verbatim, so id "3" gives ".../thumb/a_ico_export_thumb_3.png".
            String path = "assets://cl_assets_dmtr/assets/share_templates/thumb/a_ico_export_thumb_" + o.getId() + ".png";
            Bitmap bitmap = ooOo0o0O.OooO0o().OooOO0(path);
            imageView.setImageBitmap(bitmap);

            textView.setText(o.getName());
            // Sets the row's selected state so selected-state drawables on the row can reflect the
            // item.
            itemView.setSelected(o.isSelected());
            FrameLayout container = (FrameLayout) getView(R.id.container_foreground);
            boolean isPro = oO0O0.OooO0Oo(itemView.getContext());
            // Pro-only templates show a lock overlay for non-pro users
            if (o.isNeedPro() && !isPro){
                // Both branches set a foreground, so a recycled row never keeps the previous
                // item's overlay.
                container.setForeground(itemView.getContext().getResources().getDrawable(2131231151));
            }else{
                container.setForeground(itemView.getContext().getResources().getDrawable(2131231150));
            }

            // A new listener is built around the item being bound each time, not once per holder.
            ViewHelper.setOnClickListenerWithoutDuplicate(itemView, new o0oOooOO(o));
        }

    }

    public interface OnItemClickListener {
        /**
         * The callback receives the clicked view, a type string and the item.
         */
        void onItemClick(View view, String type, ShareImageTypeItem o);
    }
}
