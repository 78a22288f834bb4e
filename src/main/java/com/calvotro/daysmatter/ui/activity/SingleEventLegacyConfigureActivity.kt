/*
 * Configures a single-event home-screen widget: it lists all events, preselects the one saved for
 * this widget id, and stores the user's choice when saving. onCreate reads the widget id, creates
 * the adapter, and launches a coroutine that loads the events and sets the selection before
 * super.onCreate runs. After super.onCreate, it may redirect to MainActivity and close based on
 * privacy and purchase checks. saveWidgetConfig writes the chosen id under the widget id, then
 * runs WidgetSaveAction.
 */
package com.calvotro.daysmatter.ui.activity

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.ActivityAppSpecificBinding
import com.calvotro.daysmatter.BaseConfigureActivity
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.DateCardAdapter
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.EdgeToEdgeHelper
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper
import com.calvotro.clover_app.helpers.UserPrivacyDialogHelper
import com.calvotro.daysmatter.PurchaseManager
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.WidgetItemClickListener2
import com.calvotro.daysmatter.SingleEventWidget
import com.calvotro.daysmatter.WidgetSaveAction
import com.calvotro.daysmatter.models.DateCardItem
import kotlinx.coroutines.launch

class SingleEventLegacyConfigureActivity : BaseConfigureActivity() {
    /**
     * Lazy, so the repository is first built when the loading coroutine uses it.
     */
    private val dateCardRepository by lazy {
        DateCardItemRepository(this@SingleEventLegacyConfigureActivity)
    }

    lateinit var adapter: DateCardAdapter
    var dateCardList: List<DateCardItem> = emptyList()

    /**
     * Stays 0 when the intent has no extras, and becomes INVALID_APPWIDGET_ID when the extras lack
     * the widget id key.
     */
    var appWidgetId = 0
    var selectedEventId: String? = null
    var selectedIndex = 0

    private lateinit var appSpecificBinding: ActivityAppSpecificBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.setup(this)
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.header_background
                )
            )
        )

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Created with the empty list so that setUpViews can attach it; the coroutine fills it in
        // later.
        adapter = DateCardAdapter(this, dateCardList, "StyleSelect")

        lifecycleScope.launch {
            dateCardList =
                dateCardRepository.getDateCardItems("CATEGORY_LOCAL_ID_ALL")
                    ?: emptyList()

            // Keyed by the widget id as a string, the same key saveWidgetConfig uses when it
            // writes the choice.
            selectedEventId = SingleEventWidget.getWidgetPreferences(baseContext).getString(appWidgetId.toString(), null)
            if (selectedEventId == null) {
                // Makes getTitleText return the noselection string instead of configure.
                needsCategory = true
            }

            // A stale saved id gives -1 and falls back to the first item. For example, saved "x"
            // in [a, b] gives index 0, event a. An empty list keeps -1, so selectedEventId becomes
            // null. needsCategory is set only when nothing was saved, not when the id is stale.
            selectedIndex = dateCardList.indexOfFirst { it.eventId == selectedEventId }
            if (selectedIndex < 0 && dateCardList.isNotEmpty()) {
                selectedIndex = 0
            }
            selectedEventId =
                dateCardList.getOrNull(selectedIndex)?.eventId // Ensure eventId is set

            adapter.setItems(dateCardList)
            adapter.selectedIndex = selectedIndex
            adapter.notifyDataSetChanged()
        }

        super.onCreate(savedInstanceState)

        // The purchase is checked only when privacy is not confirmed. The redirect happens only
        // when the locale check is true and neither check passes.
        val shouldHandleAppSpecificUi = UserPrivacyDialogHelper.isChineseLocale(this)
        var checkOk: Boolean = CSAppSharedPreferencesHelper.isConfirmPrivacy(this)
        if (!checkOk) {
            checkOk = PurchaseManager.getInstance(this).isPurchased()
        }


        if (shouldHandleAppSpecificUi && !checkOk) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Returns null, as does loadWidgetData; the event list is loaded in onCreate instead.
     */
    override suspend fun loadEventData(): Any? {
        return null
    }

    /**
     * Must run before getRootLayout, which reads the lateinit binding created here.
     */
    override fun setUpViews() {
        appSpecificBinding = ActivityAppSpecificBinding.inflate(
            layoutInflater
        )
        appSpecificBinding.listView.adapter = adapter
        appSpecificBinding.listView.onItemClickListener = WidgetItemClickListener2(this)
        appSpecificBinding.listView.isNestedScrollingEnabled = true
    }

    override fun getTitleText(): String {
        return if (needsCategory) {
            getString(R.string.noselection)
        } else {
            getString(R.string.configure)
        }
    }

    override suspend fun loadWidgetData(): Any? {
        return null
    }

    override fun saveWidgetConfig() {
        val eventId = selectedEventId
        // With no selection, nothing is written and the toast below ends the save.
        if (eventId != null) {
            // Remember the chosen event for this widget
            val sharedPreferences = applicationContext
                .getSharedPreferences("PreferenceWidgetSingle", Context.MODE_MULTI_PROCESS)
            val editor = sharedPreferences.edit()
            editor.putString(appWidgetId.toString(), eventId)
            // commit writes synchronously, so the id is stored before WidgetSaveAction is
            // launched.
            editor.commit()
        }
        if (selectedEventId == null) {
            Toast.makeText(this@SingleEventLegacyConfigureActivity, R.string.select_event, Toast.LENGTH_SHORT).show()
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(this)

        lifecycleScope.launch {
            WidgetSaveAction(
                this@SingleEventLegacyConfigureActivity,
                appWidgetManager
            ).save()
        }
    }

    override fun getSubtitle(): String? {
        return null
    }

    override fun getRootLayout(): LinearLayout {
        return appSpecificBinding.root
    }
}
