package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose background scrolls with its content. The init block takes the view's
 * background and keeps it aside. onDraw then paints it shifted by the scroll offset and stretched
 * over the whole scroll range.
 */
class ScrollingBackgroundRecyclerView(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs, 0)
{
    private var backgroundDrawable: Drawable? = null

    init
    {
        val d = background
        if (d != null)
        {
            // Clearing the view background stops the platform from also drawing it fixed behind
            // the list.
            background = null
            backgroundDrawable = d
        }
    }

    override fun onDraw(c: Canvas)
    {
        backgroundDrawable?.let {
            c.save()
            // For example, a scroll offset of 300px draws the background starting at y = -300, so
            // it moves with the items.
            val pos = -computeVerticalScrollOffset()
            c.translate(0f, pos.toFloat())
            // Its height is the full scroll range, not the viewport, so the drawable stretches
            // across all the content.
            it.setBounds(0, 0, measuredWidth, computeVerticalScrollRange())
            it.draw(c)
            c.restore()
        }
        // The background is painted before super.onDraw, so item decorations and children draw
        // over it.
        super.onDraw(c)
    }


}
