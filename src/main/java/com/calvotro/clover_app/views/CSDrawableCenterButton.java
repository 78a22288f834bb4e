/*
 * Draws the left compound drawable and the text as one block centred in the button. onDraw adds
 * the text's width, the drawable's intrinsic width and the padding between them, then shifts the
 * canvas before the normal drawing. Without a left drawable the button draws as usual.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose left drawable and text are centred together, not the drawable at the edge.
 */
public class CSDrawableCenterButton extends AppCompatButton {

    public CSDrawableCenterButton(Context context) {
        super(context);
    }

    public CSDrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSDrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // With width 300, text 100, drawable 24 and padding 8, the block is 132 and the shift
            // is 84 minus paddingLeft, because super already starts drawing at paddingLeft.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
