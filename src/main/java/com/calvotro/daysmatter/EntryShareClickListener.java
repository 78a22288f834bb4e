/*
 * Builds a card image of the current category's list and shares it. onClick captures the
 * activity's list view as a bitmap and draws the category title and today's date above it on a
 * content bitmap. It then places that content in a larger card bitmap with frame pieces and either
 * the user's background image or a built-in texture and gradient. The card goes to CSShareHelper
 * with localized subject and body text, followed by an analytics event. When there is nothing to
 * capture, the user sees a toast and nothing is shared.
 */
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

public final class EntryShareClickListener implements View.OnClickListener {
    public final EntryListActivity activity;

    public EntryShareClickListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bitmap background;
        DateCardAdapter dateCardAdapter = this.activity.listAdapter;
        Bitmap shareImage = null;
        // i does two jobs: it is the y cursor of the background tiling loop and, in the
        // no-background branch where it is still 0, the gradient's end colour.
        int i = 0;
        // With no adapter, an empty list or no list view, shareImage stays null and the user gets a
        // toast instead of a share.
        if (dateCardAdapter != null && dateCardAdapter.getCount() > 0 && this.activity.listView != null) {
            int gap = ViewHelper.dp2px(12.0f);
            // The list is captured for 90% of the screen width; that bitmap's width becomes the
            // width of the content area, and title and date are centred against it.
            Bitmap listImage = ViewBitmapUtil.captureListView(this.activity.listView, (int) (((double) ViewHelper.getScreenWidth(this.activity)) * 0.9d));
            int listHeight = listImage.getHeight();
            int width = listImage.getWidth();
            String date = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL).format(Calendar.getInstance().getTime());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect titleBounds = new Rect();
            paint.setTextSize((float) ViewHelper.dp2px(24.0f));
            String title = this.activity.categoryTitle;
            // Text is measured at the same sizes it is later drawn at (24 dp title, 13 dp date),
            // so the measured height, bottom minus top, matches the drawn text.
            paint.getTextBounds(title, 0, title.length(), titleBounds);
            int titleHeight = titleBounds.bottom - titleBounds.top;
            Rect dateBounds = new Rect();
            paint.setTextSize((float) ViewHelper.dp2px(13.0f));
            paint.getTextBounds(date, 0, date.length(), dateBounds);
            int dateHeight = dateBounds.bottom - dateBounds.top;
            // Content stacks gap, title, gap, date, gap, list, gap and is never shorter than 400
            // dp. Example: gap 36 px, title 60, date 35 and list 900 give 144 + 995 = 1139, which
            // becomes 1200 if 400 dp is 1200 px.
            int contentHeight = Math.max((gap * 4) + listHeight + titleHeight + dateHeight, ViewHelper.dp2px(400.0f));
            background = this.activity.backgroundImageUri != null ? ImageCache.instance.getBitmap(this.activity.backgroundImageUri) : null;
            // Over a background image the text is white with a drop shadow so it stays readable;
            // otherwise theme foreground colours are used.
            int titleColor = background == null ? this.activity.getResources().getColor(R.color.cs_foreground_dark) : this.activity.getResources().getColor(R.color.cs_overlay_content_white);
            int dateColor;
            if (background == null) {
                dateColor = this.activity.getResources().getColor(R.color.token_theme_foreground_55_dark);
            } else {
                dateColor = this.activity.getResources().getColor(R.color.cs_overlay_content_white);
            }
            Bitmap content = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(content);
            paint.setColor(titleColor);
            paint.setTextSize((float) ViewHelper.dp2px(24.0f));
            if (background != null) {
                paint.setShadowLayer((float) ViewHelper.dp2px(2.0f), 0.0f, (float) ViewHelper.dp2px(2.0f), Color.parseColor("#50000000"));
            }
            // Centred using titleBounds.right as the text width. The baseline sits one gap plus the title
            // height below the top.
            canvas.drawText(this.activity.categoryTitle, (float) ((width - titleBounds.right) / 2), (float) (gap + titleHeight), paint);
            paint.setColor(dateColor);
            if (background != null) {
                paint.setShadowLayer((float) ViewHelper.dp2px(1.0f), 0.0f, (float) ViewHelper.dp2px(1.0f), Color.parseColor("#30000000"));
            }
            paint.setTextSize((float) ViewHelper.dp2px(13.0f));
            canvas.drawText(date, (float) ((width - dateBounds.right) / 2), (float) ((titleHeight + dateHeight) + (gap * 2)), paint);
            // The shadow is cleared so the divider lines are drawn flat, in the date colour still
            // set on the paint.
            paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            int lineInset = ViewHelper.dp2px(6.0f);
            // Two rules flank the date near its vertical middle: the left one runs from the inset
            // to just before the date's left edge, the right one from just past its right edge to
            // the inset from the far edge.
            canvas.drawLine((float) lineInset, (float) ((gap * 2) + titleHeight + dateBounds.bottom + (dateHeight / 2)), (float) (((width - dateBounds.right) / 2) - lineInset), (float) ((gap * 2) + titleHeight + dateBounds.bottom + (dateHeight / 2)), paint);
            canvas.drawLine((float) ((width - ((width - dateBounds.right) / 2)) + lineInset), (float) ((dateHeight / 2) + (titleHeight + dateBounds.bottom) + (gap * 2)), (float) (width - lineInset), (float) (((dateHeight / 2) + (titleHeight + dateBounds.bottom)) + (gap * 2)), paint);
            // Content and list share one width, so the list sits at x 0, one gap below the date;
            // the fourth gap in contentHeight stays free below it.
            canvas.drawBitmap(listImage, (float) ((width - width) / 2), (float) (((gap * 3) + titleHeight) + dateHeight), (Paint) null);
            int margin = ViewHelper.dp2px(10.0f);
            int sideMargin = ViewHelper.dp2px(10.0f);
            Bitmap frameBottomRight = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_right);
            Bitmap frameBottomLeft = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_left);
            Bitmap frameBottomMiddleUp = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_middle_up);
            Bitmap frameBottomMiddleLow = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_bottom_middle_low);
            Bitmap frameTop = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_card_frame_up);
            int topAndContentHeight = frameTop.getHeight() + content.getHeight();
            // From the top, the card holds a margin, the top frame, a margin, the content, a
            // margin, the bottom frame row and a final margin, four margins in all. The width adds
            // one side margin on each side of the content.
            int cardHeight = (margin * 4) + topAndContentHeight + frameBottomRight.getHeight();
            int cardWidth = (sideMargin * 2) + content.getWidth();
            Bitmap card = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
            Canvas cardCanvas = new Canvas(card);
            if (background != null) {
                // Tile the background image vertically over the whole card
                Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                int backgroundHeight = background.getHeight();
                float aspectRatio = ((float) background.getWidth()) / ((float) backgroundHeight);
                float cardWidthF = (float) cardWidth;
                // Tiles keep the image's aspect ratio at card width: a 1000x500 image on a 1020 px
                // card gives 510 px tiles at y 0, 510, 1020 and so on until the card height is
                // reached, with the last tile clipped.
                int tileHeight = (int) (cardWidthF / aspectRatio);
                while (i < cardHeight) {
                    cardCanvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, i, cardWidth, i + tileHeight), tilePaint);
                    i += tileHeight;
                }
                tilePaint.setColor(Color.parseColor("#30000000"));
                cardCanvas.drawRect(0.0f, 0.0f, cardWidthF, (float) (frameTop.getHeight() + (margin * 2)), tilePaint);
            } else {
                BitmapDrawable texture = (BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.bg_card_texture);
                texture.setBounds(0, 0, cardWidth, cardHeight);
                Drawable gradient = this.activity.getResources().getDrawable(R.drawable.bg_card_radiant_gradient);
                // The gradient drawable spans from one margin below the top frame down to the
                // bottom frame height plus two margins above the card's bottom edge.
                gradient.setBounds(0, frameTop.getHeight() + margin, cardWidth, cardHeight - frameBottomLeft.getHeight() - (margin * 2));
                texture.draw(cardCanvas);
                Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Radial wash centred at 82% of the width on the top edge, with a radius of 1.4
                // card widths, fading to i, which is 0 here and so fully transparent.
                gradientPaint.setShader(new RadialGradient(cardCanvas.getWidth() * 0.82f, 0.0f, cardCanvas.getWidth() * 1.4f, Color.parseColor("#C0A49279"), i, Shader.TileMode.CLAMP));
                cardCanvas.drawRect(0.0f, 0.0f, (float) cardCanvas.getWidth(), (float) cardCanvas.getHeight(), gradientPaint);
                gradient.draw(cardCanvas);
            }
            cardCanvas.drawBitmap(frameTop, (float) ((cardWidth / 2) - (frameTop.getWidth() / 2)), (float) margin, (Paint) null);
            cardCanvas.drawBitmap(content, (float) sideMargin, (float) (((margin * 2) + frameTop.getHeight()) - 0), (Paint) null);
            // The bottom row starts one margin below the content; adding the bottom frame height
            // and the last margin reaches exactly cardHeight.
            int bottomRowTop = content.getHeight() + (margin * 3) + frameTop.getHeight() + 0;
            cardCanvas.drawBitmap(frameBottomLeft, (float) sideMargin, (float) bottomRowTop, (Paint) null);
            // The two middle pieces sit 4 dp to the right of the left piece, and the lower one
            // sits 4 dp below the upper one.
            cardCanvas.drawBitmap(frameBottomMiddleUp, (float) (sideMargin + frameBottomLeft.getWidth() + ViewHelper.dp2px(4.0f)), (float) bottomRowTop, (Paint) null);
            cardCanvas.drawBitmap(frameBottomMiddleLow, (float) (sideMargin + frameBottomLeft.getWidth() + ViewHelper.dp2px(4.0f)), (float) (frameBottomMiddleUp.getHeight() + bottomRowTop + ViewHelper.dp2px(4.0f)), (Paint) null);
            cardCanvas.drawBitmap(frameBottomRight, (float) ((cardWidth - sideMargin) - frameBottomRight.getWidth()), (float) bottomRowTop, (Paint) null);
            cardCanvas.save();
            cardCanvas.restore();
            // Intermediate bitmaps are recycled once drawn onto the card; the card itself is kept
            // because it is the image being shared.
            content.recycle();
            frameBottomRight.recycle();
            frameBottomLeft.recycle();
            frameTop.recycle();
            shareImage = card;
        }
        if (shareImage == null) {
            // With nothing to share, a toast is shown and the method returns before any analytics
            // is logged.
            Toast.makeText(this.activity, this.activity.getString(R.string.share_escape), Toast.LENGTH_SHORT).show();
            return;
        }
        // The body text is the share_content pattern with the category title filled in by
        // MessageFormat, followed by the app name.
        CSShareHelper.shareTextImage(this.activity, this.activity.getString(R.string.share_subject), MessageFormat.format(this.activity.getString(R.string.share_content), this.activity.categoryTitle) + this.activity.getString(R.string.app_name), this.activity.getTitle().toString(), shareImage, "com.calvotro.daysmatter.fileProvider");
        AnalyticsLogger.logShareEvent("dm_book", this.activity.categoryTitle);
    }
}
