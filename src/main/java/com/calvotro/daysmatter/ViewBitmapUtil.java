/*
 * Turns views into bitmaps and loads remote images as bitmaps. captureListView measures and draws
 * every non-banner row of a list's adapter into one tall image. captureView draws a view already
 * laid out at its current size. loadImage fetches an image synchronously through Universal Image
 * Loader.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class ViewBitmapUtil {

    /**
     * Works in two passes: first measure every row to get the total height, then lay out and draw
     * each row below the previous one. An empty adapter or a zero targetWidth gives createBitmap a
     * zero size, and createBitmap throws for that.
     */
    static public Bitmap captureListView(ListView view, int targetWidth)  {
        ListAdapter adapter = view.getAdapter();

        int count = adapter.getCount();

        ArrayList<View> views = new ArrayList<>(count);

        int totalHeight = 0;

        for (int i = 0; i < count; i++) {
            // A null convertView and a null parent make the adapter inflate a fresh view for every
            // row.
            View item = adapter.getView(i, null, null);
            if (!(item instanceof NewsBannerView)) {
                // The width is fixed to targetWidth while the height is left unspecified, so each
                // row takes its natural height.
                item.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                views.add(item);
                totalHeight += item.getMeasuredHeight();
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(targetWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int currentHeight = 0;
        for (int i = 0; i < views.size(); i++) {
            View item = views.get(i);
            if (!(item instanceof NewsBannerView)) {
                int itemHeight = item.getMeasuredHeight();
                Bitmap tempBitmap = null;
                // Rows with zero height are not drawn and add nothing to the offset.
                if (targetWidth != 0 && itemHeight != 0 ) {
                    item.layout(0, 0, targetWidth, itemHeight);
                    tempBitmap = Bitmap.createBitmap(targetWidth, itemHeight, Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempBitmap);
                    item.draw(tempCanvas);
                }

                if (tempBitmap != null) {
                    // Each row is drawn at the sum of the heights above it. For example, rows of
                    // 100 and 150 put the second one at y=100 in a 250-pixel bitmap.
                    canvas.drawBitmap(tempBitmap, 0, currentHeight, null);
                }
                currentHeight += item.getMeasuredHeight();
            }
        }

        return bitmap;
    }

    /**
     * Blocks the calling thread until loading ends. The result is cached in memory only and
     * decoded in ARGB_8888 at the requested size.
     */
    public static Bitmap loadImage(int width, int height, String url) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(false);
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        DisplayImageOptions options = builder.build();

        return imageLoader.loadImageSync(url, new ImageSize(width, height), options);
    }

    public static Bitmap captureView(View view) {

        // A null view, or one not yet laid out and so having zero size, gives null.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 ) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

}
