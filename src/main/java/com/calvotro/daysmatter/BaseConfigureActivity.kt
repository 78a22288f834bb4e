package com.calvotro.daysmatter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Base of the widget configure screens: a title, a preview of the widget, the subclass's own list
 * (getRootLayout), the option rows the subclass adds, and a save button that calls
 * saveWidgetConfig. Subclasses set their state before calling super.onCreate, because setUpViews
 * and getTitleText read it.
 */
abstract class BaseConfigureActivity : AppCompatActivity() {

    /** Nothing is configured yet; the subclass's title then asks for a choice. */
    var needsCategory = false

    /** An option of a choice row: id is compared with the selected value, drawable may be null. */
    class ConfigOption(val id: Int, val drawable: Drawable?, val title: String)

    private lateinit var previewContainer: FrameLayout
    private lateinit var optionsContainer: LinearLayout

    abstract fun getTitleText(): String

    abstract fun getRootLayout(): LinearLayout

    abstract fun setUpViews()

    abstract fun saveWidgetConfig()

    abstract suspend fun loadEventData(): Any?

    /** The preview of the widget, as RemoteViews, or null for none. */
    abstract suspend fun loadWidgetData(): Any?

    open fun getSubtitle(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setUpViews adds option rows, so their container comes first
        optionsContainer = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setUpViews()
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(this).apply { id = R.id.configure_title; text = getTitleText(); textSize = 20f })
        getSubtitle()?.let { subtitle -> content.addView(TextView(this).apply { id = R.id.configure_subtitle; text = subtitle }) }
        previewContainer = FrameLayout(this).apply { id = R.id.configure_preview }
        content.addView(previewContainer)
        content.addView(getRootLayout())
        content.addView(optionsContainer)
        content.addView(Button(this).apply {
            id = R.id.configure_save
            setText(R.string.widget_configure_save)
            setOnClickListener { saveWidgetConfig() }
        })
        setContentView(ScrollView(this).apply { addView(content) })
        lifecycleScope.launch {
            loadEventData()
            refreshWidgetData()
        }
    }

    /**
     * Rebuilds the preview from loadWidgetData. A subclass's load may end before onCreate has made
     * the preview's container: nothing to rebuild then, as onCreate refreshes once it has made it.
     */
    fun refreshWidgetData() {
        if (!::previewContainer.isInitialized) return
        lifecycleScope.launch {
            val data = loadWidgetData()
            previewContainer.removeAllViews()
            if (data is RemoteViews) {
                previewContainer.addView(data.apply(this@BaseConfigureActivity, previewContainer))
            }
        }
    }

    /**
     * A titled row of choices. Each choice's view carries its option id as tag, for the listener;
     * the one whose id equals selected starts selected.
     */
    fun addCategoryOption(title: String, options: List<ConfigOption>, selected: Int, listener: View.OnClickListener) {
        optionsContainer.addView(TextView(this).apply { text = title })
        val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        for (option in options) {
            row.addView(TextView(this).apply {
                text = option.title
                tag = option.id
                isSelected = option.id == selected
                option.drawable?.let { setCompoundDrawablesWithIntrinsicBounds(null, it, null, null) }
                setOnClickListener { view ->
                    for (i in 0 until row.childCount) row.getChildAt(i).isSelected = row.getChildAt(i) === view
                    listener.onClick(view)
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        optionsContainer.addView(row)
    }

    fun addSwitchOption(tag: String, title: String, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        optionsContainer.addView(Switch(this).apply {
            this.tag = tag
            text = title
            isChecked = checked
            setOnCheckedChangeListener(listener)
        })
    }

    /** A 0..100 slider, e.g. the background opacity. */
    fun addSeekBarOption(title: String, value: Int, listener: SeekBar.OnSeekBarChangeListener) {
        optionsContainer.addView(TextView(this).apply { text = title })
        optionsContainer.addView(SeekBar(this).apply {
            max = 100
            progress = value
            setOnSeekBarChangeListener(listener)
        })
    }
}
