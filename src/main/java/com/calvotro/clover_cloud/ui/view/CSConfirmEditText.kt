/*
 * Collects a numeric confirmation code through one EditText, shown either as that plain centered
 * field or as a row of equal-width digit cells. In digit mode the EditText is transparent and
 * fills the view beneath the cells. Each typed character reaches DigitTextWatcher, which moves it
 * into textBuilder, clears the field and calls updateDigits to redraw the cells and notify the
 * listener. setup must be called once before use, since the view has no children until then.
 */
package com.calvotro.clover_cloud.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.R
import com.calvotro.daysmatter.DigitKeyListener
import com.calvotro.daysmatter.SingleEditTextWatcher

class CSConfirmEditText(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    val editText = EditText(context).apply {
        setMaxLines(1)
    }

    /**
     * Filled in order by setUpDigitView, so index i shows textBuilder[i]; it stays empty in
     * single-input mode.
     */
    val digitViews = ArrayList<TextView>()
    /**
     * Set to the cell count in digit mode; in single-input mode it keeps 6, which is then the
     * length that counts as complete for the listener.
     */
    var maxDigitLength = 6
        private set
    private var onDigitChangeListener: ((String, Boolean) -> Unit)? = null

    private fun setUpDigitView(length: Int) {
        maxDigitLength = length
        digitViews.clear()

        // The edit text stays invisible and only collects input; the digit cells show it.
        editText.apply {
            setBackgroundColor(context.resources.getColor(R.color.trans))
            setTextColor(context.resources.getColor(R.color.trans))
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setCursorVisible(false)
            addTextChangedListener(DigitTextWatcher(this@apply, this@CSConfirmEditText))
            setOnKeyListener(DigitKeyListener(this@CSConfirmEditText))
        }
        // Added before the cell row, so the row is drawn on top of the transparent field.
        addView(editText, LayoutParams(-1, -1))

        val linear = LinearLayout(context).apply {
            setOrientation(LinearLayout.HORIZONTAL)
            for (i in 0 until length) {
                val textView = TextView(context).apply {
                    gravity = Gravity.CENTER
                    setTypeface(null, Typeface.BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
                    setTextColor(context.resources.getColor(R.color.cs_text_black))
                    setBackgroundResource(R.drawable.cs_input_code_normal)
                }
                digitViews.add(textView)
                addView(
                    textView,
                    LinearLayout.LayoutParams(0, -1).apply {
                        // Width 0 with weight 1 splits the row equally, e.g. 6 cells each take a
                        // sixth of the width.
                        weight = 1.0f
                    })
            }
        }
        addView(linear, LayoutParams(-1, -1))
    }

    /**
     * Redraws every cell from builder and reports the text and whether it is complete. Example
     * with 6 cells and "12": cells 0 and 1 show 1 and 2, cell 2 is highlighted, the rest are
     * blank, and the listener gets ("12", false). An empty builder highlights no cell because of
     * the length check, and a full one highlights none because no index reaches 6.
     */
    fun updateDigits(builder: StringBuilder) {
        val length = builder.length
        digitViews.forEachIndexed { index, textView ->
            textView.text = builder.getOrNull(index)?.toString() ?: ""
            // Highlights the cell that receives the next digit.
            if (length != 0 && index == length) {
                textView.setBackgroundResource(R.drawable.cs_input_code_highlight)
            } else {
                textView.setBackgroundResource(R.drawable.cs_input_code_normal)
            }
        }
        onDigitChangeListener?.invoke(builder.toString(), builder.length == maxDigitLength)
    }

    /**
     * Holds the digits entered so far; DigitTextWatcher appends to it and never lets it grow past
     * maxDigitLength.
     */
    val textBuilder = StringBuilder("")

    /**
     * Reads the digit buffer rather than editText, because in digit mode the field is cleared
     * after each character.
     */
    fun getText() = textBuilder.toString()

    // 0 sets up a plain single input; any other value is the number of digit cells.
    fun setup(flag: Int) {
        if (flag == defaultFlag) {
            editText.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f)
                gravity = Gravity.CENTER
                setTextColor(context.resources.getColor(R.color.cs_text_black))
            }.addTextChangedListener(SingleEditTextWatcher(editText, this))
            addView(editText, LayoutParams(-1, -1))
        } else {
            setUpDigitView(flag)
        }
    }

    fun setOnDigitChangeListener(listener: (String, Boolean) -> Unit) {
        onDigitChangeListener = listener
    }

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Tied to one owner; it appends straight into that owner's textBuilder.
     */
    class DigitTextWatcher(private val editText: EditText, internal val owner: CSConfirmEditText) :
        TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            editable?.let {
                if (!editable.isBlank()) {
                    // Clearing the field calls this watcher again with empty text, which the
                    // isBlank check skips. It also keeps the hidden field empty, so each new key
                    // arrives as fresh text.
                    editText.setText("")
                    val text = editable.toString()
                    val builder = owner.textBuilder
                    if (text.isBlank()) return
                    // Characters past the limit are dropped, e.g. pasting "1234567" into 6 cells
                    // keeps "123456".
                    text.forEach { char ->
                        if (builder.length < owner.maxDigitLength) {
                            builder.append(char)
                        }
                    }
                    owner.updateDigits(builder)
                }
            }

        }
    }
}
