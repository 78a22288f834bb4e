/*
 * Shows a swipeable pager of photos, with one PhotoDetailFragment per id in the list passed
 * through the intent, starting at the id the caller chose. onCreate reads the extras, builds the
 * binding by hand, styles the toolbar for normal or trashed photos and wires up the pager. The
 * options menu handlers then act on whichever page fragment is resumed. The isDeleted flag reaches
 * three places: the toolbar action view, whether a menu is inflated at all, and each page
 * fragment's arguments. PhotoDetailLauncher.start writes the extras under the same keys onCreate
 * reads.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BaseFragmentStateAdapter
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.CoroutineLauncher
import com.calvotro.daysmatter.PhotoDetailInsets
import com.calvotro.daysmatter.PhotoEventJob
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.LifecycleScopes
import com.calvotro.daysmatter.NavigationClickListener
import com.calvotro.daysmatter.PageChangeListener
import com.calvotro.daysmatter.PhotoDetailBinding
import com.calvotro.daysmatter.PhotoDetailFragment
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ShareSheetDialog
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.WindowInsetsHelper
import com.calvotro.daysmatter.initToolbar
import java.lang.ref.WeakReference

class CamPhotoDetailActivity : BaseActivity2() {

    private var photoId: String? = null
    private var hasEventButton = false
    private var isDeleted = false
    private var startIndex = 0
    private var photoIds = ArrayList<String>()

    lateinit var binding: PhotoDetailBinding

    /**
     * Scans the fragment manager in order and returns the first resumed fragment cast to
     * PhotoDetailFragment. If that first resumed fragment is of another type, the result is null.
     * The result is also null when nothing is resumed, and then the menu actions below do nothing.
     */
    private val currentFragment: PhotoDetailFragment?
        get() {
            for (fragment in supportFragmentManager.fragments)
                if (fragment.isResumed) return fragment as? PhotoDetailFragment
            return null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        photoId = intent.getStringExtra("VALUE_PHOTO_ID")
        // A missing list becomes empty, which gives a pager with no pages.
        photoIds = intent.getStringArrayListExtra("VALUE_PHOTO_LIST") ?: ArrayList()
        hasEventButton = intent.getBooleanExtra("VALUE_HAS_EVENT_BUTTON", false)
        isDeleted = intent.getBooleanExtra("VALUE_IS_DELETED", false)
        // This is -1 when photoId is null or not in the list; for example, the list [a, b, c] with
        // id b gives 1.
        startIndex = photoIds.indexOf(photoId)

        val view = layoutInflater.inflate(R.layout.activity_cam_photo_detail, null, false)
        // missingId tracks the required view looked up last (toolbar first, then pager), so the
        // exception at the end names the one that wasn't found.
        var missingId = R.id.toolbar
        val toolbarView = ViewFinder.findChildViewById<View>(R.id.toolbar, view)
        if (toolbarView != null) {
            ToolbarBinding.bind(toolbarView)
            missingId = R.id.pager
            val pager = ViewFinder.findChildViewById(R.id.pager, view) as ViewPager2?
            if (pager != null) {
                binding = PhotoDetailBinding(view as LinearLayout, pager)

                setContentView(binding.root)

                initToolbar()

                ViewUtils.applyInsets(this, PhotoDetailInsets(0, this))

                val decorView = window.decorView
                val helper = WindowInsetsHelper(decorView)
                val sdkInt = Build.VERSION.SDK_INT
                (if (sdkInt >= 30) Api30InsetsController(window, helper)
                else if (sdkInt >= 26) Api26InsetsController(window, helper)
                else if (sdkInt >= 23) Api23InsetsController(window, helper)
                else LegacyInsetsController(window, helper)).setLightStatusBars(true)
                supportActionBar?.setDisplayShowTitleEnabled(false)

                supportActionBar?.setIcon(R.mipmap.ic_launcher)

                // Trashed photos show a red text label with no shadow on the toolbar action
                // button; other photos show a menu icon instead. Either view may be absent, and
                // the safe calls skip it then.
                if (isDeleted) {
                    toolbar.findViewById<TextView>(R.id.action_btn)?.apply {
                        setText(R.string.v_trash)
                        setTextColor(ContextCompat.getColor(baseContext, R.color.colorError))
                        setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                    }
                } else {
                    toolbar.findViewById<ImageView>(R.id.action_icon)?.apply {
                        setImageResource(R.drawable.dt_menu)
                    }
                }

                toolbar.setNavigationOnClickListener(NavigationClickListener(this))

                pagerAdapter = PhotoPagerAdapter(supportFragmentManager, lifecycle)

                binding.pager.adapter = pagerAdapter
                // Passing false jumps straight to the start page without a scroll animation.
                binding.pager.setCurrentItem(startIndex, false)

                binding.pager.registerOnPageChangeCallback(PageChangeListener(this))
                return
            }
        }
        // Reached only when the toolbar or pager lookup returned null; the message carries the
        // resource name of missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private var pagerAdapter: PhotoPagerAdapter? = null

    /**
     * Trashed photos get no menu of their own; otherwise, the menu file depends on whether the
     * event button was requested.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (isDeleted) {
            return super.onCreateOptionsMenu(menu)
        }

        if (hasEventButton) {
            menuInflater.inflate(R.menu.user_event_photo_detail_menu, menu)
        } else {
            menuInflater.inflate(R.menu.photo_detail_menu, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Shares the page in front: the dialog receives that fragment's photo path and is
            // shown only when the fragment has a shareTarget. Otherwise, it is built but never
            // shown.
            R.id.menu_share -> {
                currentFragment?.let {
                    ShareSheetDialog().apply {
                        arguments = Bundle().apply { putString("VALUE_PHOTO_PATH", it.photoPath) }
                        if (null != it.shareTarget) {
                            show(it.hostActivity().supportFragmentManager, "ShareSheet")
                        }
                    }
                }
            }
            // Launches a PhotoEventJob for the resumed page's photo id on this activity's
            // lifecycle scope; nothing happens when there is no resumed page or id.
            R.id.unbind_user ->
                currentFragment?.photoId?.let {
                    CoroutineLauncher.launch(
                        LifecycleScopes.getLifecycleScope(this),
                        block = PhotoEventJob(it, this, null)
                    )
                }
        }

        // Every branch still falls through to the superclass, whose return value is what the
        // caller receives.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Creates pages on demand from photoIds, so the page count always equals the list size. Each
     * fragment's arguments carry its id and the activity's isDeleted flag.
     */
    private inner class PhotoPagerAdapter(manager: FragmentManager,
                                          lifecycle: Lifecycle
    ) : BaseFragmentStateAdapter(manager, lifecycle) {

        /**
         * Keys are page positions, and the values are weak references, so this map never keeps a
         * page fragment alive on its own.
         */
        private val fragmentRefs = LinkedHashMap<Int, WeakReference<Fragment>>()

        override fun getItemCount(): Int = photoIds.size

        override fun createFragment(position: Int): Fragment {
            val id = photoIds[position]
            val bundle = Bundle().apply {
                putString("VALUE_PHOTO_ID", id)
                putBoolean("VALUE_IS_DELETED", isDeleted)
            }

            return PhotoDetailFragment().apply {
                arguments = bundle
                fragmentRefs.put(position, WeakReference(this))
            }
        }
    }

    object PhotoDetailLauncher {

        /**
         * hasEventButton and isDeleted default to false. photoId has to be in photoIds for the
         * pager to have a matching start index.
         */
        fun start(
            host: BaseActivity2,
            photoIds: ArrayList<String>,
            photoId: String?,
            hasEventButton: Boolean = false,
            isDeleted: Boolean = false
        ) {
            val intent = Intent(host, CamPhotoDetailActivity::class.java).apply {
                putStringArrayListExtra("VALUE_PHOTO_LIST", photoIds)
                putExtra("VALUE_PHOTO_ID", photoId)
                putExtra("VALUE_HAS_EVENT_BUTTON", hasEventButton)
                putExtra("VALUE_IS_DELETED", isDeleted)
            }

            host.startActivity(intent)
        }
    }
}
