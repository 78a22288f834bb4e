/*
 * Click action that shares a history card. It builds a text from a header pattern, the given name,
 * the card title and content, and a footer. It then captures the card view, rounds its corners,
 * composes a share image, and hands the text and image to the share helper.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.daysmatter.models.HistoryCardItem;

import java.text.MessageFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 分享
 */
public final class ShareHistoryCardAction extends FunctionBase implements Function1<View, Unit> {
    public final HistoryCardFragment host;
    public final String name;

    @Override
    public Unit invoke(View view) {
        StringBuilder shareText = new StringBuilder();
        String header = host.getString(2131886584);
        HistoryCardItem cardItem = host.cardItem;
        // When the card item is null, the title and content are still formatted and appended, and
        // they appear as the text null.
        String title = (cardItem == null) ? null : cardItem.getTitle();
        String name = this.name;
        shareText.append(MessageFormat.format(header, name, title)).append(' ');
        shareText.append((cardItem != null) ? cardItem.getContent() : null).append('\n');
        shareText.append(host.getString(2131886567));
        Bitmap captureView = ViewBitmapUtil.captureView(host.getBinding().card);
        int objWidth = captureView.getWidth();
        int objHeight = captureView.getHeight();
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded shape stay
        // transparent.
        Bitmap roundedCard = Bitmap.createBitmap(objWidth, objHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedCard);
        RectF cardRect = new RectF(0.0f, 0.0f, roundedCard.getWidth(), roundedCard.getHeight());
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(host.getHostContext(), 2131099679));
        // The rounded rectangle, with a 30 pixel corner radius, is drawn first so that the SRC_IN
        // draw below keeps capture pixels only inside it.
        canvas.drawRoundRect(cardRect, 30.0f, 30.0f, paint);
        // Clip the captured card to the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(captureView, 0.0f, 0.0f, paint);
        Bitmap createCardShareBitmap = AppHelper.composeShareImage(host.getHostActivity(), roundedCard);
        // The provider authority string lets the share helper expose the image file to the
        // receiving app.
        CSShareHelper.shareTextImage(host.getHostActivity(), host.getString(2131886562), shareText.toString(), host.getString(R.string.app_name), createCardShareBitmap, "com.calvotro.daysmatter.fileProvider");
        return Unit.INSTANCE;
    }

    public ShareHistoryCardAction(HistoryCardFragment host, String name) {
        super(1);
        this.host = host;
        this.name = name;
    }
}
