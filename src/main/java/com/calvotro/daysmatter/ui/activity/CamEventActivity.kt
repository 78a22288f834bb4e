/*
 * Shows one event's detail screen: a header card with the day count, the title and the due-date
 * range, above a three-page pager with tabs. onCreate inflates the layout and checks each required
 * view in a nested chain, builds the two bindings, then sets up insets, the toolbar, the pager,
 * the tab mediator and the click handlers before loading the card. The event id comes from the
 * "VALUE_EVENT_ID" extra, which start sets, and is shared by refreshDateCard, the pager's
 * fragments, the gallery result path and the manager menu action. While the activity lives it is
 * registered on the default EventBus, and an invalidate-cache message repeats the refresh that
 * ends onCreate. Photos picked through galleryLauncher go to camPresenter, which onCreate creates
 * through setupViews.
 */
package com.calvotro.daysmatter.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.ActionClickHandler
import com.calvotro.daysmatter.ActivityCamEventBinding
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.BaseFragmentStateAdapter
import com.calvotro.daysmatter.CamBubbleBinding
import com.calvotro.daysmatter.CamOverviewFragment
import com.calvotro.daysmatter.CamPhotosFragment
import com.calvotro.daysmatter.CamPresenter
import com.calvotro.daysmatter.CoroutineLauncher
import com.calvotro.daysmatter.DarkModeChecker
import com.calvotro.daysmatter.DateCardFragment
import com.calvotro.daysmatter.DateCardRepository
import com.calvotro.daysmatter.DateCardUtils
import com.calvotro.daysmatter.DateTextFormatter
import com.calvotro.daysmatter.ErrorMessageFormat
import com.calvotro.daysmatter.FontLoader
import com.calvotro.daysmatter.InsetsCallback
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.OptionClickHandler
import com.calvotro.daysmatter.PageChangeCallback
import com.calvotro.daysmatter.PickButtonHandler
import com.calvotro.daysmatter.PickImageContract
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RealmInstance
import com.calvotro.daysmatter.RefreshAllCoroutine
import com.calvotro.daysmatter.TabConfigurator
import com.calvotro.daysmatter.TypefaceHelper
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.clover_common.ViewHelper
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.ui.application.AppApplication
import com.calvotro.daysmatter.ui.views.DrawableCenterButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Calendar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Event detail screen; the nested PagerAdapter reads this activity's dateCard and eventId when it
 * creates pages.
 */
class CamEventActivity : BaseActivity() {
    /**
     * Built by hand in onCreate from views looked up one by one; being lateinit, any use before
     * that assignment throws.
     */
    lateinit var binding: ActivityCamEventBinding
    /**
     * Built from the cam_bubble layout, which is inflated without a parent; nothing in this class
     * adds it to the view tree.
     */
    lateinit var bubbleBinding: CamBubbleBinding

    /**
     * Page the pager opens on; read only once, in onCreate's setCurrentItem call.
     */
    var pageIndex = DEFAULT_POSITION
    lateinit var pagerAdapter: PagerAdapter
    /**
     * Replaced from the database on each refresh while eventId is set; the third page receives
     * whatever value it holds when that fragment is created, which may still be null if no refresh
     * has finished yet.
     */
    var dateCard: DateCardItem? = null
    /**
     * Read from the launching intent; the manager menu action and the photo saves force-unwrap it,
     * so both throw if the activity was started without the extra.
     */
    var eventId: String? = null
    /**
     * Passed unchanged with every saved photo; it may be null.
     */
    var calendar: Calendar? = null
    /**
     * Gates onCreateOptionsMenu; while false, menu_cam is not inflated, so action_manager cannot
     * be chosen.
     */
    var showOptionsMenu = false

    lateinit var camPresenter: CamPresenter

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED. The handler suspends, so it runs in
     * lifecycleScope and is cancelled if the activity is destroyed.
     */
    val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            PickImageContract(),
        ) { activityResult ->
            lifecycleScope.launch { GalleryResultHandler(activityResult) }
        }

    /**
     * Works in two stages: it sets the day-number typeface at once, then loads the card in a
     * coroutine and fills the header texts from it.
     */
    fun refreshDateCard() {
        val defaultTypeface = TypefaceHelper.create(baseContext, Typeface.SANS_SERIF, 600)
        var customTypeface: Typeface? = null
        // Any failure loading the font resource falls back to the default typeface, so
        // customTypeface is never null when it is used below.
        try {
            val fontResourceId = R.font.roboto
            customTypeface = FontLoader.loadFont(baseContext, fontResourceId)
        } catch (e: Exception) {
            customTypeface = defaultTypeface
        }
        // Dark mode gets the loaded font (or its fallback), and light mode always gets the default
        // typeface.
        if (DarkModeChecker.isDarkMode(baseContext)) {
            binding.daysNumber.typeface = customTypeface
        } else {
            binding.daysNumber.typeface = defaultTypeface
        }
        lifecycleScope.launch {
            if (eventId != null) {
                // The Realm instance is closed by use once the query returns. When eventId is
                // null, the previously held dateCard is kept and shown.
                dateCard = RealmInstance.getDefaultInstance().use { DateCardUtils.getDateCardById(it, eventId!!) }
            }
            // Local copy, because the mutable property cannot be smart-cast to non-null.
            val dateCard = dateCard
            if (dateCard != null) {
                binding.daysNumber.text = dateCard.days.toString()
                val daysUnitText: String
                // English text is hard-coded: a count of 1 gives "Day", and 0 or 2 give "Days".
                if (dateCard.days == 1) {
                    daysUnitText = "Day"
                } else {
                    daysUnitText = "Days"
                }
                binding.daysUnit.text = daysUnitText
                binding.dateInfo.text = DateTextFormatter.formatCardTitle(dateCard, baseContext)
                val dueDate = dateCard.dueDate
                // Passes the stored due date through DateCardUtils with the card's repeat type,
                // interval and lunar flag. The result is the start of the range shown in dueDate.
                val dueCalendar =
                    DateCardUtils.computeRepeatedDateFromDate(
                        dueDate,
                        dateCard.repeatType,
                        dateCard.repeatInterval,
                        dateCard.isLunarCalendar,
                    )
                // With no endDate, the end of the range defaults to the current time, so the
                // formatter always gets a non-null calendar.
                val endCalendar = Calendar.getInstance()
                if (dateCard.endDate != null) {
                    endCalendar.time = dateCard.endDate!!
                }
                binding.dueDate.text =
                    DateTextFormatter.formatDateRange(
                        dueCalendar,
                        endCalendar,
                        dateCard.getIsOutOfDate(),
                        dateCard.isOutOfEndDate,
                        dateCard.isLunarCalendar,
                        baseContext,
                    )
            }
        }
    }

    /**
     * Builds both bindings, or throws naming the first missing view; only then does it set the
     * content view and wire the screen.
     */
    override fun onCreate(bundle: Bundle?) {
        // Decompiled as the flag's read and an unconditional finish(); the condition was lost, the
        // screen stays open.
        val initialized = AppApplication.initialized
        super.onCreate(bundle)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        // Null when the extra is absent.
        eventId = intent.getStringExtra("VALUE_EVENT_ID")

        // Inflated without a parent; it becomes the window content only through
        // setContentView(binding.root).
        val rootView = layoutInflater.inflate(R.layout.activity_cam_event, null, false)
        // Id of the view currently being looked up, reported if it is missing
        var missingId = R.id.shareButton
        val shareButton: DrawableCenterButton? = ViewFinder.findChildViewById(R.id.shareButton, rootView)
        if (shareButton != null) {
            missingId = R.id.bottomBar
            val bottomBar: LinearLayout? = ViewFinder.findChildViewById(R.id.bottomBar, rootView)
            if (bottomBar != null) {
                missingId = R.id.addButton
                val addButton: DrawableCenterButton? = ViewFinder.findChildViewById(R.id.addButton, rootView)
                if (addButton != null) {
                    missingId = R.id.pager
                    val pager: ViewPager2? = ViewFinder.findChildViewById(R.id.pager, rootView)
                    if (pager != null) {
                        missingId = R.id.guideline
                        // Only checked for presence; the guideline is not passed to the binding.
                        val guideline: Guideline? = ViewFinder.findChildViewById(R.id.guideline, rootView)
                        if (guideline != null) {
                            missingId = R.id.tabLayout
                            val tabLayout: TabLayout? = ViewFinder.findChildViewById(R.id.tabLayout, rootView)
                            if (tabLayout != null) {
                                missingId = R.id.daysUnit
                                val daysUnit: TextView? = ViewFinder.findChildViewById(R.id.daysUnit, rootView)
                                if (daysUnit != null) {
                                    missingId = R.id.daysNumber
                                    val daysNumber: AppCompatTextView? = ViewFinder.findChildViewById(R.id.daysNumber, rootView)
                                    if (daysNumber != null) {
                                        missingId = R.id.dueDate
                                        val dueDate: TextView? = ViewFinder.findChildViewById(R.id.dueDate, rootView)
                                        if (dueDate != null) {
                                            missingId = R.id.dateInfo
                                            val dateInfo: TextView? = ViewFinder.findChildViewById(R.id.dateInfo, rootView)
                                            if (dateInfo != null) {
                                                missingId = R.id.divider
                                                val divider: View? = ViewFinder.findChildViewById(R.id.divider, rootView)
                                                if (divider != null) {
                                                    // Set up through ViewHelper here; it is not kept in
                                                    // the binding.
                                                    ViewHelper.initialize(divider)
                                                    missingId = R.id.contentLayout
                                                    val contentLayout: CSMaxWidthLinearLayout? = ViewFinder.findChildViewById(R.id.contentLayout, rootView)
                                                    if (contentLayout != null) {
                                                        missingId = R.id.cardLayout
                                                        val cardLayout: ConstraintLayout? = ViewFinder.findChildViewById(R.id.cardLayout, rootView)
                                                        if (cardLayout != null) {
                                                            missingId = R.id.overlayLayout
                                                            val overlayLayout: FrameLayout? = ViewFinder.findChildViewById(R.id.overlayLayout, rootView)
                                                            if (overlayLayout != null) {
                                                                // The cast requires the layout's root to be a
                                                                // LinearLayout; any other root type throws
                                                                // ClassCastException.
                                                                binding = ActivityCamEventBinding(
                                                                    rootView as LinearLayout,
                                                                    shareButton,
                                                                    bottomBar,
                                                                    addButton,
                                                                    pager,
                                                                    tabLayout,
                                                                    daysUnit,
                                                                    daysNumber,
                                                                    dueDate,
                                                                    dateInfo,
                                                                    contentLayout,
                                                                    cardLayout,
                                                                    overlayLayout,
                                                                )

                                                                // The bubble layout is checked the same way with its
                                                                // own id tracker, and its root must be a
                                                                // ConstraintLayout.
                                                                val bubbleView = layoutInflater.inflate(R.layout.cam_bubble, null, false)
                                                                var missingBubbleId = R.id.bubbleIcon
                                                                val bubbleIcon: ImageView? = ViewFinder.findChildViewById(R.id.bubbleIcon, bubbleView)
                                                                if (bubbleIcon != null) {
                                                                    missingBubbleId = R.id.bubbleTitle
                                                                    val bubbleTitle: TextView? = ViewFinder.findChildViewById(R.id.bubbleTitle, bubbleView)
                                                                    if (bubbleTitle != null) {
                                                                        missingBubbleId = R.id.bubbleSubtitle
                                                                        val bubbleSubtitle: TextView? = ViewFinder.findChildViewById(R.id.bubbleSubtitle, bubbleView)
                                                                        if (bubbleSubtitle != null) {
                                                                            bubbleBinding = CamBubbleBinding(
                                                                                bubbleView as ConstraintLayout,
                                                                                bubbleIcon,
                                                                                bubbleTitle,
                                                                                bubbleSubtitle,
                                                                            )

                                                                            // The content view is set before setupViews, so
                                                                            // setupToolbar runs with this layout already
                                                                            // installed.
                                                                            setContentView(binding.root)
                                                                            setupViews()

                                                                            ViewUtils.applyInsetsListener(this, InsetsCallback(0, this))

                                                                            val window = getWindow()
                                                                            val windowDecorView = window.decorView
                                                                            val windowInsetsHelper = WindowInsetsHelper(windowDecorView)
                                                                            // Picks a controller by API level, newest first. For
                                                                            // example, an API 28 device is below R but at least
                                                                            // O, so it gets Api26InsetsController, and anything
                                                                            // below M gets the legacy one.
                                                                            val insetsController =
                                                                                when {
                                                                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Api30InsetsController(window, windowInsetsHelper)
                                                                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Api26InsetsController(window, windowInsetsHelper)
                                                                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> Api23InsetsController(window, windowInsetsHelper)
                                                                                    else -> LegacyInsetsController(window, windowInsetsHelper)
                                                                                }
                                                                            // Passes false for light status bars to whichever
                                                                            // controller was chosen.
                                                                            insetsController.setLightStatusBars(false)

                                                                            val toolbar = getToolbar()
                                                                            // Adds 10dp of right padding to the toolbar,
                                                                            // converted to pixels.
                                                                            toolbar.setPadding(0, 0, ViewUtils.dpToPx(10), 0)
                                                                            val actionBar = supportActionBar
                                                                            if (actionBar != null) {
                                                                                actionBar.setDisplayShowTitleEnabled(false)
                                                                            }
                                                                            val toolbar2 = getToolbar()
                                                                            // Swaps the toolbar icon only if the toolbar
                                                                            // contains an image_view child.
                                                                            val iconView = toolbar2.findViewById<ImageView>(R.id.image_view)
                                                                            if (iconView != null) {
                                                                                iconView.setImageResource(R.drawable.ic_cam_edit)
                                                                            }
                                                                            pagerAdapter = PagerAdapter(supportFragmentManager, lifecycle)
                                                                            // Keeps one page on each side of the current page
                                                                            // alive, so neighbouring pages are created before
                                                                            // they are swiped to.
                                                                            binding.pager.setOffscreenPageLimit(1)
                                                                            binding.pager.setAdapter(pagerAdapter)
                                                                            // Passing false jumps straight to the page without a
                                                                            // scroll animation.
                                                                            binding.pager.setCurrentItem(pageIndex, false)
                                                                            val tabLayout = binding.tabLayout
                                                                            val pager = binding.pager
                                                                            val tabConfigurator = TabConfigurator(this)
                                                                            // The adapter is set before attach, because
                                                                            // TabLayoutMediator throws if the pager has no
                                                                            // adapter when attached; TabConfigurator is called
                                                                            // for each tab the mediator creates.
                                                                            val tabMediator =
                                                                                TabLayoutMediator(
                                                                                    tabLayout,
                                                                                    pager,
                                                                                    tabConfigurator,
                                                                                )
                                                                            tabMediator.attach()
                                                                            binding.pager.registerOnPageChangeCallback(PageChangeCallback(this))
                                                                            ViewUtils.setClickHandler(binding.shareButton, PickButtonHandler(this))
                                                                            ViewUtils.setClickHandler(binding.addButton, OptionClickHandler(0, this))
                                                                            ViewUtils.setClickHandler(binding.cardLayout, ActionClickHandler(0, this))
                                                                            // Starts a header load, launches RefreshAllCoroutine
                                                                            // on lifecycleScope, then starts another header
                                                                            // load. The two refreshDateCard coroutines run
                                                                            // independently, and each writes the header from
                                                                            // what it reads.
                                                                            refreshDateCard()
                                                                            val scope = lifecycleScope
                                                                            val refreshAllCoroutine = RefreshAllCoroutine(this, null)
                                                                            CoroutineLauncher.launch(scope, null, null, refreshAllCoroutine, 3)
                                                                            refreshDateCard()
                                                                            return
                                                                        }
                                                                    }
                                                                }
                                                                // Reached only when one of the three bubble views is
                                                                // missing; missingBubbleId holds the id of the first
                                                                // missing one.
                                                                throw NullPointerException("Missing required view with ID: " + bubbleView.resources.getResourceName(missingBubbleId))
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed level of the outer chain, with missingId naming the view whose
        // lookup failed.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    /** The album's photo store (injected in the original) and the toolbar as the action bar. */
    fun setupViews() {
        // Created with the application context rather than the activity, and before setupToolbar.
        camPresenter = CamPresenter(applicationContext)
        setupToolbar()
    }

    /**
     * Returns true with menu_cam inflated only when showOptionsMenu is set; otherwise the base
     * class decides.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (showOptionsMenu) {
            menuInflater.inflate(R.menu.menu_cam, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Unregisters after super.onDestroy; until this point, EventBus can still deliver
     * onEventMainThread.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(
        threadMode =
            org.greenrobot.eventbus
                .ThreadMode.MAIN,
    )
    /**
     * Delivered on the main thread, so it can touch views directly; it repeats the refresh that
     * ends onCreate.
     */
    fun onEventMainThread(eventBusMessageInvalidateCache: EventBusMessageInvalidateCache) {
        val scope = lifecycleScope
        val refreshAllCoroutine = RefreshAllCoroutine(this, null)
        CoroutineLauncher.launch(scope, null, null, refreshAllCoroutine, 3)
        refreshDateCard()
    }

    /**
     * Home finishes the screen, and action_manager opens CamEventManagerActivity with mode 0 and
     * the event id. In every case the result comes from the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId != android.R.id.home) {
            if (itemId == R.id.action_manager) {
                // Throws if the activity was opened without an event id.
                val eventId = eventId!!
                val intent = Intent(this, CamEventManagerActivity::class.java)
                intent.putExtra("MANAGER_MODE", 0)
                intent.putExtra("ARG_EVENT_ID", eventId)
                startActivity(intent)
            }
        } else {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles both a multi-select result (clipData) and a single one (data). A result with no data
     * intent is ignored.
     */
    private suspend fun GalleryResultHandler(activityResult: ActivityResult) {
        val data = activityResult.data
        if (data == null) {
            return
        }
        val clipData = data.clipData
        if (clipData != null) {
            val itemCount = clipData.itemCount
            // A clipData with zero items returns here and does not fall through to the single-uri
            // path.
            if (itemCount > 0) {
                // processPhotos receives the picked count and returns a number that caps how many
                // are saved. For example, 5 picked with 3 returned saves the first 3, and 0
                // returned saves none.
                val photoCount = camPresenter.processPhotos(this, itemCount, binding.root)
                val count = minOf(itemCount, photoCount)
                for (index in 0 until count) {
                    // clipData is read again on each pass, and the loop ends the whole handler at
                    // the first null clip, item or uri, so later items are not saved.
                    val currentClipData = data.clipData ?: return
                    val clipItem = currentClipData.getItemAt(index) ?: return
                    val uri = clipItem.uri ?: return
                    camPresenter.savePhoto(uri, eventId!!, calendar)
                }
                return
            }
            return
        }
        // Single selection: the uri is saved only if processPhotos, asked for one photo, returns
        // more than zero.
        val uri = data.data ?: return
        val singlePhotoCount = camPresenter.processPhotos(this, 1, binding.root)
        if (singlePhotoCount > 0) {
            camPresenter.savePhoto(uri, eventId!!, calendar)
        }
    }

    /**
     * Inner, so createFragment can read the activity's current eventId and dateCard.
     */
    inner class PagerAdapter(
        fragmentManager: FragmentManager?,
        lifecycle: Lifecycle,
    ) : BaseFragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Fixed at three pages, matching the three positions createFragment handles.
         */
        override fun getItemCount(): Int = 3

        /**
         * Position 0 is the overview, 1 the photos and 2 the date card. Any other position throws
         * IllegalStateException with the position in its message.
         */
        override fun createFragment(position: Int): Fragment {
            if (position != 0) {
                if (position != 1) {
                    if (position != 2) {
                        throw IllegalStateException(ErrorMessageFormat.format(position, "Unexpected position: "))
                    }
                    val bundle = Bundle()
                    // Carries the activity's dateCard as it stands when this fragment is created,
                    // which may be null.
                    bundle.putParcelable("VALUE_DATE_CARD", dateCard)
                    val dateCardFragment = DateCardFragment()
                    dateCardFragment.setArguments(bundle)
                    return dateCardFragment
                }
                val bundle = Bundle()
                bundle.putString("VALUE_EVENT_ID", eventId)
                val camPhotosFragment = CamPhotosFragment()
                camPhotosFragment.setArguments(bundle)
                return camPhotosFragment
            }
            val bundle = Bundle()
            bundle.putString("VALUE_EVENT_ID", eventId)
            val camOverviewFragment = CamOverviewFragment()
            camOverviewFragment.setArguments(bundle)
            return camOverviewFragment
        }
    }

    companion object {
        /**
         * Position 0, so the screen opens on the overview page.
         */
        const val DEFAULT_POSITION = 0

        /**
         * Opens this screen for one event, passing the id under the key onCreate reads.
         */
        fun start(
            context: Context,
            eventId: String,
        ) {
            val intent = Intent(context, CamEventActivity::class.java)
            intent.putExtra("VALUE_EVENT_ID", eventId)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity, such as the application or a service.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
