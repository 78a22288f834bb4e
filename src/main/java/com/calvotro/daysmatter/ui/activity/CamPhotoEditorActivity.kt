/*
 * Opens a photo editor for a background image model passed in the intent. It derives the effect
 * settings and metadata from that model, falling back to fresh defaults, and builds a binding in
 * which every view must exist. The filter list, tabs, buttons and four seek bars are then wired to
 * listener objects that receive the activity, and each bar starts from an effectInfo value scaled
 * to progress units. The crop screen's result updates effectInfo, metaData and isEdited. Both that
 * path and updateBlurType end in scheduleAutoHide, which reposts autoHideTask on the root view.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSMaxWidthFrameLayout
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.PhotoSaveClickListener
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.AutoHideTask
import com.calvotro.daysmatter.BackPressedCallback
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.BlurClickListener
import com.calvotro.daysmatter.BrightnessSeekBarListener
import com.calvotro.daysmatter.CamPhotoEditorBinding
import com.calvotro.daysmatter.ClickListener
import com.calvotro.daysmatter.ContrastClickListener
import com.calvotro.daysmatter.ContrastSeekBarListener
import com.calvotro.daysmatter.FilterAdapter
import com.calvotro.daysmatter.FilterSelectListener
import com.calvotro.daysmatter.ItemClickCallback
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.NoOpListener
import com.calvotro.daysmatter.NoiseClickListener
import com.calvotro.daysmatter.PhotoClickListener
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.EffectResetClickListener
import com.calvotro.daysmatter.SaturationSeekBarListener
import com.calvotro.daysmatter.SelectClickListener
import com.calvotro.daysmatter.SharpnessSeekBarListener
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.ThemeApplier
import com.calvotro.daysmatter.TintClickListener
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import com.calvotro.daysmatter.ui.application.AppApplication
import com.calvotro.daysmatter.models.BlurMaskStatus
import com.calvotro.daysmatter.models.EffectInfo
import com.calvotro.daysmatter.models.EffectInfoData
import com.calvotro.daysmatter.models.MetaData
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import java.text.MessageFormat

class CamPhotoEditorActivity : BaseActivity() {

	lateinit var binding: CamPhotoEditorBinding
	var imageModel: RealmBackgroundImageModel? = null
	var effectInfoData: EffectInfoData? = null
	/**
	 * Assigned in onCreate before any listener is attached, so listeners that read it after
	 * onCreate always find it set.
	 */
	lateinit var effectInfo: EffectInfo
	var metaData: MetaData? = null
	/**
	 * Once a crop result reports an edit, this stays true, because the result handler ORs the new
	 * flag into it.
	 */
	var isEdited = false

	/**
	 * Built with the activity at construction time and handed to the FilterAdapter in onCreate.
	 */
	val filterSelectListener = FilterSelectListener(0, this)
	var filterAdapter: FilterAdapter? = null
	/**
	 * A single instance is kept so scheduleAutoHide can remove a pending post of it before posting
	 * it again.
	 */
	val autoHideTask = AutoHideTask(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		// Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
		// screen stays open (as in CamEventActivity).
		@Suppress("UNUSED_VARIABLE")
		val startupFlag = AppApplication.initialized

		super.onCreate(savedInstanceState)
		// The as? cast yields null when the extra is missing or of another type, and the defaults
		// below then apply.
		imageModel = intent.getSerializableExtra("VALUE_PHOTO_MODEL")
			as? RealmBackgroundImageModel
		// Without a model, this becomes a new EffectInfoData, and effectInfo and metaData likewise
		// fall back to new objects, so none of the three is null after these lines.
		effectInfoData = imageModel?.effectInfoModel ?: EffectInfoData()
		effectInfo = effectInfoData?.effectInfo ?: EffectInfo()
		metaData = imageModel?.metaDataModel ?: MetaData()

		//绑定布局中的控件，缺少控件时抛出异常
		val rootView = layoutInflater.inflate(R.layout.activity_cam_photo_editor, null, false)
		// Returning Nothing lets each elvis below type its view as non-null; the message names the
		// missing resource through getResourceName.
		fun missingView(id: Int): Nothing = throw NullPointerException(
			"Missing required view with ID: " + rootView.resources.getResourceName(id)
		)
		// This view is only checked for presence; the result is not kept in the binding, and the
		// same holds for max_width_container.
		ViewFinder.findChildViewById(R.id.bottom_bar_layout, rootView) as CSMaxWidthLinearLayout?
			?: missingView(R.id.bottom_bar_layout)
		val bottomFrame = ViewFinder.findChildViewById(R.id.bottom_frame, rootView) as FrameLayout?
			?: missingView(R.id.bottom_frame)
		val actionButton = ViewFinder.findChildViewById(R.id.button_action, rootView) as ImageView?
			?: missingView(R.id.button_action)
		val noOpButton = ViewFinder.findChildViewById(R.id.button_no_op, rootView) as ImageView?
			?: missingView(R.id.button_no_op)
		val blurButton = ViewFinder.findChildViewById(R.id.button_blur, rootView) as ImageView?
			?: missingView(R.id.button_blur)
		val noiseButton = ViewFinder.findChildViewById(R.id.button_noise, rootView) as ImageView?
			?: missingView(R.id.button_noise)
		val selectButton = ViewFinder.findChildViewById(R.id.button_select, rootView) as TextView?
			?: missingView(R.id.button_select)
		val contrastButton = ViewFinder.findChildViewById(R.id.button_contrast, rootView) as TextView?
			?: missingView(R.id.button_contrast)
		val resetButton = ViewFinder.findChildViewById(R.id.button_reset, rootView) as TextView?
			?: missingView(R.id.button_reset)
		val themeButton = ViewFinder.findChildViewById(R.id.button_theme, rootView) as TextView?
			?: missingView(R.id.button_theme)
		val photoView = ViewFinder.findChildViewById(R.id.photo_view, rootView) as DMCPhotoView?
			?: missingView(R.id.photo_view)
		val brightnessBar = ViewFinder.findChildViewById(R.id.seek_bar_brightness, rootView) as AppCompatSeekBar?
			?: missingView(R.id.seek_bar_brightness)
		val contrastBar = ViewFinder.findChildViewById(R.id.seek_bar_contrast, rootView) as AppCompatSeekBar?
			?: missingView(R.id.seek_bar_contrast)
		val saturationBar = ViewFinder.findChildViewById(R.id.seek_bar_saturation, rootView) as AppCompatSeekBar?
			?: missingView(R.id.seek_bar_saturation)
		val sharpnessBar = ViewFinder.findChildViewById(R.id.seek_bar_sharpness, rootView) as AppCompatSeekBar?
			?: missingView(R.id.seek_bar_sharpness)
		val itemTab = ViewFinder.findChildViewById(R.id.tab_item, rootView) as TextView?
			?: missingView(R.id.tab_item)
		val tintTab = ViewFinder.findChildViewById(R.id.tab_tint, rootView) as TextView?
			?: missingView(R.id.tab_tint)
		val button = ViewFinder.findChildViewById(R.id.tab_default, rootView) as TextView?
			?: missingView(R.id.tab_default)
		val photoTab = ViewFinder.findChildViewById(R.id.tab_photo, rootView) as TextView?
			?: missingView(R.id.tab_photo)
		val toolbarView = ViewFinder.findChildViewById<android.view.View>(R.id.toolbar, rootView)
			?: missingView(R.id.toolbar)
		ToolbarBinding.bind(toolbarView)
		val sliderPanel = ViewFinder.findChildViewById(R.id.slider_panel, rootView) as LinearLayout?
			?: missingView(R.id.slider_panel)
		val optionPanel = ViewFinder.findChildViewById(R.id.option_panel, rootView) as LinearLayout?
			?: missingView(R.id.option_panel)
		val recyclerView = ViewFinder.findChildViewById(R.id.recycler_view, rootView) as RecyclerView?
			?: missingView(R.id.recycler_view)
		val toolPanel = ViewFinder.findChildViewById(R.id.tool_panel, rootView) as LinearLayout?
			?: missingView(R.id.tool_panel)
		ViewFinder.findChildViewById(R.id.max_width_container, rootView) as CSMaxWidthFrameLayout?
			?: missingView(R.id.max_width_container)
		// The arguments are positional, so their order must follow the CamPhotoEditorBinding
		// constructor. The cast requires the layout root to be a LinearLayout.
		binding = CamPhotoEditorBinding(
			rootView as LinearLayout,
			bottomFrame,
			actionButton,
			noOpButton,
			blurButton,
			noiseButton,
			selectButton,
			contrastButton,
			resetButton,
			themeButton,
			photoView,
			brightnessBar,
			contrastBar,
			saturationBar,
			sharpnessBar,
			itemTab,
			tintTab,
			button,
			photoTab,
			sliderPanel,
			optionPanel,
			recyclerView,
			toolPanel
		)
		setContentView(binding.root)
		setupToolbar()
		ViewUtils.setOnBackPressed(this, BackPressedCallback(this))

		//按系统版本选择窗口控制器
		val keyboardController = WindowInsetsHelper(window.decorView)
		val sdkInt = Build.VERSION.SDK_INT
		// The first matching branch wins: API 28 gets Api26InsetsController, and anything below 23
		// gets the legacy controller.
		val insetsController = when {
			sdkInt >= 30 -> Api30InsetsController(window, keyboardController)
			sdkInt >= 26 -> Api26InsetsController(window, keyboardController)
			sdkInt >= 23 -> Api23InsetsController(window, keyboardController)
			else -> LegacyInsetsController(window, keyboardController)
		}
		insetsController.setLightBars(false)

		supportActionBar?.hide()
		val textViewCustomTitle =
			toolbar.findViewById<TextView>(R.id.toolbar_custom_title)
		// Fills the placeholders of default_title_text with 1 and 1.
		textViewCustomTitle?.text = MessageFormat.format(
			baseContext.getString(R.string.default_title_text),
			1, 1
		)

		// The adapter receives the current filter from effectInfo so the saved choice can be shown
		// in the horizontal list.
		filterAdapter = FilterAdapter(
			baseContext,
			effectInfo.filter,
			filterSelectListener
		)
		binding.recyclerView.layoutManager =
			LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
		binding.recyclerView.adapter = filterAdapter

		// The default tab starts in the selected state.
		binding.button.isSelected = true

		binding.photoView.showImage(imageModel, null, this)

		ViewUtils.setOnClick(binding.button, ClickListener(this, 0))
		ViewUtils.setOnClick(binding.photoTab, PhotoClickListener(1, this))
		ViewUtils.setOnClick(binding.tintTab, TintClickListener(this, 0))
		ViewUtils.setOnClick(binding.itemTab, ItemClickCallback(this, 0))
		//锐化
		binding.sharpnessBar.max = 100
		// Sharpness is scaled by 100 and truncated, so 0.25 becomes 25 out of 100.
		binding.sharpnessBar.progress = (effectInfo.sharpness * 100).toInt()
		binding.sharpnessBar.setOnSeekBarChangeListener(
			SharpnessSeekBarListener(
				this
			)
		)

		//亮度
		binding.brightnessBar.max = 60
		// The offset of 30 centres the bar: brightness 0 gives 30 of 60, -0.3 gives 0 and 0.3
		// gives 60. SeekBar clamps anything outside that range.
		binding.brightnessBar.progress =
			((effectInfo.brightness) * 100 + 30).toInt()
		binding.brightnessBar.setOnSeekBarChangeListener(
			BrightnessSeekBarListener(
				this
			)
		)
		ViewUtils.setOnClick(binding.selectButton, SelectClickListener(this))

		//对比度
		binding.contrastBar.max = 100
		// Contrast 1.0 gives 1.0*100-50 = 50, the middle of 0..100; 0.5 gives 0 and 1.5 gives 100.
		binding.contrastBar.progress =
			((effectInfo.contrast) * 100).toInt() - 50
		binding.contrastBar.setOnSeekBarChangeListener(
			ContrastSeekBarListener(
				this
			)
		)
		ViewUtils.setOnClick(binding.contrastButton, ContrastClickListener(this, 0))

		//饱和度
		binding.saturationBar.max = 200
		// Saturation 1.0 gives 100, the middle of 0..200.
		binding.saturationBar.progress = (effectInfo.saturation * 100).toInt()
		binding.saturationBar.setOnSeekBarChangeListener(
			SaturationSeekBarListener(
				this
			)
		)
		ViewUtils.setOnClick(binding.themeButton, ThemeApplier(this, 0))
		ViewUtils.setOnClick(binding.blurButton, BlurClickListener(this, 0))
		ViewUtils.setOnClick(binding.noiseButton, NoiseClickListener(this, 0))
		ViewUtils.setOnClick(binding.noOpButton, NoOpListener())
		ViewUtils.setOnClick(binding.actionButton, PhotoSaveClickListener(this, 0))
		ViewUtils.setOnClick(binding.resetButton, EffectResetClickListener(this))
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Home closes the screen, and the item is still passed to super.
		if (item.itemId == android.R.id.home) {
			finish()
		}
		return super.onOptionsItemSelected(item)
	}

	/** The crop screen's answer (PhotoClickListener opened it): the rotation, crop and edited size. */
	@Deprecated("Deprecated in Java")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled result or missing data leaves every field unchanged.
		if (resultCode != RESULT_OK || data == null) return
		// A missing rotation extra keeps the current rotation. cropStatus is overwritten even when
		// its extra is absent, while metaData keeps its old value in that case.
		effectInfo.rotated = data.getIntExtra("RESULT_ROTATED", effectInfo.rotated)
		effectInfo.cropStatus = data.getParcelableExtra("RESULT_CROP_STATUS")
		metaData = data.getParcelableExtra("RESULT_META_DATA") ?: metaData
		isEdited = isEdited || data.getBooleanExtra("RESULT_EDITED", false)
		// A delay of 0 posts the task to run on a later pass of the main loop, not inline.
		scheduleAutoHide(0)
	}

	fun scheduleAutoHide(
		delay: Long
	) {
		// Removing before posting leaves at most one pending run, and each call restarts the
		// delay.
		binding.root.removeCallbacks(autoHideTask)
		binding.root.postDelayed(autoHideTask, delay)
	}

	fun updateBlurType(type: Int) {
		effectInfo.blurType = type
		// Type 0 clears the mask. Any other type installs a new BlurMaskStatus, which replaces the
		// previous mask.
		if (type == 0) effectInfo.blurMaskStatus = null
		else {
			effectInfo.blurMaskStatus = BlurMaskStatus()
		}
		scheduleAutoHide(0)
	}
}
