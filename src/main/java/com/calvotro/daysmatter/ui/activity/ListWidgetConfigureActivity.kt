/*
 * Runs the configuration screen for a list widget. It reads the widget id from the launching
 * intent and derives a size code from the provider class name. It then loads the stored WidgetInfo
 * and, in a coroutine, loads the categories, settles which category is selected and refreshes the
 * preview. The base class reaches this class through its overrides; setUpViews reads adapter and
 * widgetInfo, and both are set before super.onCreate is called. Saving writes the WidgetInfo as
 * JSON to shared preferences, keyed by widget id, and then runs a widget update.
 */
package com.calvotro.daysmatter.ui.activity

import android.appwidget.AppWidgetManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.BaseListWidgetProvider
import com.calvotro.daysmatter.BaseConfigureActivity
import com.calvotro.daysmatter.BaseConfigureActivity.ConfigOption
import com.calvotro.daysmatter.BackgroundPathResolver
import com.calvotro.daysmatter.CategoryAdapter
import com.calvotro.daysmatter.CategoryChangeListener
import com.calvotro.daysmatter.ActivityListBinding
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.EdgeToEdgeHelper
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper
import com.calvotro.clover_app.helpers.UserPrivacyDialogHelper
import com.calvotro.daysmatter.PurchaseManager
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SeekBarListener
import com.calvotro.daysmatter.SwitchChangeListener
import com.calvotro.daysmatter.TopCheckedListener
import com.calvotro.daysmatter.WidgetItemClickListener
import com.calvotro.daysmatter.WidgetUpdateTask
import com.calvotro.daysmatter.models.WidgetInfo
import com.calvotro.daysmatter.models.recycler_items.CategoryItem
import com.google.gson.Gson
import android.content.Intent
import android.widget.LinearLayout
import kotlinx.coroutines.launch

class ListWidgetConfigureActivity : BaseConfigureActivity() {
    lateinit var widgetInfo: WidgetInfo
    private lateinit var appSpecificBinding: ActivityListBinding
    private var selectedCategoryId: String? = null
    private var categories: List<CategoryItem> = emptyList()
    lateinit var adapter: CategoryAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeHelper.setup(this)
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.white)))
        // The result is set to cancelled first, so every early finish below, and the privacy
        // redirect, reports a cancelled configuration to the widget host.
        setResult(RESULT_CANCELED)

        val extras = intent.extras
        // Missing extras and a missing key both fall back to INVALID_APPWIDGET_ID, and in either
        // case the screen closes at once.
        val widgetId = extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val provider = AppWidgetManager.getInstance(this)?.getAppWidgetInfo(widgetId)
        val sizeFromProvider = provider?.let { prov ->
            val className = prov.provider.shortClassName
            // The match is case-sensitive: a name containing "ListEvent4x2Widget" gives 2 and one
            // containing "ListEvent4x4Widget" gives 3. Any other name gives 1, and a null provider
            // also gives 1 through the elvis fallback.
            when {
                className.contains("ListEvent4x2Widget", ignoreCase = false) -> 2
                className.contains("ListEvent4x4Widget", ignoreCase = false) -> 3
                else -> 1
            }
        } ?: 1

        // 加载 Widget 数据
        widgetInfo = BaseListWidgetProvider.getWidgetInfo(baseContext, widgetId)
        // When the widget is bound to neither an event nor a category, needsCategory is set, and
        // getTitleText then shows the category prompt.
        if (widgetInfo.eventId == null && widgetInfo.categoryId == null) {
            needsCategory = true
        }

        // 使用从 Provider 推导出的尺寸
        widgetInfo.size = sizeFromProvider
        selectedCategoryId = widgetInfo.categoryId
        // The adapter starts with the empty list, so the list view has something to bind to before
        // the coroutine supplies the real categories.
        adapter = CategoryAdapter(baseContext, categories)
        lifecycleScope.launch {
            categories = DateCardItemRepository(baseContext).loadCategories()
            // Any selected id that isLocalCategory rejects is replaced by the home local category
            // id before it is handed to the adapter.
            if (!BackgroundPathResolver.isLocalCategory(selectedCategoryId)) {
                selectedCategoryId = "CATEGORY_LOCAL_ID_HOME"
            }
            adapter.data = categories
            adapter.setSelectedCategoryId(selectedCategoryId)
            adapter.notifyDataSetChanged()
            val sel = widgetInfo.categoryId
            val adapterSelection = adapter.getSelectedCategoryId()
            // A non-null adapter selection wins whenever it differs from the stored id; otherwise
            // the stored id is kept. For example, stored null with adapter "A" gives "A", while a
            // null adapter selection keeps whatever was stored.
            widgetInfo.categoryId = if (adapterSelection != null && (sel == null || sel != adapterSelection)) adapterSelection else sel
            refreshWidgetData()
        }

        super.onCreate(savedInstanceState)
        val isProductVersion = UserPrivacyDialogHelper.isChineseLocale(this)
        val hasAgreed = CSAppSharedPreferencesHelper.isConfirmPrivacy(this) || PurchaseManager.getInstance(this).isPurchased()
        // In the privacy-gated case (a Chinese locale with neither privacy consent nor a
        // purchase), the user is sent to MainActivity and this screen finishes with the cancelled
        // result.
        val shouldGoToMain = isProductVersion && !hasAgreed

        if (shouldGoToMain) {
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            finish()
        }
    }

    override fun getTitleText(): String = if (needsCategory) getString(R.string.config_category) else getString(R.string.show_all_date_cards)

    override fun getRootLayout(): LinearLayout = appSpecificBinding.root

    /**
     * Uses the same adapter-over-stored rule as onCreate; if neither side has a category, a toast
     * is shown and nothing is saved.
     */
    override fun saveWidgetConfig() {
        var categoryId = widgetInfo.categoryId
        val localSelectedCategoryId = adapter.getSelectedCategoryId()
        if (localSelectedCategoryId != null && (categoryId == null || categoryId != localSelectedCategoryId)) {
            categoryId = localSelectedCategoryId
        }
        if (categoryId == null) {
            Toast.makeText(this, R.string.toast_please_select_a_category, Toast.LENGTH_SHORT).show()
            return
        }
        widgetInfo.categoryId = categoryId
        // commit() writes synchronously, so the JSON is stored before the update task is launched.
        applicationContext.getSharedPreferences("PREFERENCE_NAME_WIDGET_INFO", MODE_MULTI_PROCESS)
            .edit()
            .putString(widgetInfo.id.toString(), Gson().toJson(widgetInfo))
            .commit()
        if (widgetInfo.categoryId == null) {
            Toast.makeText(this, R.string.toast_please_select_a_category, Toast.LENGTH_SHORT).show()
            return
        }
        val appWidgetManager = AppWidgetManager.getInstance(this)
        // The update runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch {
            WidgetUpdateTask(this@ListWidgetConfigureActivity, appWidgetManager).run()
        }
    }

    /**
     * A list widget shows no single event, so only loadWidgetData supplies preview data.
     */
    override suspend fun loadEventData(): Any? = null

    override suspend fun loadWidgetData(): Any? = BaseListWidgetProvider.loadData(baseContext, widgetInfo)

    override fun getSubtitle(): String = getString(R.string.subtitle)

    override fun setUpViews() {
        appSpecificBinding = ActivityListBinding.inflate(layoutInflater)
        appSpecificBinding.listView.adapter = adapter
        appSpecificBinding.listView.setOnItemClickListener(WidgetItemClickListener(this))
        appSpecificBinding.listView.isNestedScrollingEnabled = true

        // The three layout choices carry the values 2 (4x2), 1 (4x1) and 0 (4x4).
        addCategoryOption(
            getString(R.string.item_option_section_title),
            listOf(
                ConfigOption(2, null, getString(R.string.show_as_4x2_widget)),
                ConfigOption(1, null, getString(R.string.show_as_4x1_widget)),
                ConfigOption(0, null, getString(R.string.show_as_4x4_widget))
            ),
            widgetInfo.backgroundColor,
            CategoryChangeListener(2, this)
        )
        addSwitchOption("TAG_ON_TOP", getString(R.string.show_on_top_first), widgetInfo.isShowOnTopFirst, TopCheckedListener(2, this))
        addSwitchOption("TAG_CHILD_EVENT", getString(R.string.show_child_event), widgetInfo.isShowChild, SwitchChangeListener(3, this))
        addSeekBarOption(
            getString(R.string.background_alpha),
            widgetInfo.backgroundAlpha,
            SeekBarListener(3, this)
        )
    }

    companion object {
        const val NO_VALUE: Int = 0
    }
}
