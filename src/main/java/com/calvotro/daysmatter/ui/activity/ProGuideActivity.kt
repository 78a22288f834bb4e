/*
 * Shows a paged guide to the pro features on top of BaseUserGuideActivity. onCreate reads the
 * extras before super.onCreate, so userInputEnabled and tabLayoutEnabled are already set when the
 * base class builds the pager. Afterwards it chooses an insets controller by API level to get dark
 * status-bar icons and marks the result OK. getGuideItems fills the eight pages on first use, and
 * setupButton picks each page's button text and action from hasPro, the page position and whether
 * swiping is enabled.
 */
package com.calvotro.daysmatter.ui.activity

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.calvotro.clover_app.models.CSUserGuideItem
import android.view.View
import com.calvotro.daysmatter.BaseUserGuideActivity
import com.calvotro.daysmatter.ClickFunctionListener
import com.calvotro.daysmatter.CloudSyncManager
import com.calvotro.daysmatter.presenter.CloudPresenter
import com.calvotro.daysmatter.GuideCloseClickListener
import com.calvotro.daysmatter.GuideFinishAction
import com.calvotro.daysmatter.GuideNextClickListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.SoftKeyboardController
import com.calvotro.daysmatter.ViewUtils

class ProGuideActivity : BaseUserGuideActivity() {
    private lateinit var cloudPresenter: CloudPresenter
    private val guideItems = ArrayList<CSUserGuideItem>()
    private var hasPro = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without extras every flag stays false; Bundle.getBoolean also returns false for any
        // missing key.
        intent.extras?.let { bundle ->
            hasPro = bundle.getBoolean("has_pro")
            userInputEnabled = bundle.getBoolean("scrollable")
            tabLayoutEnabled = bundle.getBoolean("indicator")
            bundle.getString("page_id")
        }

        super.onCreate(savedInstanceState)
        val window = window
        val keyboardController = SoftKeyboardController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Thresholds are checked from highest to lowest. For example, API 28 fails the 30 check
        // and gets Api26InsetsController, while API 22 falls through to LegacyInsetsController.
        val insetsController = if (sdkInt >= 30) {
            Api30InsetsController(window, keyboardController)
        } else if (sdkInt >= 26) {
            Api26InsetsController(window, keyboardController)
        } else if (sdkInt >= 23) {
            Api23InsetsController(window, keyboardController)
        } else {
            LegacyInsetsController(window, keyboardController)
        }
        insetsController.setLightStatusBars(true)
        // The OK result is set at creation, so every later finish reports OK to the caller.
        setResult(RESULT_OK)
    }

    override fun onResume() {
        super.onResume()
        if (CloudSyncManager.getUser(this) != null) {
            // The user is refreshed on every resume, but only while CloudSyncManager reports a
            // signed-in user.
            CloudPresenter.refreshUser(this)
        }
    }

    override fun getGuideItems(): ArrayList<CSUserGuideItem> {
        // The pages are filled only while the list is empty, so repeated calls return the same
        // eight pages instead of adding duplicates.
        if (guideItems.isEmpty()) {
            guideItems.add(CSUserGuideItem(R.mipmap.guide_pic_1))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_2))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_3))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_4))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_5))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_6))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_7))
            guideItems.add(CSUserGuideItem(R.mipmap.poi_pro_subs_guide_pic_8))
        }
        return guideItems
    }

    override fun getToolbarTitle(): String = resources.getString(R.string.pro_guide_title)
    fun getLayoutResId(): Int = R.layout.activity_pro_guide

    override fun getBackgroundRes(): Int = R.drawable.bg_welcome_page

    override fun setupButton(position: Int, button: TextView) {
        var buttonTextRes: Int
        var clickListener: (View) -> Unit

        // Without pro, every page shows a cancel button that closes the guide. With pro, all pages
        // but the last show Next while swiping is enabled: with eight pages, positions 0 to 6 show
        // Next and position 7 shows Finish. With swiping disabled, every page shows Finish.
        if (!hasPro) {
            buttonTextRes = R.string.guide_cancel
            clickListener = GuideCloseClickListener(this, 1, button)
        } else {
            buttonTextRes = R.string.guide_finish
            // The size comes from guideItems, so this relies on getGuideItems having filled the
            // list. On an empty list, size - 1 is -1, no position passes, and every page gets
            // Finish.
            if (position < guideItems.size - 1 && userInputEnabled) {
                clickListener = GuideNextClickListener(1, this)
                buttonTextRes = R.string.guide_next
            } else {
                clickListener = GuideFinishAction(this, button)
            }
        }

        button.setText(buttonTextRes)
        button.setOnClickListener(ClickFunctionListener(clickListener))
    }

    override fun styleBottomButton(button: TextView) {
        button.setTextColor(getResources().getColor(R.color.textPrimaryInverse))
        button.setBackgroundResource(R.drawable.button_rounded)
        val rocketIcon: Drawable = getResources().getDrawable(R.drawable.ic_pro_rocket, null)
        button.setCompoundDrawablesWithIntrinsicBounds(rocketIcon, null, null, null)
        button.textSize = 20f
        // The minimum width is 240 dp, converted to pixels for the current screen density.
        button.minWidth = ViewUtils.dpToPx(240)
    }

    companion object {
        const val NO_VALUE: Int = 0
    }
}
