/*
 * Defines a list row for the category page whose holder handles only the album type. It shows a
 * fixed title and icon and a summary that tracks album info. bindTo resets any earlier work on the
 * holder, then registers an attach listener and starts a lifecycle-scoped coroutine through
 * bindAlbumInfo. The coroutine collects a presenter flow and restyles the summary view.
 * albumInfoJob is shared by bindTo, the listener and bindAlbumInfo, and a null value means nothing
 * is collecting. Tapping the row opens the album list activity.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calvotro.daysmatter.AppComponent
import com.calvotro.daysmatter.CamPresenter
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.CoroutineLauncher
import com.calvotro.daysmatter.FlowBuilder
import com.calvotro.daysmatter.FlowOperators
import com.calvotro.daysmatter.Job
import com.calvotro.daysmatter.LifecycleFinder
import com.calvotro.daysmatter.LifecycleScopes
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.PresenterFlowSource
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.ServiceLocator
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ui.activity.CamAlbumsActivity

class CategoryPageOtherItem(
    val type: Int,
) : RecyclerItems.BaseItem() {
    /**
     * The layout resource id also serves as the view type.
     */
    override val layoutId: Int get() = VIEW_TYPE

    class CategoryOtherViewHolder(
        itemView: View,
    ) : RecyclerItems.ItemViewHolder<CategoryPageOtherItem>(itemView) {
        /**
         * Resolved from the item view's context on first use, which happens inside the collecting
         * coroutine.
         */
        val camPresenter: CamPresenter by lazy { createCamPresenter(itemView) }

        /**
         * While this is non-null the attach listener does not start a second collection.
         */
        private var albumInfoJob: Job? = null
        /**
         * Kept so that a rebind can unregister the previous listener; without this, every bind of
         * a recycled holder would add one more listener.
         */
        private var albumInfoAttachListener: View.OnAttachStateChangeListener? = null

        override fun bindTo(itemModel: CategoryPageOtherItem?) {
            // A null model or any other type changes nothing, so the views keep their previous
            // content.
            when (itemModel?.type) {
                TYPE_ALBUM -> {
                    // Stops the collection from an earlier bind, because a recycled holder may
                    // still be updating the summary view.
                    albumInfoJob?.cancel(null)
                    albumInfoAttachListener?.also {
                        itemView.removeOnAttachStateChangeListener(it)
                    }
                    albumInfoAttachListener = null

                    (getView(R.id.title) as TextView).setText(R.string.category_other_album_list)
                    (getView(R.id.category_other_icon) as ImageView).setImageResource(R.drawable.ic_cam)

                    val textSummary = getView(R.id.category_other_summary) as TextView

                    albumInfoAttachListener =
                        object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                                if (albumInfoJob != null) {
                                    return
                                }

                                // Restarts collection after a detach has cleared the job.
                                bindAlbumInfo(this@CategoryOtherViewHolder, textSummary)
                            }

                            override fun onViewDetachedFromWindow(v: View) {
                                albumInfoJob?.cancel(null)
                                albumInfoJob = null
                            }
                        }.also {
                            itemView.addOnAttachStateChangeListener(it)
                        }

                    // If a lifecycle owner can already be found for the view, collection starts
                    // now instead of waiting for the next attach.
                    LifecycleFinder.findLifecycle(itemView)?.also {
                        bindAlbumInfo(this, textSummary)
                    }

                    ViewUtils.setOnClickListener(itemView) { openAlbumList(this, it) }
                    itemView.setPadding(0, 0, 0, 1)
                }
            }
        }

        companion object {
            private fun createCamPresenter(view: View): CamPresenter {
                val c = view.context
                return ServiceLocator.get(c, AppComponent::class.java).camPresenter()
            }

            private fun bindAlbumInfo(
                holder: CategoryOtherViewHolder,
                summaryView: TextView,
            ) {
                holder.albumInfoJob?.cancel(null)
                // If no lifecycle owner is found, the job becomes null, so the next attach tries
                // again.
                holder.albumInfoJob =
                    LifecycleFinder.findLifecycle(holder.itemView)?.let { owner ->
                        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(owner)) {
                            val presenter = holder.camPresenter
                            // Repeated equal emissions are skipped, so the views are restyled only
                            // when photoCount or summary changes.
                            FlowOperators.distinctUntilChanged(FlowBuilder(PresenterFlowSource(presenter, null)))
                                .collect { (photoCount, summary) ->
                                    Logger.d("CategoryPageOtherItem") {
                                        "collect getAlbumInfoSummaryFlow: photoCount:$photoCount summary:$summary"
                                    }
                                    // With zero photos the summary looks like a tonal button that
                                    // prompts the user to create an album. Otherwise it shows the
                                    // summary as caption text.
                                    if (photoCount == 0) {
                                        summaryView.setBackgroundResource(R.drawable.bg_tonal_button)
                                        summaryView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.tonalButtonTextColor))
                                        summaryView.setText(R.string.category_other_album_summary_click_to_create)
                                    } else {
                                        // The background is cleared to undo the zero-photo
                                        // styling, which may remain from an earlier emission on
                                        // the same view.
                                        summaryView.background = null
                                        summaryView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_color_caption))
                                        summaryView.text = summary
                                    }
                                }
                        }
                    }
            }

            private fun openAlbumList(
                holder: CategoryOtherViewHolder,
                v: View,
            ) {
                val context: Context = holder.itemView.context
                val intent = Intent(context, CamAlbumsActivity::class.java)
                // Lets startActivity work even when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    companion object {
        const val VIEW_TYPE = R.layout.item_category_other

        /**
         * This is the only type value that bindTo acts on.
         */
        const val TYPE_ALBUM = 0
    }
}
