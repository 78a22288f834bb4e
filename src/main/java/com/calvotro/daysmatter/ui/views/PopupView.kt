package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.daysmatter.ItemClickCallback
import com.calvotro.daysmatter.ItemSelectable
import com.calvotro.daysmatter.NoResult
import com.calvotro.daysmatter.OneArgAction
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils.dp

/**
 * A vertical container for ItemSelectable entries, with an optional bold, centred title from its
 * styled attribute. Setting either property broadcasts to the children present at that moment.
 * onItemClicked installs an ItemClickCallback on each, and selectedItemId pushes the id to each.
 * Children added later get neither until the property is set again.
 */
class PopupView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs)
{
    companion object
    {
        const val NO_ID = 0
    }

    var onItemClicked: OneArgAction<ItemSelectable, NoResult>? = null
        set(value)
        {
            field = value
            // Walks every child and skips those that are not ItemSelectable, such as the title
            // TextView.
            for (i in 0..childCount - 1)
            {
                val c = getChildAt(i)
                if (c is ItemSelectable)
                    // Each child receives a callback built from this view, not the assigned value
                    // itself.
                    c.setClickCallback(ItemClickCallback(this, 2))
            }
        }
    var selectedItemId = NO_ID
        set(value)
        {
            field = value
            for (i in 0..childCount - 1)
            {
                val c = getChildAt(i)
                if (c is ItemSelectable)
                    // Each child decides for itself whether the id matches and updates its own
                    // selected state.
                    c.selectedItemId = value
            }
        }

    init
    {
        orientation = LinearLayout.VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.PopupView)
        val title = a.getString(0)
        a.recycle()
        // With no title attribute there is no header. When present, the header is added first, so
        // it sits above all other children.
        if (title != null)
        {
            TextView(context).apply {
                text = title
                typeface = Typeface.DEFAULT_BOLD
                gravity = Gravity.CENTER
                textSize = 19f
                addView(this)
            }
        }
        setPadding(dp(8), dp(8), dp(8), dp(8))
    }
}
