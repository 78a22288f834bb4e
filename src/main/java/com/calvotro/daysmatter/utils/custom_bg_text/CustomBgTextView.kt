/*
 * Draws a colored background behind text marked with BgColorSpan. When showDefaultHighLight is on,
 * setText wraps non-blank text in one span covering all of it. On each draw, onDraw hands spanned
 * text that carries such spans to BgTextDrawer before the normal text pass. The flag is read from
 * the CustomBgTextView styleable during construction.
 */
package com.calvotro.daysmatter.utils.custom_bg_text

import android.content.Context
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.calvotro.daysmatter.HighLightConfigs
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ViewUtils


class CustomBgTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    /**
     * 是否为默认高亮(true 读取默认高亮配置信息)
     */
    var showDefaultHighLight = false

    private val highlightDrawer = BgTextDrawer(
        ViewUtils.dpToPx(0), ViewUtils.dpToPx(0)
    )

    init {
        val typeNames = context.obtainStyledAttributes(attrs, R.styleable.CustomBgTextView)
        showDefaultHighLight = typeNames.getBoolean(0, false)
        // The superclass constructor has already called setText while showDefaultHighLight was
        // still false, so the text is set again now that the flag is read.
        text = text
        typeNames.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (text is Spanned && layout != null) {
            val spans: Array<out Any> = (text as Spanned).getSpans(0, (text as Spanned).length, BgColorSpan::class.java)

            if (spans.isNotEmpty()) {
                val left = totalPaddingLeft.toFloat()
                val top = totalPaddingTop.toFloat()
                // Shifts into the layout's coordinates past the padding, and restoring afterwards
                // keeps that offset out of super.onDraw.
                val checkPoint = canvas.save()
                canvas.translate(left, top)
                try {
                    highlightDrawer.draw(canvas, (text as Spanned), layout)
                } finally {
                    canvas.restoreToCount(checkPoint)
                }
            }
        }
        // Runs after the background pass so the glyphs are painted over it.
        super.onDraw(canvas)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var highLightText: Spannable? = null
        if (showDefaultHighLight && text != null && !text.isBlank()
        ) {
            highLightText = SpannableStringBuilder(text)
            val range: String =
                HighLightConfigs.configModel.default ?: "yellow"
            val defaultHighLight = HighLightConfigs.findHighLightColor(range)
            // If the lookup finds no color, this fixed fallback color string is parsed instead.
            val theColor: Int = HighLightConfigs.parseColor(defaultHighLight?.color ?: "CCFEFF55")
            highLightText.setSpan(BgColorSpan(theColor), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            super.setText(highLightText, type)
            return
        }
        super.setText(text, type)
    }
}
