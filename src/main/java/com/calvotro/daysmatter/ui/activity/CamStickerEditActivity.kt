/*
 * Shows a photo with sticker templates laid over it, lets the user pick a template, title and
 * date, and asks whether to save before leaving. onCreate reads the image id from the intent and
 * loads the photo. It then looks up every required child view, throwing if one is absent, and
 * builds the binding. After that it wires the tab, option, date and save listeners and the
 * four-column sticker grid, then starts loadStickerData. templateCallback refreshes the grid list,
 * sets hasChanges and calls applyTemplate, which swaps the stickers on the photo view. While
 * hasChanges is true, finish shows a confirm dialog, and its actions leave through finishDirectly
 * or finishAfterDialog, which call super.finish and skip that check.
 */
package com.calvotro.daysmatter.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ActivityCamStickerEditBinding
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.ArrayUtil
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.CalendarUtil
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.ConfirmDialog
import com.calvotro.daysmatter.DialogButton
import com.calvotro.daysmatter.DialogHelper
import com.calvotro.daysmatter.IncludeToolbarBinding
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.StickerAdapterListener
import com.calvotro.daysmatter.StickerController
import com.calvotro.daysmatter.StickerTemplateController
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.StickerEditBackPressedListener
import com.calvotro.daysmatter.StickerTabClickListener
import com.calvotro.daysmatter.StickerOffClickListener
import com.calvotro.daysmatter.DateTabClickListener
import com.calvotro.daysmatter.TitleApplyClickListener
import com.calvotro.daysmatter.addTemplateSticker
import com.calvotro.daysmatter.TitleClearClickListener
import com.calvotro.daysmatter.SaveChangesAction
import com.calvotro.daysmatter.TitleTabClickListener
import com.calvotro.daysmatter.TitleChangeWatcher
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.models.EffectInfoData
import com.calvotro.daysmatter.models.MetaData
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.RealmDateContentModel
import com.calvotro.daysmatter.StickerNoSaveAction
import com.calvotro.daysmatter.StickerSaveClickListener
import com.calvotro.daysmatter.DatePickClickListener
import com.calvotro.daysmatter.StickerTransformListener
import com.calvotro.daysmatter.TemplateSelectedLog
import com.calvotro.daysmatter.ui.application.AppApplication
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import com.calvotro.daysmatter.showStickerData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * Most fields are public vars, and every listener built in onCreate is handed this activity itself
 * rather than single values.
 */
class CamStickerEditActivity : BaseActivity() {
    /**
     * Taken from the "VALUE_IMAGE_ID" intent extra; when that extra is absent it stays null and so
     * does backgroundImage.
     */
    var imageId: String? = null
    var effectInfoData: EffectInfoData? = null
    var effectInfo: EffectInfo? = null

    var isLoading = false
    private lateinit var binding: ActivityCamStickerEditBinding

    var metaData: MetaData? = null
    var dateContent: RealmDateContentModel? = null
    /**
     * Passed with backgroundImage and the selected date to every fetchStickerData call here.
     */
    var userId: String? = null
    var backgroundImage: RealmBackgroundImageModel? = null
    var stickerData: DMStickerData? = null
    /**
     * Holds the id of the last template actually applied; it is set only after a successful fetch
     * or for the sticker-off id.
     */
    var currentTemplateId: String? = null
    /**
     * Set to true only by templateCallback; while true, finish prompts instead of closing.
     */
    var hasChanges = false
    var isSaving = false

    /**
     * Assigned in onCreate; invoking templateCallback before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stickerController: StickerController

    var isEditing = false

    var stickerList: List<Any?> = emptyList()
    var stickerAdapter: RecyclerItems? = null

    // region 日期选择
    var createdCalendar: Calendar = Calendar.getInstance()
    var modifiedCalendar: Calendar = Calendar.getInstance()

    /**
     * Its time in millis is the date sent to fetchStickerData by both applyTemplate and
     * loadStickerData.
     */
    var selectedCalendar: Calendar = Calendar.getInstance()

    /**
     * Copies only the millis into a new Calendar, so later changes to the caller's object do not
     * move the selection. It updates the date label but does not refetch stickers.
     */
    fun setSelectedDate(calendar: Calendar) {
        selectedCalendar = Calendar.getInstance().apply {
            timeInMillis = calendar.timeInMillis
        }
        binding.dateText.text = CalendarUtil.formatDate(this, selectedCalendar, 2, false)
    }

    // endregion


    override fun finish() {
        // Home in onOptionsItemSelected also comes through here, so it prompts too when there are
        // unsaved changes.
        if (hasChanges) {

            val positiveButton = DialogButton(
                getString(R.string.sticker_no_save),
                ConfirmDialog.ButtonStyle.SUCCESS,
                StickerNoSaveAction(1, this@CamStickerEditActivity)
            )

            val neutralButton = DialogButton(
                getString(R.string.sticker_save),
                ConfirmDialog.ButtonStyle.NORMAL,
                SaveChangesAction(1, this@CamStickerEditActivity)
            )

            val title = getString(R.string.sticker_save_changes)

            // The two buttons go in as a single row wrapped in a list, with the title and this
            // activity's fragment manager.
            DialogHelper.show(
                ArrayUtil.listOf(
                    arrayOf(
                        positiveButton,
                        neutralButton
                    ),
                ),
                title,
                supportFragmentManager,
                null
            )
        } else {
            super.finish()
        }
    }

    /**
     * Closes without the prompt and leaves hasChanges as it is.
     */
    fun finishDirectly() {
        super.finish()
    }

    /**
     * Dismisses the dialog before closing the activity.
     */
    fun finishAfterDialog(dialog: ConfirmDialog) {
        dialog.dismiss()
        super.finish()
    }

    /**
     * Implemented as an object so it can hand itself to loadStickers. Inside invoke, this is the
     * callback, while stickerList, stickerAdapter and hasChanges are the activity's.
     */
    val templateCallback = object : (String) -> Unit {
        override fun invoke(token: String) {
            Logger.log("CamStickerEditActivity", TemplateSelectedLog(token))
            // 回调自身，供贴纸加载完成后再次通知
            val list = stickerController.loadStickers(baseContext, token, this)
            stickerList = list
            // 更新适配器数据
            stickerAdapter?.let {
                // Replaces the whole item list and refreshes every row, rather than computing
                // item-level changes.
                it.items = list
                it.notifyDataSetChanged()
            }
            // 标记已修改，退出时提示保存
            hasChanges = true
            // force is false, so picking the template that is already applied returns without a
            // fetch.
            lifecycleScope.launch {
                applyTemplate(token, false)
            }
        }
    }

    fun getBinding(): ActivityCamStickerEditBinding {
        return binding
    }

    override fun onCreate(bundle: Bundle?) {
        // Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
        // screen stays open.
        val initialized = AppApplication.initialized

        super.onCreate(bundle)
        imageId = intent.getStringExtra("VALUE_IMAGE_ID")
        // The photo and the sticker list's controller (injected in the compiled form).
        backgroundImage = imageId?.let { CamPresenter(applicationContext).getPhoto(it) }
        stickerController = StickerController()
        // Inflated with no parent; the root is cast to LinearLayout when the binding is built, so
        // a different root type would throw ClassCastException.
        val view = layoutInflater.inflate(2131558441, null, false)

        // Returns Nothing, so it can follow ?: and the looked-up views are non-null afterwards.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A view that is present but of another type fails the cast with ClassCastException
        // instead of reaching missingView.
        val container = ViewFinder.findChildViewById(2131361939, view) as FrameLayout?
            ?: missingView(2131361939)
        val actionButton = ViewFinder.findChildViewById(2131361986, view) as TextView?
            ?: missingView(2131361986)
        val optionTextStart = ViewFinder.findChildViewById(2131362020, view) as TextView?
            ?: missingView(2131362020)
        val optionTextEnd = ViewFinder.findChildViewById(2131362021, view) as TextView?
            ?: missingView(2131362021)
        val editText = ViewFinder.findChildViewById(2131362231, view) as EditText?
            ?: missingView(2131362231)
        // Their results are not kept, but the checks still make the layout fail fast when these
        // views are missing.
        ViewFinder.findChildViewById(2131362340, view) as ImageView? ?: missingView(2131362340)
        ViewFinder.findChildViewById(2131362341, view) as ImageView? ?: missingView(2131362341)
        val line = ViewFinder.findChildViewById<View>(com.calvotro.clover_common.R.id.line1, view)
            ?: missingView(com.calvotro.clover_common.R.id.line1)
        val photoView = ViewFinder.findChildViewById(2131362649, view) as DMCPhotoView?
            ?: missingView(2131362649)
        val recyclerView = ViewFinder.findChildViewById(2131362729, view) as RecyclerView?
            ?: missingView(2131362729)
        ViewFinder.findChildViewById(2131362825, view) as TextView? ?: missingView(2131362825)
        val modeText = ViewFinder.findChildViewById(2131362868, view) as TextView?
            ?: missingView(2131362868)
        val tabTextStart = ViewFinder.findChildViewById(2131362873, view) as TextView?
            ?: missingView(2131362873)
        val tabTextMiddle = ViewFinder.findChildViewById(2131362874, view) as TextView?
            ?: missingView(2131362874)
        val tabTextEnd = ViewFinder.findChildViewById(2131362875, view) as TextView?
            ?: missingView(2131362875)
        val dateText = ViewFinder.findChildViewById(2131363036, view) as TextView?
            ?: missingView(2131363036)
        ViewFinder.findChildViewById(2131363075, view) as TextView? ?: missingView(2131363075)
        ViewFinder.findChildViewById(2131363076, view) as TextView? ?: missingView(2131363076)
        val toolbarView = ViewFinder.findChildViewById<View>(2131363092, view) ?: missingView(2131363092)
        // The returned binding is discarded; the call still checks the toolbar's own children.
        IncludeToolbarBinding.bind(toolbarView)
        val bottomLayout = ViewFinder.findChildViewById(2131363216, view) as ConstraintLayout?
            ?: missingView(2131363216)

        // The binding takes the views in this fixed order, so reordering the arguments would mix
        // up its fields.
        binding = ActivityCamStickerEditBinding(
            view as LinearLayout,
            container, actionButton, optionTextStart, optionTextEnd, editText,
            line, photoView, recyclerView, modeText, tabTextStart,
            tabTextMiddle, tabTextEnd, dateText, bottomLayout
        )
        setContentView(binding.root)
        // Runs after setContentView, so the photo view already belongs to the shown layout when
        // its template controller is set.
        binding.photoView.stickerTemplateController = StickerTemplateController()
        setupToolbar()
        ViewUtils.setOnBackPressed(this, StickerEditBackPressedListener(0, this))

        // 状态栏不使用浅色外观
        val window = window
        val keyboardController = WindowInsetsHelper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks a controller by API level: 30 and up, 26 to 29, 23 to 25, or older. For example,
        // API 28 gets Api26InsetsController.
        val insetsController = if (sdkInt >= 30) {
            Api30InsetsController(window, keyboardController)
        } else if (sdkInt >= 26) {
            Api26InsetsController(window, keyboardController)
        } else if (sdkInt >= 23) {
            Api23InsetsController(window, keyboardController)
        } else {
            LegacyInsetsController(window, keyboardController)
        }
        insetsController.setLightStatusBars(false)

        val actionBar = supportActionBar
        // The default title is hidden; instead the toolbar's own TextView gets sticker_title, with
        // a safe call in case it is absent.
        actionBar?.setDisplayShowTitleEnabled(false)


        val titleText = getToolbar().findViewById<TextView>(R.id.tv_toolbar_title)
        titleText?.setText(R.string.sticker_title)


        // 初始化 StickerAdapter
        stickerAdapter = RecyclerItems(StickerAdapterListener(this))
        // RecyclerView.Adapter throws IllegalStateException if stable ids are enabled after
        // observers are registered, so this must stay before the adapter is set on the list.
        stickerAdapter!!.setHasStableIds(true)
        binding.recyclerView.adapter = stickerAdapter

        // Four columns per row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 4)


        // The middle tab starts selected; the other two tabs open title and date editing through
        // their listeners.
        binding.tabTextMiddle.isSelected = true

        ViewUtils.setOnClick(binding.tabTextMiddle, StickerTabClickListener(0, this))
        ViewUtils.setOnClick(binding.modeText, StickerOffClickListener(0, this))
        ViewUtils.setOnClick(binding.tabTextEnd, DateTabClickListener(0, this))
        ViewUtils.setOnClick(binding.tabTextStart, TitleTabClickListener(1, this))
        ViewUtils.setOnClick(binding.optionTextEnd, TitleApplyClickListener(0, this))

        // 添加文字变化监听
        binding.editText.addTextChangedListener(TitleChangeWatcher(this))
        ViewUtils.setOnClick(binding.optionTextStart, TitleClearClickListener(0, this))
        ViewUtils.setOnClick(binding.dateText, DatePickClickListener(1, this))

        // 设置贴纸操作监听
        binding.photoView.setStickerOperationListener(StickerTransformListener(this))


        ViewUtils.setOnClick(binding.actionButton, StickerSaveClickListener(1, this))


        // Launched last, so the binding and listeners exist by the time showStickerData runs.
        lifecycleScope.launch {
            loadStickerData()
        }

    }

    /**
     * If the current id is "A", ("A", false) returns at once, while ("A", true) fetches and
     * redraws again.
     */
    suspend fun applyTemplate(templateId: String, force: Boolean) {
        if (templateId == currentTemplateId && !force) return
        // Records the id only once it is applied, so if the fetch below returns null the same id
        // with force false is tried again on the next call.
        if (templateId == "DMCStickerInfoStickerOffIdentifier") {
            currentTemplateId = templateId
            binding.photoView.stickerView.clearStickers()
            return
        }

        // On a null result, the old stickers and currentTemplateId stay unchanged.
        val stickerInfo = CamPresenter.fetchStickerData(
            backgroundImage,
            userId,
            selectedCalendar.timeInMillis
        ) ?: return
        currentTemplateId = templateId

        val photoView = binding.photoView
        // Clearing first means only the new template's stickers remain.
        photoView.stickerView.clearStickers()
        // Adding runs in a separate coroutine, so applyTemplate returns before the stickers
        // appear.
        lifecycleScope.launch(block = addTemplateSticker(photoView, templateId, stickerInfo, null))

    }

    suspend fun loadStickerData() {
        // Uses the same fetch as applyTemplate but does not set currentTemplateId, so the first
        // applyTemplate call always fetches.
        val stickerInfo = CamPresenter.fetchStickerData(backgroundImage, userId, selectedCalendar.timeInMillis) ?: return
        // 切换到主线程处理贴纸数据
        withContext(Dispatchers.Main, showStickerData(this@CamStickerEditActivity, stickerInfo, null))
    }


    /**
     * Home calls finish, which may only show the dialog, and the event is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {
        const val REQUEST_CODE = 0
    }
}
