package com.calvotro.daysmatter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.DefaultAlbumMattersConfig
import com.calvotro.daysmatter.models.recycler_items.AlbumDefaultItem
import com.calvotro.daysmatter.ui.activity.CamEventActivity
import com.calvotro.daysmatter.ui.activity.EditActivity
import com.calvotro.daysmatter.ui.activity.SelectEventActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson

// The event picker's parts (SelectEventActivity): its bindings, the default album events and its handlers.

/** View binding of layout/activity_select_event. */
class ActivitySelectEventBinding(val root: LinearLayout, val listView: ListView, val emptyStub: ViewStub, val contentContainer: CSMaxWidthLinearLayout)

/** View binding of layout/footer_select_event. */
class FooterBinding(val root: LinearLayout, val flexbox: FlexboxLayout)

/** The toolbar's wrapper of layout/activity_select_event; it binds no view of its own. */
class IncludedLayoutBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = IncludedLayoutBinding(view)
    }
}

/** The picker's list: DateCardAdapter's list rows. */
typealias DateCardAdapter2 = DateCardAdapter

/** The default events offered for a new album (assets/cl_assets_dmtr/config/default_album_matters.json). */
class DefaultAlbumMattersManager(val context: Context) {
    fun getDefaultAlbumMatters(): List<AlbumDefaultItem> {
        val json = context.assets.open("cl_assets_dmtr/config/default_album_matters.json").bufferedReader().use { it.readText() }
        return Gson().fromJson(json, DefaultAlbumMattersConfig::class.java).map {
            AlbumDefaultItem(DateCardItem().apply { title = it.name?.getText(context) }, it.id, it.icon)
        }
    }
}

/** The picker's repositories. */
fun SelectEventActivity.setupViews() {
    defaultAlbumMattersManager = DefaultAlbumMattersManager(applicationContext)
    dateCardItemRepository = DateCardItemRepository(applicationContext)
    setupToolbar()
}

/** The picker's system-bar insets (kind 1): its content below the status bar. */
class SelectEventInsets(val activity: SelectEventActivity, val kind: Int) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(top: Int, left: Int, right: Int, bottom: Int) = activity.window.decorView.findViewById<View>(android.R.id.content).setPadding(left, top, right, bottom)
}

/** A tapped event of the picker opens its album, and the picker closes. */
class StyleItemClickListener(val activity: SelectEventActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val card = parent.getItemAtPosition(position) as? DateCardItem ?: return
        CamEventActivity.start(activity, card.eventId ?: return)
        activity.finish()
    }
}

/** A default album event's chip (kind 1): a new event with its title; the saved event (request 111) opens its album. */
fun SelectEventActivity.addDefaultEvent(model: AlbumDefaultItem) =
    startActivityForResult(Intent(this, EditActivity::class.java).putExtra("ARG_INIT_TITLE", model.dateCardItem.title), 111)
