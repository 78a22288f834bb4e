/*
 * Shows one date card as a bar: a day count, a unit label, a title, an optional archived label and
 * an icon. The layout's views are looked up by hand into an EventBarViewBinding when the view is
 * built. bindData fills them from a DateCardItem and stores that item. applyColorId and
 * setHighLight later reuse the stored item: applyColorId redoes only the two backgrounds, and
 * setHighLight rebinds everything with default flags.
 */
package com.calvotro.daysmatter.ui.views

import com.calvotro.daysmatter.utils.custom_bg_text.BgColorSpan
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.calvotro.daysmatter.CardBackgrounds
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.DateCard_CardContent
import com.calvotro.daysmatter.EventBarViewBinding
import com.calvotro.daysmatter.FontLoader
import com.calvotro.daysmatter.IconIds
import com.calvotro.daysmatter.ImageLoader
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.TypefaceCompat
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.utils.custom_bg_text.CustomBgTextView
import java.text.MessageFormat

class EventBarView @JvmOverloads constructor(context: Context, set: AttributeSet) : FrameLayout(context, set) {
    /**
     * Created before init runs, which reads binding.rootView; it throws if the layout lacks any
     * required view.
     */
    private val binding: EventBarViewBinding = inflateBinding(context)

    val cardPadding = ViewUtils.dpToPx(0)

    var cardClickable: Boolean = false
        set(value) {
            field = value
            // Forwarded to the inflated root, which is the view clickability is set on.
            binding.rootView.isClickable = value
        }
    var dateCardItem: DateCardItem? = null
        set(value) {
            field = value
        }

    init {
        // The root fills the width and wraps its height before it is added to this frame.
        binding.rootView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(cardPadding, cardPadding, cardPadding, cardPadding)
        addView(binding.rootView)
        binding.rootView.isClickable = cardClickable
    }

    private fun inflateBinding(context: Context): EventBarViewBinding {
        // Inflated without a parent; init attaches it.
        val view = LayoutInflater.from(context).inflate(2131558686, null, false)
        // Id of the first child view that could not be found
        var missingId = 2131362163
        val cardContainer: FrameLayout? = ViewFinder.findChildViewById(2131362163, view)
        if (cardContainer != null) {
            missingId = 2131362164
            val daysText: TextView? = ViewFinder.findChildViewById(2131362164, view)
            if (daysText != null) {
                missingId = 2131362165
                val unitText: AppCompatTextView? = ViewFinder.findChildViewById(2131362165, view)
                if (unitText != null) {
                    missingId = 2131362167
                    val titleText: CustomBgTextView? = ViewFinder.findChildViewById(2131362167, view)
                    if (titleText != null) {
                        missingId = 2131362392
                        val iconImage: ImageView? = ViewFinder.findChildViewById(2131362392, view)
                        if (iconImage != null) {
                            missingId = 2131362970
                            val archivedText: TextView? = ViewFinder.findChildViewById(2131362970, view)
                            if (archivedText != null) {
                                // The inflated root must be a FrameLayout for this cast.
                                return EventBarViewBinding(view as FrameLayout, cardContainer, daysText, unitText, titleText, iconImage, archivedText)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun applyColorId(id: String) {
        // The out-of-date flag comes from the bound item and is false when nothing is bound yet.
        binding.daysText.background = CardBackgrounds.getDaysBackground(id, dateCardItem?.getIsOutOfDate() ?: false)
        binding.unitText.background = CardBackgrounds.getUnitBackground(id, dateCardItem?.getIsOutOfDate() ?: false)
    }

    fun setCardSelected(selected: Boolean) {
        if (selected) {
            binding.cardContainer.setBackgroundResource(R.drawable.swipemenu_layout_bg)
        } else {
            // Resource 0 removes the selection background.
            binding.cardContainer.setBackgroundResource(0)
        }
    }

    /** The day count in the font fontId (EditColorActivity's font list; "fontA" is the bold default). */
    fun setFontFamily(context: Context, fontId: String) {
        binding.daysText.typeface = TypefaceCompat.create(context, Typeface.DEFAULT, 600)
    }

    /** The title's highlight colour (0: none), on the bound card. */
    fun setHighLight(color: Int) {
        // Does nothing before an item is bound. The colour is stored on the item, so later binds
        // of the same item keep it. The rebind uses bindData's default flags.
        dateCardItem?.let {
            it.highlightColor = color
            setUpView(it)
        }
    }

    fun setUpView(data: DateCardItem) {
        // Every flag of bindData takes its default of false.
        bindData(this, data)
    }

    companion object {
        fun bindData(
            cardView: EventBarView,
            dateCardItem: DateCardItem,
            hasCardView: Boolean=false,
            hideDays: Boolean=false,
            flushNow: Boolean=false,
            showEventNameAsTitle: Boolean=false,
            showMilestone: Boolean=false,)
        {
            // Stored first so applyColorId and setHighLight act on this item later.
            cardView.dateCardItem = dateCardItem
            val binding = cardView.binding

            val defaultSemiboldTypeface = TypefaceCompat.create(cardView.context, Typeface.DEFAULT, 600)
            // If loading quill_sans_medium throws, the system semibold face is used instead.
            val semiboldTypeface = try {
                FontLoader.getFont(cardView.context, R.font.quill_sans_medium)
            } catch (e: Exception) {
                defaultSemiboldTypeface
            }
            // Dark mode uses the loaded font with zero bottom padding; light mode uses the default
            // semibold with 1 dp of bottom padding.
            if (DarkModeChecker.isDarkMode(cardView.context)) {
                binding.daysText.typeface = semiboldTypeface
                binding.daysText.setPadding(binding.daysText.paddingLeft, binding.daysText.paddingTop, binding.daysText.paddingRight, 0)
            } else {
                binding.daysText.typeface = defaultSemiboldTypeface
                val index = ViewUtils.dpToPx(1)
                binding.daysText.setPadding(binding.daysText.paddingLeft, binding.daysText.paddingTop, binding.daysText.paddingRight, index)
            }

            var cardContent: CharSequence?
            if (dateCardItem.dueDate == null) {
                binding.daysText.text = ""
                cardContent = dateCardItem.getTitle()
            } else {
                binding.daysText.text = dateCardItem.getDays().toString()
                cardContent = dateCardItem.DateCard_CardContent(cardView.context)
            }

            // The archive label appears only when hideDays is set and the item is archived;
            // otherwise it is GONE.
            val archivedText = if (hideDays && dateCardItem.isArchived) {
                cardView.context.getString(R.string.action_archive)
            } else {
                null
            }
            if (archivedText != null) {
                binding.archivedText.text = archivedText
                binding.archivedText.visibility = View.VISIBLE
            } else {
                binding.archivedText.visibility = View.GONE
            }

            val cardTitleView = binding.unitText

            val cardTitleAttachView =  binding.daysText
            val cardIconView =  binding.iconImage

            // The plural form is chosen by the day count.
            cardTitleView.text = cardView.context.resources.getQuantityString(R.plurals.days_unit_lower, dateCardItem.getDays())

            // Replaces the title with the event name in one of two string patterns, chosen by
            // whether the item is out of date.
            if (showEventNameAsTitle) {
                if (!dateCardItem.isOutOfDate()) cardContent = MessageFormat.format(cardView.context.getString(R.string.DateCard_CardContent), dateCardItem.eventName)
                else cardContent = MessageFormat.format(cardView.context.getString(R.string.action_left), dateCardItem.eventName)
            }
            // Applied after the title choice, so it overrides the number, the unit and any
            // event-name title. Example: milestoneYears 3 shows "3", the years plural for 3, and
            // the bare event name.
            if (showMilestone) {
                cardTitleAttachView.text = dateCardItem.milestoneYears.toString()
                cardTitleView.text = cardView.context.resources.getQuantityString(R.plurals.years_unit_lower, dateCardItem.milestoneYears)
                cardContent = dateCardItem.eventName
            }
            val highlightColor = dateCardItem.highlightColor
            binding.titleText.apply {
                // With a non-zero colour, one span covers the whole title from 0 to its length; a
                // null title gives length 0.
                if (highlightColor != 0) {
                    setText(
                        SpannableStringBuilder(cardContent).apply {
                            setSpan(BgColorSpan(highlightColor), 0, cardContent?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    )
                } else {
                    text = cardContent
                }
            }

            // With hasCardView, the days background is tinted with the stroke colour and the unit
            // background with white.
            cardTitleAttachView.background = CardBackgrounds.getDaysBackground(dateCardItem.colorId, dateCardItem.getIsOutOfDate()).apply {
                if (hasCardView) {
                    setTint(ContextCompat.getColor(cardView.context, R.color.color_card_stroke))
                }
            }
            cardTitleView.background = CardBackgrounds.getUnitBackground(dateCardItem.colorId, dateCardItem.getIsOutOfDate()).apply {
                if (hasCardView) {
                    setTint(ContextCompat.getColor(cardView.context, R.color.color_white))
                }
            }
            cardIconView.apply {
                val iconUuid = dateCardItem.iconId
                if (iconUuid != null) {
                    val iconUrl = IconIds.getIconUrl(iconUuid)
                    if (iconUrl != null) {
                        // With flushNow, the bitmap is decoded before returning and the icon is
                        // hidden if decoding yields null. Otherwise the view is shown at once and
                        // handed to displayImage.
                        if (flushNow) {
                            val bitmap = ImageLoader.getInstance().loadImageSync(iconUrl, null, null)
                            if (bitmap != null) {
                                visibility = View.VISIBLE
                                setImageBitmap(bitmap)
                            } else {
                                visibility = View.GONE
                            }
                        } else {
                            visibility = View.VISIBLE
                            ImageLoader.getInstance().displayImage(cardIconView, iconUrl)
                        }
                    } else {
                        // An icon id with no URL hides the icon.
                        visibility = View.GONE
                    }
                } else {
                    visibility = View.GONE
                }
            }

        }
    }
}
