package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Builds a shareable card image of the current entry list and hands it to the share sheet.
 */
public final class EntryShareClickListener implements View.OnClickListener {
    public final EntryListActivity activity;

    public EntryShareClickListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bitmap bitmap;
        DateCardAdapter dateCardAdapter = this.activity.listAdapter;
        Bitmap bitmap2 = null;
        int i = 0;
        // With no adapter, an empty list or no list view, bitmap2 stays null and the user gets a
        // toast instead of a share.
        if (dateCardAdapter != null && dateCardAdapter.getCount() > 0 && this.activity.listView != null) {
            int dp2px = ViewHelper.dp2px(12.0f);
            // The list is captured at 90% of the screen width, and that width sets the width of
            // the whole card.
            Bitmap bitmap4 = ViewBitmapUtil.captureListView(this.activity.listView, (int) (((double) ViewHelper.getScreenWidth(this.activity)) * 0.9d));
            int height = bitmap4.getHeight();
            int width = bitmap4.getWidth();
            String date = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL).format(Calendar.getInstance().getTime());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect rect = new Rect();
            paint.setTextSize((float) ViewHelper.dp2px(24.0f));
            String str = this.activity.categoryTitle;
            paint.getTextBounds(str, 0, str.length(), rect);
            int height2 = rect.bottom - rect.top;
            Rect rect2 = new Rect();
            paint.setTextSize((float) ViewHelper.dp2px(13.0f));
            paint.getTextBounds(date, 0, date.length(), rect2);
            int height3 = rect2.bottom - rect2.top;
            // The content height covers four 12dp gaps plus the list, title and date heights, with
            // a floor of 400dp. For example, at 24px per gap with a 1000px list, 40px title and
            // 20px date: 96 + 1060 = 1156.
            int max = Math.max((dp2px * 4) + height + height2 + height3, ViewHelper.dp2px(400.0f));
            bitmap = this.activity.subtitleText != null ? ImageCache.instance.getBitmap(this.activity.subtitleText) : null;
            // Over a background image the text is light and shadowed; without one it uses the dark
            // foreground colours.
            int colorId = bitmap == null ? this.activity.getResources().getColor(R.color.cs_foreground_dark) : this.activity.getResources().getColor(R.color.cs_overlay_content_white);
            int i2;
            if (bitmap == null) {
                i2 = this.activity.getResources().getColor(R.color.token_theme_foreground_55_dark);
            } else {
                i2 = this.activity.getResources().getColor(R.color.cs_overlay_content_white);
            }
            Bitmap createBitmap = Bitmap.createBitmap(width, max, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            paint.setColor(colorId);
            paint.setTextSize((float) ViewHelper.dp2px(24.0f));
            if (bitmap != null) {
                paint.setShadowLayer((float) ViewHelper.dp2px(2.0f), 0.0f, (float) ViewHelper.dp2px(2.0f), Color.parseColor("#50000000"));
            }
            // Centred using rect.right as the text width. The baseline sits one gap plus the title
            // height below the top.
            canvas.drawText(this.activity.categoryTitle, (float) ((width - rect.right) / 2), (float) (dp2px + height2), paint);
            paint.setColor(i2);
            if (bitmap != null) {
                paint.setShadowLayer((float) ViewHelper.dp2px(1.0f), 0.0f, (float) ViewHelper.dp2px(1.0f), Color.parseColor("#30000000"));
            }
            paint.setTextSize((float) ViewHelper.dp2px(13.0f));
            canvas.drawText(date, (float) ((width - rect2.right) / 2), (float) ((height2 + height3) + (dp2px * 2)), paint);
            // The shadow is cleared so the divider lines and the list are drawn flat.
            paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            int dp2px2 = ViewHelper.dp2px(6.0f);
            // The two divider lines run at the date's vertical middle, from 6dp off each edge to
            // 6dp short of the centred date text.
            canvas.drawLine((float) dp2px2, (float) ((dp2px * 2) + height2 + rect2.bottom + (height3 / 2)), (float) (((width - rect2.right) / 2) - dp2px2), (float) ((dp2px * 2) + height2 + rect2.bottom + (height3 / 2)), paint);
            canvas.drawLine((float) ((width - ((width - rect2.right) / 2)) + dp2px2), (float) ((height3 / 2) + (height2 + rect2.bottom) + (dp2px * 2)), (float) (width - dp2px2), (float) (((height3 / 2) + (height2 + rect2.bottom)) + (dp2px * 2)), paint);
            // The list starts below three gaps plus the title and date heights.
            canvas.drawBitmap(bitmap4, (float) ((width - width) / 2), (float) (((dp2px * 3) + height2) + height3), (Paint) null);
            int dp2px3 = ViewHelper.dp2px(10.0f);
            int dp2px4 = ViewHelper.dp2px(10.0f);
            Bitmap decodeResource = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_right);
            Bitmap decodeResource2 = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_left);
            Bitmap decodeResource3 = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_middle_up);
            Bitmap decodeResource4 = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_middle_low);
            Bitmap decodeResource5 = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_up);
            // The outer card is the content plus 10dp margins: two at the sides, and four vertical
            // gaps around the top and bottom frame pieces.
            int height4 = decodeResource5.getHeight() + createBitmap.getHeight();
            int height5 = (dp2px3 * 4) + height4 + decodeResource.getHeight();
            int width2 = (dp2px4 * 2) + createBitmap.getWidth();
            Bitmap createBitmap2 = Bitmap.createBitmap(width2, height5, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            if (bitmap != null) {
                // Tile the background image vertically over the whole card
                Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                int height6 = bitmap.getHeight();
                float width3 = ((float) bitmap.getWidth()) / ((float) height6);
                float f = (float) width2;
                // Tile height keeps the image's aspect ratio at full card width. For example, a
                // 300x600 image on a 680px card gives 680 / 0.5 = 1360px per tile.
                int i5 = (int) (f / width3);
                while (i < height5) {
                    canvas2.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, i, width2, i + i5), paint2);
                    i += i5;
                }
                paint2.setColor(Color.parseColor("#30000000"));
                // Darkens the header band, which covers the top frame piece and two margins.
                canvas2.drawRect(0.0f, 0.0f, f, (float) (decodeResource5.getHeight() + (dp2px3 * 2)), paint2);
            } else {
                BitmapDrawable bitmapDrawable2 = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.bg_card_texture);
                bitmapDrawable2.setBounds(0, 0, width2, height5);
                Drawable drawable = this.activity.getResources().getDrawable(R.drawable.bg_card_radiant_gradient);
                drawable.setBounds(0, decodeResource5.getHeight() + dp2px3, width2, height5 - decodeResource2.getHeight() - (dp2px3 * 2));
                bitmapDrawable2.draw(canvas2);
                Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
                // i is still 0 on this branch, so the gradient fades from the tint to fully
                // transparent.
                paint3.setShader(new RadialGradient(canvas2.getWidth() * 0.82f, 0.0f, canvas2.getWidth() * 1.4f, Color.parseColor("#C0A49279"), i, Shader.TileMode.CLAMP));
                canvas2.drawRect(0.0f, 0.0f, (float) canvas2.getWidth(), (float) canvas2.getHeight(), paint3);
                drawable.draw(canvas2);
            }
            canvas2.drawBitmap(decodeResource5, (float) ((width2 / 2) - (decodeResource5.getWidth() / 2)), (float) dp2px3, (Paint) null);
            // The content sits below the top frame piece and two margins, inset by the side
            // margin.
            canvas2.drawBitmap(createBitmap, (float) dp2px4, (float) (((dp2px3 * 2) + decodeResource5.getHeight()) - 0), (Paint) null);
            int height7 = createBitmap.getHeight() + (dp2px3 * 3) + decodeResource5.getHeight() + 0;
            canvas2.drawBitmap(decodeResource2, (float) dp2px4, (float) height7, (Paint) null);
            canvas2.drawBitmap(decodeResource3, (float) (dp2px4 + decodeResource2.getWidth() + ViewHelper.dp2px(4.0f)), (float) height7, (Paint) null);
            canvas2.drawBitmap(decodeResource4, (float) (dp2px4 + decodeResource2.getWidth() + ViewHelper.dp2px(4.0f)), (float) (decodeResource3.getHeight() + height7 + ViewHelper.dp2px(4.0f)), (Paint) null);
            canvas2.drawBitmap(decodeResource, (float) ((width2 - dp2px4) - decodeResource.getWidth()), (float) height7, (Paint) null);
            canvas2.save();
            canvas2.restore();
            // Intermediate bitmaps are recycled only after their last draw into the card;
            // recycling any earlier would break the drawing.
            createBitmap.recycle();
            decodeResource.recycle();
            decodeResource2.recycle();
            decodeResource5.recycle();
            bitmap2 = createBitmap2;
        }
        // Null here means the share preconditions above were not met.
        if (bitmap2 == null) {
            Toast.makeText(this.activity, this.activity.getString(R.string.share_escape), Toast.LENGTH_SHORT).show();
            return;
        }
        CSShareHelper.shareTextImage(this.activity, this.activity.getString(R.string.share_subject), MessageFormat.format(this.activity.getString(R.string.share_content), this.activity.categoryTitle) + this.activity.getString(R.string.app_name), this.activity.getTitle().toString(), bitmap2, "com.calvotro.daysmatter.fileProvider");
        AnalyticsLogger.logShareEvent("dm_book", this.activity.categoryTitle);
    }
}
