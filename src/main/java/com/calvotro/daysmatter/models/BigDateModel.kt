/*
 * Represents one dated event row in a list. The model holds the event's name, date, day count and
 * flags, sorts by day count and gives the adapter its layout. The nested ViewHolder fills and
 * colours the row's views, and on binding it queries the database for the event's parent. A click
 * on the row opens a three-item menu: share a date card, edit the event, or start a new child
 * event. The child goes under the parent if one exists and under this event otherwise, and without
 * premium it stops at five children. generatedName, not eventName, is the name that sharing,
 * editing and adding pass on.
 */
package com.calvotro.daysmatter.models

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvotro.daysmatter.AnalyticsLogger
import com.calvotro.daysmatter.AppHelper
import com.calvotro.daysmatter.BigDateItemBinding
import com.calvotro.daysmatter.DateCardUtils
import com.calvotro.daysmatter.EntryDataManager
import com.calvotro.daysmatter.ItemAdapter
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RealmInstance
import com.calvotro.daysmatter.UpgradeDialogs
import com.calvotro.daysmatter.ui.activity.EditActivity
import com.calvotro.daysmatter.ui.activity.ShareImageActivity
import java.text.MessageFormat
import java.util.Calendar

/**
 * days is the number shown in the row, and isPasted both selects the past styling and reverses the
 * sort order in compareTo.
 */
class BigDateModel(var eventId: String, val eventName: String, val title: String, var date: Calendar, var days: Int, var isTheDay: Boolean, var isPasted: Boolean, var isLunar: Boolean, var isPrecise: Boolean) : ItemAdapter.ListItem(), Comparable<Any?> {
    /**
     * Set from eventName in init; because it is a var, callers may replace it before binding.
     */
    var generatedName: String?
    var startDate: Calendar? = null
    var milestoneTitle: String? = null
    var milestoneDays = 0
    var milestoneYears = 0

    /**
     * Uses the receiver's isPasted only. For upcoming items, 3 vs 10 gives -7, so nearer dates
     * come first; for past items it gives 7, so the larger count comes first. Any argument that is
     * not a BigDateModel, including null, throws on the cast.
     */
    override fun compareTo(o: Any?): Int {
        return if (isPasted) (o as BigDateModel).days - days else days - (o as BigDateModel).days
    }

    fun getDateString(context: Context?): String? {
        // Passes isLunar through so the formatter receives the event's calendar kind along with
        // the fixed style argument.
        return AppHelper.formatDate(context, date, 8, isLunar)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_big_day
    }

    class ViewHolder(itemView: View) : ItemAdapter.ItemViewHolder<BigDateModel>(itemView) {
        val binding: BigDateItemBinding

        override fun bindTo(itemModel: BigDateModel) {
            val context = itemView.context
            // The count view gets the title, the title view gets the formatted date and the
            // subtitle gets the day count; dateView only has its colour set below.
            binding.countView!!.text = itemModel.title
            binding.titleView!!.text = itemModel.getDateString(context)
            binding.subtitleView!!.text = itemModel.days.toString()
            // Past or upcoming, crossed with on-the-day or not, picks one of four styles. On the
            // day the row gets a filled background (the red one when past) and white text;
            // otherwise there is no background and the day count uses the primary colour (past) or
            // the text colour (upcoming).
            if (itemModel.isPasted) {
                if (!itemModel.isTheDay) {
                    binding.detailLayout!!.background = null
                    binding.subtitleView!!.setTextColor(context.resources.getColor(R.color.primary))
                    binding.dateView!!.setTextColor(context.resources.getColor(R.color.secondary_text))
                } else {
                    binding.detailLayout!!.setBackgroundResource(R.drawable.shape_event_background_red)
                    binding.subtitleView!!.setTextColor(Color.WHITE)
                    binding.dateView!!.setTextColor(Color.WHITE)
                }
            } else {
                if (!itemModel.isTheDay) {
                    binding.detailLayout!!.background = null
                    binding.subtitleView!!.setTextColor(context.resources.getColor(R.color.text))
                    binding.dateView!!.setTextColor(context.resources.getColor(R.color.secondary_text))
                } else {
                    binding.detailLayout!!.setBackgroundResource(R.drawable.shape_event_background)
                    binding.subtitleView!!.setTextColor(Color.WHITE)
                    binding.dateView!!.setTextColor(Color.WHITE)
                }
            }
            var hasParent = false
            var parentId: String? = null
            // The lambda also sets hasParent and parentId as side effects, and use closes the
            // Realm instance once the lookup returns.
            val parentName: String? = RealmInstance.getDefaultInstance().use({ realm ->
                val eventParent = EntryDataManager.getParentModel(realm, itemModel.eventId)
                if (eventParent == null)
                    null
                else {
                    parentId = eventParent.eventId
                    val name = eventParent.name
                    hasParent = true
                    name
                }
            })
            // Positions 0 to 2 match the cases in the click handler. The third label names the
            // parent when there is one, so it reflects the state at bind time, not at click time.
            val dialogItems = arrayOf(context.getString(R.string.dialog_item_share), context.getString(R.string.dialog_item_edit), if (hasParent) MessageFormat.format(context.getString(R.string.dialog_item_add_as_subevent),
                    parentName
            ) else context.getString(R.string.dialog_item_add_as_event))
            AppHelper.setThrottledClickListener(binding.root) { v ->
                AlertDialog.Builder(context)
                        .setItems(dialogItems) { _, which ->
                            when (which) {
                                0 -> {
                                    // Fills the card from this milestone, then overrides its title
                                    // with generatedName.
                                    val dateCard = DateCardItem()
                                    DateCardUtils.fillFromMilestone(dateCard, itemModel)
                                    dateCard.title = itemModel.generatedName
                                    val intent = Intent(context, ShareImageActivity::class.java)
                                    // The cast selects the Parcelable overload of putExtra.
                                    intent.putExtra("ARG_DATE_CARD", dateCard as Parcelable)
                                    intent.putExtra("ARG_STYLE", 0)
                                    context.startActivity(intent)
                                }
                                1 -> EditActivity.startEditEvent(context, itemModel.generatedName, "", true, itemModel.date.timeInMillis)
                                2 -> {
                                    // A null target ends the menu action without doing anything.
                                    val targetEventId = (if (hasParent) parentId else itemModel.eventId)
                                            ?: return@setItems
                                    val hasPremium = UpgradeDialogs.isApplicationReady(context)
                                    // Without premium, an event may have at most five child events
                                    val overLimit = RealmInstance.getDefaultInstance().use({ realm ->
                                        !hasPremium && EntryDataManager.countChildModels(realm, targetEventId, true) >= 5
                                    })

                                    if (overLimit) {
                                        // The cast needs the row's context to be an Activity; any
                                        // other context throws here.
                                        UpgradeDialogs.showUpgradeDialog(context as Activity, v)
                                    } else {
                                        EditActivity.startNewEvent(context, targetEventId, itemModel.generatedName, itemModel.date.timeInMillis)
                                        // Logged only on the path that actually starts the new
                                        // event.
                                        AnalyticsLogger.logClickEvent("BigDays", "add as child event", "add child event")
                                    }
                                }
                                else -> return@setItems
                            }
                        }.show()
            }
        }

        init {
            // Looks up the item's views, failing with the resource name of the first missing one
            binding = run {
                var id = 2131362532
                val titleView = itemView.findViewById<TextView>(id)
                if (titleView != null) {
                    id = 2131362533
                    val subtitleView = itemView.findViewById<TextView>(id)
                    if (subtitleView != null) {
                        id = 2131362535
                        val dateView = itemView.findViewById<TextView>(id)
                        if (dateView != null) {
                            id = 2131362583
                            val countView = itemView.findViewById<TextView>(id)
                            if (countView != null) {
                                id = 2131362655
                                val detailLayout = itemView.findViewById<LinearLayout>(id)
                                if (detailLayout != null) {
                                    // The root view must be a RelativeLayout, or this cast throws.
                                    return@run BigDateItemBinding(itemView as RelativeLayout, titleView, subtitleView, dateView, countView, detailLayout)
                                }
                            }
                        }
                    }
                }
                // id still holds the ID whose lookup returned null, so the message names the first
                // missing view.
                val resourceName = itemView.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    init {
        generatedName = eventName
    }
}
