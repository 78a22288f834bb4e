/*
 * Shows one stored image full screen, with zoom enabled, fading in on open and fading out on
 * finish. onCreate reads the image id from the intent and requires each bound view to exist. It
 * styles the toolbar's back icon in white and selects an insets controller by API level. A
 * coroutine tied to the lifecycle then collects CamPresenter's image flow for that id, and each
 * emitted model replaces imageModel and is redrawn in the photo view.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BackPressedListener
import com.calvotro.daysmatter.BaseViewerActivity
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.CamPhotoViewerBinding
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.ExitClickListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ViewerActionClickListener
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.application.AppApplication
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import com.calvotro.daysmatter.ui.views.DrawableCenterButton
import kotlinx.coroutines.launch

class CamPhotoViewerActivity : BaseViewerActivity() {

	lateinit var binding: CamPhotoViewerBinding
	var imageId: String? = null
	var imageModel: RealmBackgroundImageModel? = null
	/**
	 * Stays null until the coroutine in onCreate creates it.
	 */
	var pageState: CamPresenter? = null
	var hasPendingExit = false

	companion object {
		/**
		 * Passing 0 as an animation resource means that side of the transition is not animated.
		 */
		const val NO_TRANSITION = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		@Suppress("UNUSED_VARIABLE")
		val startupFlag = AppApplication.initialized
		// Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
		// screen stays open (as in CamPhotoEditorActivity).

		super.onCreate(savedInstanceState)
		// Only the incoming window fades; the outgoing one is not animated.
		overridePendingTransition(R.anim.anim_alpha_enter, NO_TRANSITION)
		imageId = intent.getStringExtra("VALUE_IMAGE_ID")

		//绑定布局中的控件，缺少控件时抛出异常
		val rootView = layoutInflater.inflate(R.layout.activity_cam_photo_viewer, null, false)
		// Returning Nothing makes each elvis below non-null, and the thrown message names the
		// missing resource.
		fun missingView(id: Int): Nothing = throw NullPointerException(
			"Missing required view with ID: " + rootView.resources.getResourceName(id)
		)
		val actionButton = ViewFinder.findChildViewById(R.id.button_viewer_action, rootView) as DrawableCenterButton?
			?: missingView(R.id.button_viewer_action)
		val exitButton = ViewFinder.findChildViewById(R.id.button_viewer_exit, rootView) as DrawableCenterButton?
			?: missingView(R.id.button_viewer_exit)
		val photoView = ViewFinder.findChildViewById(R.id.photo_view, rootView) as DMCPhotoView?
			?: missingView(R.id.photo_view)
		val toolbarView = ViewFinder.findChildViewById<android.view.View>(R.id.toolbar, rootView)
			?: missingView(R.id.toolbar)
		ToolbarBinding.bind(toolbarView)
		// The cast requires the layout root to be a FrameLayout.
		binding = CamPhotoViewerBinding(rootView as FrameLayout, actionButton, exitButton, photoView)
		setContentView(binding.root)
		setupToolbar()
		supportActionBar?.setDisplayShowTitleEnabled(false)
		supportActionBar?.setDisplayHomeAsUpEnabled(false)
		// Both lookups target tv_back_button, so the same view gets the back drawable and then a
		// white tint.
		val ivBackIcon =
			getToolbarView().findViewById<ImageView>(R.id.tv_back_button)
		ivBackIcon?.setImageResource(R.drawable.common_quick_back)
		val ivTint =
			getToolbarView().findViewById<ImageView>(R.id.tv_back_button)
		ivTint?.imageTintList =
			ColorStateList.valueOf(Color.WHITE)
		// The toolbar itself does not take clicks.
		getToolbarView().isClickable = false

		ViewUtils.setOnClick(binding.exitButton, ExitClickListener(this, 0))
		ViewUtils.setOnClick(binding.actionButton, ViewerActionClickListener(0, this))
		binding.photoView.setZoomEnabled(true)
		ViewUtils.setOnBackPressed(
            this,
            BackPressedListener(0, this)
        )

		//导航栏颜色
		window.navigationBarColor = Color.TRANSPARENT

		//按系统版本选择窗口控制器
		val keyboardController = WindowInsetsHelper(window.decorView)
		val sdkInt = Build.VERSION.SDK_INT
		// For example, API 28 matches the second branch, and below 23 the legacy controller is
		// used.
		val insetsController = when {
			sdkInt >= 30 -> Api30InsetsController(window, keyboardController)
			sdkInt >= 26 -> Api26InsetsController(window, keyboardController)
			sdkInt >= 23 -> Api23InsetsController(window, keyboardController)
			else -> LegacyInsetsController(window, keyboardController)
		}
		insetsController.setLightBars(false)

		// lifecycleScope cancels the collection when the activity is destroyed. collect suspends
		// there and runs once per emitted model, so later emissions redraw the photo.
		lifecycleScope.launch {
			pageState = CamPresenter(applicationContext)
			pageState?.imageFlow(imageId)?.collect {
				imageModel = it
				binding.photoView.showImage(imageModel, null, this@CamPhotoViewerActivity)
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun finish() {
		super.finish()
		// Called after super.finish so the closing fade runs on exit.
		overridePendingTransition(NO_TRANSITION, R.anim.anim_alpha_exit)
	}
}
