/*
 * Builds a selectable row for choosing a sync type. It inflates a fixed layout into itself, checks
 * that the required child views exist and keeps them in a binding. Callers pass a
 * SyncTypeSelectItemViewData to setup, which fills the texts, icon, tag and click handler and
 * applies the starting selection. Each selection change goes through setSelected, which starts a
 * transition on this view and then switches between a short collapsed row and a taller row that
 * shows the subtitle. Those height changes write into the FrameLayout params created in init.
 */
package com.calvotro.clover_cloud.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvotro.clover_cloud.R
import com.calvotro.daysmatter.BoundsTransition
import com.calvotro.daysmatter.FadeTransition
import com.calvotro.daysmatter.ItemClickListener
import com.calvotro.daysmatter.SlideTransition
import com.calvotro.daysmatter.SyncInitTypeItemBinding
import com.calvotro.daysmatter.TextAutoSizer
import com.calvotro.daysmatter.TransitionGroup
import com.calvotro.daysmatter.TransitionRunner
import com.calvotro.daysmatter.ViewBindingUtils
import com.calvotro.daysmatter.ViewUtils

class CSSyncTypeSelectItemView(
    context: Context,
    attrs: AttributeSet,
): FrameLayout(context, attrs) {
    /**
     * Built once in init and never null afterwards; setSelected and setup read its child views
     * without null checks.
     */
    val binding: SyncInitTypeItemBinding

    /**
     * Height of the collapsed row. A selected row is basicHeight + extraHeight, for example 54 dp
     * + 40 dp = 94 dp, both converted to pixels once at construction.
     */
    val basicHeight: Int = ViewUtils.dpToPx(54)
    val extraHeight: Int = ViewUtils.dpToPx(40)

    /**
     * Created on the first setSelected call and reused for every later selection change; it groups
     * a fade, a bounds and two slide transitions.
     */
    private val transitionSet by lazy {
        TransitionGroup().apply {
            setOrdering(0)
            addTransition(FadeTransition())
            addTransition(BoundsTransition())
            addTransition(SlideTransition(1))
            addTransition(SlideTransition(2))
        }
    }

    init {
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // layout's own root rather than this FrameLayout; the ConstraintLayout cast below depends
        // on that.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.sync_init_type_item,
            this,
            false
        ).also(::addView)
        // Look up every required child view; a missing one fails with its resource name
        this.binding = run {
            // missingId moves forward before each lookup, so when a lookup returns null the throw
            // below names exactly that id; a missing text_tag, for example, ends the chain with
            // missingId at R.id.text_tag.
            var missingId = R.id.image_icon
            val imageIcon = ViewBindingUtils.findChildViewById<ImageView>(missingId, rootView)
            if (imageIcon != null) {
                missingId = R.id.image_select
                // image_select must exist for the binding to be built, but it is only checked and
                // not passed to the binding.
                if (ViewBindingUtils.findChildViewById<ImageView>(missingId, rootView) != null) {
                    missingId = R.id.text_sub_title
                    val textSubTitle = ViewBindingUtils.findChildViewById<TextView>(missingId, rootView)
                    if (textSubTitle != null) {
                        missingId = R.id.text_tag
                        val textTag = ViewBindingUtils.findChildViewById<TextView>(missingId, rootView)
                        if (textTag != null) {
                            missingId = R.id.text_title
                            val textTitle = ViewBindingUtils.findChildViewById<TextView>(missingId, rootView)
                            if (textTitle != null) {
                                return@run SyncInitTypeItemBinding(
                                    rootView as ConstraintLayout,
                                    imageIcon,
                                    textSubTitle,
                                    textTag,
                                    textTitle
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, so construction fails instead of leaving a
            // half-bound view.
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // The row starts collapsed at basicHeight; setSelected later changes the height field of
        // these same params in place.
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, basicHeight
        )
    }

    /**
     * The transition call comes first, so the height, subtitle visibility, title size and title
     * colour changes in either branch all follow it.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        TransitionRunner.beginDelayedTransition(this, transitionSet)
        val basicHeight = basicHeight
        val extraHeight = extraHeight
        val binding = binding
        val textTitle = binding.textTitle
        val textSubTitle = binding.textSubTitle
        val selected = selected
        fun setUnSelectedLayout() {
            layoutParams.height = basicHeight
            textSubTitle.visibility = GONE

            // The collapsed title gets auto-sizing set up with 11, 16 and 1 in sp units and a 16
            // sp size, against 13, 19 and 1 with 19 sp in the selected branch.
            TextAutoSizer.setup(textTitle, 11, 16, 1, TypedValue.COMPLEX_UNIT_SP)
            textTitle.textSize = 16f
            textTitle.setTextColor(resources.getColor(R.color.cs_text_grey))
        }
        fun setSelectedLayout() {
            // Grows by extraHeight to make room for the subtitle that becomes visible on the next
            // line.
            layoutParams.height = basicHeight + extraHeight
            textSubTitle.visibility = VISIBLE

            textTitle.textSize = 19f
            TextAutoSizer.setup(textTitle, 13, 19, 1, TypedValue.COMPLEX_UNIT_SP)
            textTitle.setTextColor(resources.getColor(R.color.text_black))
        }
        if (selected) {
            setSelectedLayout()
        } else {
            setUnSelectedLayout()
        }
    }

    /**
     * Describes one row: icon is a drawable resource id handed to setImageResource, initSelected
     * sets the starting state and recommended decides whether the tag shows.
     */
    data class SyncTypeSelectItemViewData(
        val title: String,
        val description: String,
        @DrawableRes val icon: Int,
        val type: Int,
        val initSelected: Boolean,
        val recommended: Boolean,
        val onClick: ((View?) -> Unit)?
    )

    /**
     * Assigning isSelected runs setSelected, so the row takes its collapsed or expanded layout
     * before the texts, icon, click listener and tag are filled in; calling setup again on the
     * same view overwrites all of these.
     */
    fun setup(data: SyncTypeSelectItemViewData) {
        isSelected = data.initSelected
        binding.apply {
            fun initTexts() {
                textTitle.text = data.title
                textSubTitle.text = data.description
            }
            fun initIcon() {
                imageIcon.setImageResource(data.icon)
            }
            fun initSelect() {
                root.setOnClickListener(ItemClickListener(data, this@CSSyncTypeSelectItemView))
            }
            fun initTag() {
                // GONE rather than INVISIBLE, so a hidden tag takes no space in the layout.
                if (data.recommended) {
                    textTag.visibility = VISIBLE
                } else {
                    textTag.visibility = GONE
                }
            }
            initTexts()
            initIcon()
            initSelect()
            initTag()
        }
    }

    companion object {
        const val defaultType = 0
    }
}
