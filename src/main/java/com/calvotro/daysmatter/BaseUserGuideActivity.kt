/*
 * Base screen for paged user guides. Subclasses supply the title, pages, background and
 * bottom-button behaviour. onCreate inflates the layout, fills a horizontal ViewPager2 through
 * ItemAdapter, sets up the button for the first page, registers a page-change callback and
 * optionally links tabs to the pages. The two flags are read only inside onCreate, so a subclass
 * must set them before calling super.onCreate. On API 26, the orientation of translucent or
 * floating windows is cleared first.
 */
package com.calvotro.daysmatter

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.clover_app.R
import com.calvotro.clover_app.models.CSUserGuideItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

abstract class BaseUserGuideActivity : BaseActivity() {
    abstract fun getToolbarTitle(): String

    abstract fun getGuideItems(): List<CSUserGuideItem>

    abstract fun getBackgroundRes(): Int

    abstract fun setupButton(index: Int, button: TextView)

    abstract fun styleBottomButton(button: TextView)

    /**
     * Applied once at the end of onCreate; later changes do not reach the pager.
     */
    @JvmField var userInputEnabled: Boolean = true

    /**
     * Checked once in onCreate; false hides the tab row instead of attaching it.
     */
    @JvmField var tabLayoutEnabled: Boolean = true

    /**
     * Assigned in onCreate; reading this or the other lateinit views earlier throws.
     */
    lateinit var viewPager: ViewPager2

    lateinit var adapter: ItemAdapter

    lateinit var bottomButton: TextView

    lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Work around the API 26 orientation issue of translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            var isTranslucentOrFloating = false
            try {
                // Reads the internal Window styleable by reflection; any failure is printed and
                // the flag stays false, so the declared orientation is kept.
                val styleable = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
                val ta = obtainStyledAttributes(styleable)
                try {
                    // The method is static, which is why it is invoked with a null receiver.
                    val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating",
                            TypedArray::class.java)
                    m.isAccessible = true
                    isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                    m.isAccessible = false
                } finally {
                    // Recycled in finally so the TypedArray is released even if the reflective
                    // call throws.
                    ta.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (isTranslucentOrFloating) {
                try {
                    val activityInfo = Activity::class.java.getDeclaredField("mActivityInfo")
                    activityInfo.isAccessible = true
                    val info = activityInfo.get(this) as ActivityInfo
                    // Done before super.onCreate because Activity.onCreate on API 26 checks the
                    // requested orientation of translucent activities.
                    info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    activityInfo.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }


        super.onCreate(savedInstanceState)
        setContentView(R.layout.cs_activity_user_guide)

        // The !! calls throw if the layout lacks any of these ids.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        viewPager = findViewById(R.id.view_pager)!!
        bottomButton = findViewById(R.id.button_bottom)!!
        tabLayout = findViewById(R.id.tab_layout)!!

        toolbar.setNavigationOnClickListener(ToolbarBackListener(this))
        toolbar.title = getToolbarTitle()

        adapter = ItemAdapter(CSUserGuideItem.CSUserGuideRVFactory(this))
        // onEach sets the same background on every item and returns that same list, replacing any
        // background the items had.
        adapter.items = getGuideItems().onEach { item: CSUserGuideItem -> item.backgroundRes = getBackgroundRes() }
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.adapter = adapter
        viewPager.setPageTransformer(UserGuidePageTransformer())

        styleBottomButton(bottomButton)
        // The button is set for page 0 before any page-change callback has fired.
        setupButton(INITIAL_PAGE, bottomButton)

        viewPager.registerOnPageChangeCallback(PagerPageChangeListener(this))

        if (tabLayoutEnabled) {
            // Attached only after the adapter is set, as TabLayoutMediator requires; it creates
            // one tab per page.
            TabLayoutMediator(tabLayout, viewPager, NullListener).attach()
        } else {
            tabLayout.visibility = View.GONE
        }

        viewPager.isUserInputEnabled = userInputEnabled
    }

    class UserGuidePageTransformer : ViewPager2.PageTransformer {
        /**
         * Empty, so pages move with no extra transform.
         */
        override fun transformPage(page: View, position: Float) {
        }
    }
    companion object {
        const val INITIAL_PAGE = 0
    }
}
