package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.ui.views.EventCardView
import java.util.Calendar
import java.util.TimerTask

/** The views of EventCardView's layout (event_card_view). */
class EventCardBinding(
    val root: FrameLayout, val cardBackground: FrameLayout, val backgroundImage: ImageView,
    val placeholder: View, val titleText: TextView, val countdownText: CountdownTextView,
    val iconView: ImageView, val preciseContainer: FrameLayout, val dueDateText: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): EventCardBinding {
            val view = inflater.inflate(R.layout.event_card_view, null, false)
            return EventCardBinding(view as FrameLayout, view.findViewById(R.id.card_background),
                view.findViewById(R.id.card_background_image), view.findViewById(R.id.card_placeholder),
                view.findViewById(R.id.card_title_text), view.findViewById(R.id.card_countdown_text),
                view.findViewById(R.id.card_icon), view.findViewById(R.id.card_precise_container),
                view.findViewById(R.id.card_due_date_text))
        }
    }
}

/** The views of EventCardView's precise-time panel (event_card_date_item). */
class DateItemBinding(
    val root: LinearLayout, val yearValue: TextView, val yearLabel: TextView, val monthValue: TextView,
    val monthLabel: TextView, val weekValue: TextView, val weekLabel: TextView, val dayValue: TextView,
    val dayLabel: TextView, val hourLabel: TextView, val minuteLabel: TextView, val secondLabel: TextView
) {
    companion object {
        fun bind(view: View) = DateItemBinding(view as LinearLayout,
            view.findViewById(R.id.date_item_year_value), view.findViewById(R.id.date_item_year_label),
            view.findViewById(R.id.date_item_month_value), view.findViewById(R.id.date_item_month_label),
            view.findViewById(R.id.date_item_week_value), view.findViewById(R.id.date_item_week_label),
            view.findViewById(R.id.date_item_day_value), view.findViewById(R.id.date_item_day_label),
            view.findViewById(R.id.date_item_hour_label), view.findViewById(R.id.date_item_minute_label),
            view.findViewById(R.id.date_item_second_label))
    }
}

/** The card's day count: plain text, or the digits of a resolved font. */
class CountdownTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setScaledText(text: String, animate: Boolean) {
        this.text = text
    }

    fun setFontResult(font: Typeface?, digits: Int) {
        if (font != null) typeface = font
    }
}

/** The countdown's digit fonts by font id; this version ships none, so the text digits are used. */
object GlassCameraConfig {
    fun resolveFont(context: Context, fontId: String, days: Int, white: Boolean, animate: Boolean,
                    scaled: Boolean, shadow: Boolean): Typeface? = null
}

/** The glass layer behind a transparent card (API 33 and up), anchored to the card's container. */
class CardOverlayView(context: Context) : View(context) {
    interface Listener {
        fun onAttach(group: ViewGroup)
    }

    var anchorGroup: ViewGroup? = null
    var listener: Listener? = null
}

/** Rounds a view's corners by clipping it to a rounded outline. */
object ViewCorner {
    fun setRadius(view: View, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) = outline.setRoundRect(0, 0, v.width, v.height, radius)
        }
        view.clipToOutline = true
    }
}

/** A card's work put off until it is laid out: 1 attaches the overlay again. */
class DelayedAction(private val card: EventCardView, private val action: Int, private val view: View) : Runnable {
    override fun run() {
        if (action == 1) card.applyTransparentBackground()
    }
}

/** Lets a label's text shrink between min and max sp to fit. */
object TextAutoSizer {
    fun configure(view: TextView, min: Int, max: Int, step: Int, unit: Int) =
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, min, max, step, unit)
}

/** The image view a loaded bitmap goes into. */
class ImageViewTarget(val view: ImageView)

/** A tap on the card, its due date or its colour: the card's title callback. */
class CardClickListener(private val card: EventCardView, private val binding: EventCardBinding?,
                        private val data: DateCardItem?) : View.OnClickListener {
    override fun onClick(v: View) {
        card.onTitleClicked?.invoke()
    }
}

class DueDateClickListener(card: EventCardView, binding: EventCardBinding, data: DateCardItem) :
    View.OnClickListener by CardClickListener(card, binding, data)

class ColorClickListener2(card: EventCardView) : View.OnClickListener by CardClickListener(card, null, null)

/** Each second: the hours, minutes and seconds left to the precise panel's target time. */
class CountdownTask(private val card: EventCardView, private val binding: DateItemBinding,
                    private val target: Calendar, private val data: DateCardItem) : TimerTask() {
    override fun run() {
        val left = Math.abs(target.timeInMillis - System.currentTimeMillis()) / 1000
        card.post {
            binding.hourLabel.text = (left / 3600).toString()
            binding.minuteLabel.text = (left / 60 % 60).toString()
            binding.secondLabel.text = (left % 60).toString()
        }
    }
}
