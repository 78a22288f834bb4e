/*
 * Shows a paged user guide on top of BaseUserGuideActivity: it supplies the pages, toolbar title,
 * background, and the bottom button's text and click action, and it reads its paging flags from
 * the launching intent. getGuideItems builds the page list once, and setupButton measures against
 * that same list, so the last page (or a guide that isn't scrollable) gets the finish action.
 * While the screen is in front and a user entity exists, the shared CloudPresenter has this
 * activity as its view. GuideLauncher.start writes the extras that onCreate reads.
 */
package com.calvotro.daysmatter.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calvotro.clover_app.models.CSUserGuideItem
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BaseUserGuideActivity
import com.calvotro.daysmatter.ButtonClickListener
import com.calvotro.daysmatter.CloudSyncProgressFragment
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.FinishAction
import com.calvotro.daysmatter.GuideAction
import com.calvotro.daysmatter.GuideLinkListener
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.NextPageAction
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.UserUtils
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.presenter.CloudPresenter
import com.calvotro.daysmatter.ui.application.AppApplication

/**
 * 使用指南页面。
 */
class CamGuideActivity : BaseUserGuideActivity() {

    /**
     * Cached page list, filled on the first getGuideItems call and reused afterwards, so repeated
     * calls never add duplicate pages.
     */
    private val items = ArrayList<CSUserGuideItem>()

    lateinit var guideIndicator: CloudSyncProgressFragment
    lateinit var cloudPresenter: CloudPresenter

    /**
     * Returns seven pages: six drawable-only pages and a last page built from an inflated layout,
     * whose header image and linked text are set up here. Because it is inflated with a null
     * parent, the layout's root gets no parent layout params here.
     */
    override fun getGuideItems(): ArrayList<CSUserGuideItem> {
        if (items.isEmpty()) {
            items.add(CSUserGuideItem(R.drawable.cs_guide_people))
            items.add(CSUserGuideItem(R.drawable.cs_guide_calendar))
            items.add(CSUserGuideItem(R.drawable.cs_guide_location))
            items.add(CSUserGuideItem(R.drawable.vip_guide_doc))
            items.add(CSUserGuideItem(R.drawable.vip_guide_scan))
            items.add(CSUserGuideItem(R.drawable.vip_guide_icloud))

            val lastContent = layoutInflater.inflate(R.layout.inflate_cs_guide_vip_tip, null) as ViewGroup
            lastContent.findViewById<ImageView>(R.id.cloud_header).apply {
                setBackgroundResource(R.drawable.vip_header)
                setImageResource(R.drawable.cc_gift)
            }
            (lastContent.findViewById<TextView>(R.id.text)).apply {
                ViewUtils.bindLink(this, GuideLinkListener(this@CamGuideActivity, this))
            }

            items.add(CSUserGuideItem(lastContent))
        }
        return items
    }

    override fun getBackgroundRes(): Int {
        return R.mipmap.ic_launcher
    }

    override fun getToolbarTitle(): String = resources.getString(R.string.dt_use_guide_title)

    override fun setupButton(count: Int, button: TextView) {
        val text: Int
        val action: GuideAction
        // Only the final index finishes. With seven items, a count of 6 or more gives the complete
        // action, and every page gets it when the guide isn't scrollable. Before items is filled,
        // items.size - 1 is -1, so any non-negative count also finishes.
        if (count >= (items.size - 1) || !userInputEnabled) {
            text = R.string.v_complete
            action = FinishAction(this, button)
        } else {
            text = R.string.dt_next
            action = NextPageAction(this)
        }
        button.setText(text)
        button.setOnClickListener(ButtonClickListener(action))
    }

    override fun styleBottomButton(titleView: TextView) {
        titleView?.setTextColor(ContextCompat.getColor(this, R.color.colorOnPrimary))
        titleView?.setBackgroundResource(R.drawable.theme_title)
        val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.cs_info_white)
        titleView?.setCompoundDrawablesWithIntrinsicBounds(
            drawable,
            null,
            null,
            null
        )
        titleView?.textSize = 20f
        titleView?.minWidth = ViewUtils.dp(240)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
        // screen stays open.
        AppApplication.isReleaseVersion

        // Extras are read before super.onCreate, so userInputEnabled and tabLayoutEnabled are
        // already set when the base class's onCreate runs. Without extras, both keep their
        // defaults.
        val bundle = intent.extras
        if (null != bundle) {
            userInputEnabled = bundle.getBoolean("scrollable")
            tabLayoutEnabled = bundle.getBoolean("indicator")
            bundle.getString("page_id")
        }

        super.onCreate(savedInstanceState)
        cloudPresenter = CloudPresenter.getInstance()

        val decorView = window.decorView
        val helper = WindowInsetsHelper(decorView)
        // Picks the insets controller for the running API level (30, 26, 23 or older) and asks for
        // dark status bar icons.
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 30) Api30InsetsController(window, helper)
        else if (sdkInt >= 26) Api26InsetsController(window, helper)
        else if (sdkInt >= 23) Api23InsetsController(window, helper)
        else LegacyInsetsController(window, helper)).setLightStatusBars(true)
        // The caller gets RESULT_OK however the screen closes, unless a later setResult changes
        // it.
        setResult(Activity.RESULT_OK)
    }

    override fun onResume() {
        super.onResume()
        // With no user entity, the presenter stays detached, as onPause left it.
        UserUtils.getUserEntity(this) ?: return
        cloudPresenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // The shared presenter lets the screen go while it is not in front; onResume attaches it again.
        cloudPresenter.view = null
    }

    companion object GuideLauncher {

        fun start(context: Context) {
            val intent = Intent(context, CamGuideActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Both flags set to true give a scrollable guide with its tab indicator, so
            // setupButton shows "next" until the last page.
            val bundle = Bundle()
            bundle.putString("page_id", "page_0")
            bundle.putBoolean("indicator", true)
            bundle.putBoolean("scrollable", true)

            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
