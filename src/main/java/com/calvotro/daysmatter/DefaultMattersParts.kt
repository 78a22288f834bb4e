package com.calvotro.daysmatter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.models.DefaultMattersConfig
import com.calvotro.daysmatter.models.recycler_items.DefaultMatterHeader
import com.calvotro.daysmatter.ui.activity.DefaultMattersActivity
import com.calvotro.daysmatter.ui.views.ScrollingBackgroundRecyclerView
import com.google.gson.Gson

// The default events screen's parts (DefaultMattersActivity): its binding, the groups of default
// events read from assets/cl_assets_dmtr/config/default_matters.json, and its handlers.

/** View binding of layout/activity_default_matters. */
class DefaultMattersBinding(val root: LinearLayout, val recyclerView: ScrollingBackgroundRecyclerView, val contentLayout: CSMaxWidthLinearLayout)

/** The groups of default events, one header row each (title in the app's language, subtitle, count, icon). */
class DefaultMattersManager(val context: Context) {
    suspend fun loadDefaultMatters(): List<RecyclerItems.BaseItem> {
        val json = context.assets.open("cl_assets_dmtr/config/default_matters.json").bufferedReader().use { it.readText() }
        return Gson().fromJson(json, DefaultMattersConfig::class.java).map {
            DefaultMatterHeader(it.title?.getText(context), it.subtitle, it.matters?.size, it.icon)
        }
    }
}

/** The screen's store of default events and its toolbar as the action bar. */
fun DefaultMattersActivity.setupViews() {
    defaultMattersManager = DefaultMattersManager(applicationContext)
    setupToolbar()
}

/** The decor view whose insets the screen's insets controller works on. */
class KeyboardController(val view: View)

/** The screen's system-bar insets (kind 1: default events): its content below the status bar. */
class ToolbarListener(val kind: Int, val activity: DefaultMattersActivity) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(top: Int, left: Int, right: Int, bottom: Int) = activity.binding.root.setPadding(left, top, right, bottom)
}

/** The toolbar's back arrow (kind 1: default events): closes the screen. */
class NavigationListener(val kind: Int, val activity: DefaultMattersActivity) : View.OnClickListener {
    override fun onClick(view: View?) = activity.finish()
}
