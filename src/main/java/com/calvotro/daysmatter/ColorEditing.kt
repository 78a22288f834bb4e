package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ui.views.HighlightColorPickerView
import kotlinx.coroutines.sync.Mutex

/** One colour of EditColorActivity's grid or of the highlight picker: its id and its value. */
data class ColorItem(val colorId: String, val colorValue: Int)

/** A colour's preview gradient (ColorPickerView). */
class ColorCard(val colorId: String, val preview_gradient: List<Int>?)

/** The colours of a ColorCard's preview, top to bottom. */
class GradientListDrawable(colors: List<Int>) :
    GradientDrawable(Orientation.TOP_BOTTOM, colors.toIntArray())

/** A cell of the colour grids: as high as aspectRatio times its width; weight scales its swatch. */
class ColorSwatchView(context: Context) : FrameLayout(context) {
    var aspectRatio = 1f
    var weight = 1f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((width * aspectRatio).toInt(), MeasureSpec.EXACTLY))
    }
}

/** A highlight swatch's tap: the picker selects that colour. */
class ColorClickListener(private val picker: HighlightColorPickerView, private val color: String) :
    View.OnClickListener {
    override fun onClick(v: View) = picker.onSwatchClicked(v, color)
}

/** One serialized save at a time (EditColorActivity's save waits for the one before). */
class SaveLock {
    private val mutex = Mutex()
    suspend fun lock() = mutex.lock()
    fun unlock(owner: Any?) = mutex.unlock(owner)
}

/** A font of the card's text: its id and its typeface. */
class FontItem(val fontId: String, val typeface: Typeface)

/**
 * The fonts EditColorActivity offers, one text cell each; a tap hands the font to onFontClicked.
 * This version ships one font, "fontA" (the system's bold sans serif).
 */
class FontListAdapter(
    private val context: Context,
    private var selectedId: String,
    private val onFontClicked: (FontItem) -> Unit
) : RecyclerView.Adapter<FontListAdapter.Holder>() {
    private val fonts = listOf(FontItem("fontA", Typeface.DEFAULT_BOLD))

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setSelectedId(id: String) {
        selectedId = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun getItemCount() = fonts.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val font = fonts[position]
        holder.text.text = "123"
        holder.text.typeface = font.typeface
        holder.text.isSelected = font.fontId == selectedId
        ViewUtils.setClickListener(holder.text) { onFontClicked(font) }
    }
}
