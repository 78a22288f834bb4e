/*
 * Configures a single-event app widget. onCreate works out a size code from the widget's provider
 * class, loads the stored WidgetInfo, then in a coroutine fills a DateCardAdapter with the events
 * loaded for CATEGORY_LOCAL_ID_ALL and marks the stored event as selected. setUpViews puts that
 * adapter into the list and adds a style chooser and an alpha slider built from the same
 * WidgetInfo. saveWidgetConfig writes the WidgetInfo as JSON to shared preferences and launches a
 * WidgetUpdateTask. loadWidgetData passes the widget's reported size bounds to
 * BaseSingleWidgetProvider.loadWidgetData.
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
import com.calvotro.daysmatter.BaseSingleWidgetProvider
import com.calvotro.daysmatter.SeekBarListener
import com.calvotro.daysmatter.DateCardAdapter
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.EdgeToEdgeHelper
import com.calvotro.daysmatter.EventLoader
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.MemoClickListener
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper
import com.calvotro.clover_app.helpers.UserPrivacyDialogHelper
import com.calvotro.daysmatter.PurchaseManager
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ReceivedMessageLog
import com.calvotro.daysmatter.SaveWidgetLog
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WidgetItemClickListener
import com.calvotro.daysmatter.WidgetSizeLog
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.WidgetInfo
import com.google.gson.Gson
import com.calvotro.daysmatter.WidgetUpdateTask
import kotlinx.coroutines.launch

class SingleEventWidgetConfigureActivity : BaseConfigureActivity() {
    lateinit var appSpecificBinding: ActivityAppSpecificBinding
    /**
     * Built on first access by the ReceivedMessageLog initializer, so nothing is created until the
     * loading coroutine in onCreate uses it.
     */
    private val viewModel: EventLoader by lazy(ReceivedMessageLog(2, this))

    lateinit var adapter: DateCardAdapter
    lateinit var widgetInfo: WidgetInfo
    var events:List<DateCardItem> = emptyList()
    /**
     * Index of the chosen event in events, kept in step with adapter.selectedIndex after loading.
     */
    var selectedIndex: Int = DEFAULT_INDEX

    override fun getTitleText(): String {
        return if (needsCategory) getString(R.string.widget_type_single_event_bottom) else getString(R.string.configure)
    }

    override fun getRootLayout(): LinearLayout {

        return appSpecificBinding.root
    }

    /**
     * Reads the lateinit adapter and widgetInfo, so onCreate must assign both before this runs.
     */
    override fun setUpViews() {
        appSpecificBinding = ActivityAppSpecificBinding.inflate(layoutInflater)

        appSpecificBinding.listView.adapter = adapter
        appSpecificBinding.listView.onItemClickListener = WidgetItemClickListener(this)
        appSpecificBinding.listView.isNestedScrollingEnabled = true

        // Style values 1 and 0 are offered, and widgetInfo.type is passed in as the current value.
        val constructorOptions = listOf(
            ConfigOption(1, ContextCompat.getDrawable(this, R.drawable.img_widget_style_home), getString(
                R.string.configure_widget_small_line_two)),
            ConfigOption(0, ContextCompat.getDrawable(this, R.drawable.img_widget_style_top_and_bottom), getString(
                R.string.configure_widget_from_top_to_bottom))
        )

        addCategoryOption(getString(R.string.style), constructorOptions, widgetInfo.type, MemoClickListener(2, this))

        addSeekBarOption(getString(R.string.set_background_alpha), widgetInfo.backgroundAlpha, SeekBarListener(4, this))

    }

    override fun saveWidgetConfig() {

        // The JSON is keyed by the widget id, so saving again for the same widget overwrites the
        // earlier entry.
        if (widgetInfo.eventId != null) {
            // commit writes synchronously, so the stored JSON is in place before the update task
            // is launched below.
            applicationContext.getSharedPreferences("PREFERENCE_NAME_WIDGET_INFO", Context.MODE_MULTI_PROCESS).edit().putString(widgetInfo.id.toString(), Gson().toJson(widgetInfo)).commit()
            Logger.log("WidgetConfigureActivity", SaveWidgetLog(this))
        }

        // With no event chosen, nothing is saved and only the toast is shown.
        if (widgetInfo.eventId == null)
            Toast.makeText(this, R.string.please_select_right_event, Toast.LENGTH_SHORT).show()
        else {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            lifecycleScope.launch {
                WidgetUpdateTask(this@SingleEventWidgetConfigureActivity, appWidgetManager).run()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.setup(this)
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.black_50)))

        val intent = intent
        val extras = intent.extras
        // Stays INVALID_APPWIDGET_ID when the launching intent has no extras.
        var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

        var widgetCode = 1
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // Size code from the provider short class name: one containing "SingleEvent4x2Widget"
        // gives 2, "SingleEvent4x4Widget" gives 3, and any other name, or no provider info at all,
        // keeps 1.
        if ( AppWidgetManager.getInstance(this)?.getAppWidgetInfo(appWidgetId)!=null) {
            val name = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId).provider.shortClassName
            widgetCode = if (name.contains("SingleEvent4x2Widget", false)) 2
            else if (name.contains("SingleEvent4x4Widget", false)) 3
            else 1
        }

        widgetInfo = BaseSingleWidgetProvider.loadWidgetInfo(baseContext, appWidgetId);
        if (widgetInfo.eventId==null){
            if (widgetInfo.categoryId==null){
                // needsCategory is set only when both eventId and categoryId are null, and it
                // switches the title text.
                needsCategory=true;
            }

        }
        widgetInfo.size = widgetCode
        // Created with the still-empty events list; the coroutine below swaps in the loaded items.
        adapter=  DateCardAdapter(this,events,"StyleSelect")
        // Runs after onCreate returns, so the list first shows empty and is refreshed when loading
        // finishes.
        lifecycleScope.launch{
            events = viewModel.loadEvents("CATEGORY_LOCAL_ID_ALL")?: emptyList()
            selectedIndex=events?.indexOfFirst {
                it.eventId==widgetInfo.eventId
            }!!
            // The stored event was not found, so the first event is chosen instead; with an empty
            // list eventId becomes null and saving will only show the toast.
            if (selectedIndex==-1){
                selectedIndex = DEFAULT_INDEX
                widgetInfo.eventId = events.firstOrNull()?.eventId
            }

            adapter.setItems(events);
            adapter.selectedIndex = selectedIndex
            adapter.notifyDataSetChanged();
            // Rebuilds the preview now that widgetInfo.eventId may have changed.
            refreshWidgetData()
        }
        super.onCreate(savedInstanceState)

        val appEnterRoute = UserPrivacyDialogHelper.isChineseLocale(this)
        var userAgreedPrivacyPolicy = CSAppSharedPreferencesHelper.isConfirmPrivacy(this) || PurchaseManager.getInstance(this).isPurchased()

        // In a Chinese locale, a user who has neither confirmed the privacy policy nor purchased
        // is sent to MainActivity in a new task and this screen closes.
        if (appEnterRoute && !userAgreedPrivacyPolicy) {
            val intent= Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override suspend fun loadWidgetData(): Any? {
        val appWigetManager = AppWidgetManager.getInstance(this)
        val options = appWigetManager.getAppWidgetOptions(widgetInfo.id)
        val appWidgetInfo = AppWidgetManager.getInstance(this)?.getAppWidgetInfo(widgetInfo.id)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        // The four bounds come from the widget's option bundle and are logged before being passed
        // on unchanged.
        Logger.log("WidgetConfigureActivity", WidgetSizeLog(minWidth, minHeight, maxWidth, maxHeight))

        val backWidthMax = ViewUtils.dpToPx(280 )
        val backHeightMax = ViewUtils.dpToPx(220 )

        return BaseSingleWidgetProvider.loadWidgetData(baseContext, widgetInfo, minWidth, minHeight, maxWidth, maxHeight, true)
    }

    override suspend fun loadEventData(): Any? {
        return null
    }

    override fun getSubtitle(): String {
        return getString(R.string.tips_preview_widget)
    }

}
