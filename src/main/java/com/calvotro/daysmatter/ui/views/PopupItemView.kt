/*
 * A single-line popup menu entry. Its icon, integer id and title come from the PopupItemView
 * styled attributes. It draws the icon at the start and a 21dp drop-down arrow at the end. As an
 * ItemSelectable, it lets a container push the current selected id, and it marks itself selected
 * only when that id equals its own currentId. setClickCallback routes taps through an
 * ItemClickHandler.
 */
package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calvotro.daysmatter.ArrayUtil
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.ItemClickCallback
import com.calvotro.daysmatter.ItemClickHandler
import com.calvotro.daysmatter.ItemSelectable
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils.dp
import com.calvotro.daysmatter.ViewUtils.setClickListener

class PopupItemView(
        context: Context,
        attrs: AttributeSet
) : AppCompatTextView(context, attrs), ItemSelectable
{
    companion object
    {
        const val NO_ITEM = 0
    }

    // A one-element list wrapping the id attribute; currentId is taken from its first element.
    lateinit var itemId: List<Int>
    override var currentId = NO_ITEM
    override var iconRes = 0
    override var selectedItemId = NO_ITEM
        set(value)
        {
            // Compares against the incoming value, not the old field. For example, with currentId
            // 3, setting 3 selects the item and setting 4 deselects it.
            isSelected = currentId == value
            field = value
        }

    init
    {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PopupItemView)
        // Attributes are read by index within the PopupItemView array: 0 is the icon resource, 1
        // the id, 2 the title. A missing icon or id gives 0 (NO_ITEM).
        val icon = a.getResourceId(0, NO_ITEM)
        val title = a.getString(2)
        itemId = ArrayUtil.asList(arrayOf(a.getInt(1, 0)))
        currentId = itemId[0]
        iconRes = icon
        // Recycled only after every attribute has been read, since the array cannot be used
        // afterwards.
        a.recycle()

        val arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_drop_down_factory)?.apply {
            val size = dp(21)
            setBounds(0, 0, size, size)
        }

        // An icon of 0 means no start drawable. Otherwise, bounds are set to the intrinsic size
        // because setCompoundDrawables draws each drawable with the bounds it already has.
        val icDrawable =
                if (icon == 0)
                    null
                else ContextCompat.getDrawable(context, icon)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
        compoundDrawablePadding = dp(8)
        setCompoundDrawables(icDrawable, null, arrowDrawable, null)
        text = title
        textSize = 16f
        maxLines = 1
        setPadding(dp(8), dp(6), dp(8), dp(6))
        setBackgroundResource(R.drawable.item_view_background)
        setTextColor(ContextCompat.getColor(context, R.color.material_color_gray_100))
    }

    override fun setClickCallback(callback: ItemClickCallback)
    {
        setClickListener(this, ItemClickHandler(callback, 1, this))
    }

}
