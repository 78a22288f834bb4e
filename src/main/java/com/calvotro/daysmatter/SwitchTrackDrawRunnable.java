/*
 * Builds the lunar calendar switch's track image for the edit fragment. It decodes the track
 * drawable and copies it into a mutable bitmap. It then draws two labels onto that bitmap and
 * installs the result as the switch's track.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public class SwitchTrackDrawRunnable implements Runnable {
    public final EditFragment owner;

    public SwitchTrackDrawRunnable(EditFragment editFragment) {
        this.owner = editFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Does nothing unless the owner is added to its activity.
        if (!this.owner.isAdded()) {
            return;
        }
        // The Canvas can draw only on a mutable bitmap, so the decoded bitmap is copied as mutable
        // ARGB_8888.
        Bitmap copy = BitmapFactory.decodeResource(this.owner.requireActivity().getResources(), R.drawable.swtich_title_track).copy(Bitmap.Config.ARGB_8888, true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint();
        // In sp, so the 14-point text follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, this.owner.getResources().getDisplayMetrics()));
        paint.setColor(this.owner.getResources().getColor(R.color.class_b6_white));
        paint.setAntiAlias(true);
        // Both labels share a baseline at 70% of the height. The first starts at one eighth of the
        // width and the second at five ninths, so on a 360-pixel-wide track they start at 45 and
        // 200.
        canvas.drawText(this.owner.getString(R.string.youtube_lunar), width / 8, (height * 7) / 10, paint);
        canvas.drawText(this.owner.getString(R.string.label_gregorian_calendar), (width * 5) / 9, (height * 7) / 10, paint);
        canvas.save();
        this.owner.mSwitchIsLunarCalendar.setTrackDrawable(new BitmapDrawable(this.owner.getResources(), copy));
    }
}
