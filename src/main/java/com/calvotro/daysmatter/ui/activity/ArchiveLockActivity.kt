/*
 * Shows a two-tab pager: tab 0 holds an ArchiveListFragment, and tab 1 holds either a lock screen
 * or a password setup page, chosen by createContentFragment from LockSettings, the lock manager
 * and the activity's locked flag. Unlocking through the embedded LockFragment, or a RESULT_OK from
 * a launched screen, clears LockState.isPending, stamps LockState.lastUnlockTime and clears
 * locked. onPause forces locked back to true. onResume reopens the page only within 300000 ms of
 * the last unlock and only while nothing is pending, and it rebuilds tab 1 when that state
 * changed.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout
import com.calvotro.daysmatter.ActivityArchiveLockBinding
import com.calvotro.daysmatter.ArchiveListFragment
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import com.calvotro.daysmatter.BaseActivity
import com.calvotro.daysmatter.BaseFragmentStateAdapter
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.LockCallback2
import com.calvotro.daysmatter.LockFragment
import com.calvotro.daysmatter.LockSettings
import com.calvotro.daysmatter.LockState
import com.calvotro.daysmatter.PageChangeListener
import com.calvotro.daysmatter.PasswordSetupFragment
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ScrollRunnable
import com.calvotro.daysmatter.SoftKeyboardController
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.ViewBindingHelper
import com.calvotro.daysmatter.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 归档内容的加锁界面
 */
class ArchiveLockActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_PAGE = 0

        /**
         * 创建内容Fragment
         * 根据加锁状态决定显示锁屏还是密码设置页面
         */
        private fun ArchiveLockActivity.createContentFragment(): Fragment {
            // Declared as an extension so it can read the activity's locked flag and
            // unlockCallback. It has three outcomes: lock disabled gives the setup page, lock
            // enabled with a password while locked gives the lock screen, and anything else also
            // gives the setup page. The adapter first calls this inside onCreate, while locked
            // still holds its initial true.
            if (!LockSettings.isEnabled(baseContext)) {
                return createSetupFragment()

            } else if (lockManager.hasPassword() && locked) {
                // 已启用加锁且需要验证：显示锁屏
                return LockFragment().apply {
                    // The embedded lock screen gets state 0 and a null current key, hides its back
                    // and cancel buttons, and reports a verified password through unlockCallback.
                    arguments = Bundle().apply {
                        putInt("state", 0)
                        putString("current_key", null)
                    }
                    isEmbedded = true
                    this.lockManager = this@createContentFragment.lockManager
                    onBackClick = { this@createContentFragment.finish() }
                    onCancel = { activity?.finish() }
                    onPasswordSet = { _, _ -> }
                    showCancel = false
                    showBack = false
                    // 设置验证成功回调
                    callback = unlockCallback
                }

            } else {
                // 否则显示密码设置页面
                return createSetupFragment()
            }
        }

    }

    private lateinit var binding: ActivityArchiveLockBinding
    private var pagerAdapter: ArchiveLockPagerAdapter? = null
    private var currentPage = DEFAULT_PAGE
    /** 记录进入页面时是否已有密码，用于onResume检测是否需要刷新fragment */
    private var hadPassword = false
    /** 记录离开页面前是否处于解锁状态 */
    private var unlockedBeforePause = false
    /**
     * createContentFragment reads this flag, so a change only reaches tab 1 once
     * refreshContentFragment runs.
     */
    private var locked = true
        set(value) {
            field = value
        }

    private val unlockCallback = object : LockCallback2 {
        // Clearing isPending and stamping lastUnlockTime keeps a later onResume unlocked for
        // 300000 ms. Setting locked to false before the refresh makes the rebuilt tab 1 the setup
        // page instead of the lock screen.
        override fun onSuccess() {
            // 重置搁置状态
            LockState.isPending = false
            // 记录本次解锁时间
            LockState.lastUnlockTime = System.currentTimeMillis()
            this@ArchiveLockActivity.locked = false
            // 切换到加锁页
            currentPage = 1
            // 刷新 adapter 中的 fragment
            pagerAdapter?.refreshContentFragment()
        }

        override fun onCancel() {
        }
    }

    private fun createSetupFragment(): PasswordSetupFragment {
        // Both values are read once, so the arguments describe the state at creation, and a later
        // change needs a rebuild to show.
        val hasPassword = lockManager.hasPassword()
        val isLocked = locked
        return PasswordSetupFragment().apply {
            arguments = Bundle().apply {
                putBoolean("VALUE_HAS_PASSWORD", hasPassword)
                putBoolean("VALUE_IS_LOCKED", isLocked)
            }
            // The lock is marked pending before LockActivity2 opens with request code 10, so
            // onResume keeps the page locked until a RESULT_OK for that code clears the flag.
            setupListener = {
                LockState.isPending = true
                this@ArchiveLockActivity.startActivityForResult(
                    Intent(this@ArchiveLockActivity, LockActivity2::class.java),
                    10
                )
            }
        }
    }

    private fun inflateBinding(): ActivityArchiveLockBinding {
        val view = layoutInflater.inflate(2131558428, null, false)
        // 记录缺失的视图ID，用于异常提示
        var missingId = 2131362080
        // missingId is advanced just before each lookup, so when a lookup returns null the
        // exception names the resource of that view.
        val pager = ViewBindingHelper.findChildViewById(2131362080, view) as ViewPager2?
        if (pager != null) {
            missingId = 2131362862
            val tabLayout = ViewBindingHelper.findChildViewById(2131362862, view) as TabLayout?
            if (tabLayout != null) {
                missingId = 2131363092
                val toolbarView = ViewBindingHelper.findChildViewById(2131363092, view)
                if (toolbarView != null) {
                    ToolbarBinding.bind(toolbarView)
                    missingId = 2131363160
                    val contentLayout =
                        ViewBindingHelper.findChildViewById(2131363160, view) as CSMaxWidthLinearLayout?
                    if (contentLayout != null) {
                        return ActivityArchiveLockBinding(view as LinearLayout, pager, tabLayout, contentLayout)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 记录初始密码状态
        hadPassword = lockManager.hasPassword()
        // hadPassword was just taken from the lock manager, which gives onResume a baseline for
        // spotting a password added later.
        binding = inflateBinding()
        lockManager.isActive = false
        setContentView(binding.root)
        setupLockUi()

        ViewUtils.addBackCallback(this) { finish() }
        val keyboardController = SoftKeyboardController(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the controller by API level: SDK 28 gets Api26InsetsController and SDK 22 gets
        // LegacyInsetsController. Either way, light status bar icons are then turned off.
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

        toolbar.setPadding(
            0,
            0,
            ViewUtils.dpToPx(10),
            0
        )
        supportActionBar?.OooOOOO()
        // 设置标题
        toolbar.findViewById<TextView>(R.id.toolbar_title)
            ?.setText(R.string.archive_locked)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        pagerAdapter = ArchiveLockPagerAdapter(supportFragmentManager, lifecycle)
        binding.pager.adapter = pagerAdapter
        // currentPage is still 0 at this point, so the pager opens on the first tab without
        // animation.
        binding.pager.setCurrentItem(currentPage, false)
        TabLayoutMediator(binding.tabLayout, binding.pager, TabConfigurator()).attach()
        binding.pager.post(ScrollRunnable())
        binding.pager.registerOnPageChangeCallback(PageChangeListener(this))
    }

    private inner class ArchiveLockPagerAdapter(
        manager: FragmentManager,
        lifecycle: Lifecycle
    ) : BaseFragmentStateAdapter(manager, lifecycle) {
        private val fragments = arrayListOf(
            ArchiveListFragment().apply { arguments = Bundle() },
            createContentFragment()
        )

        /**
         * Item ids are fragment hash codes, so replacing fragments[1] gives a new id, and
         * containsItemId no longer reports the old one.
         */
        override fun getItemId(position: Int): Long {
            return fragments[position].hashCode().toLong()
        }

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        // refresh fragment
        fun refreshContentFragment() {
            // Rebuilds position 1 from the current locked and password state and notifies only
            // that one position.
            fragments[1] = createContentFragment()
            notifyItemRangeChanged(1, 1, null)
        }

        override fun containsItemId(itemId: Long): Boolean {
            return fragments.any { it.hashCode().toLong() == itemId }
        }
    }

    private class TabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Only positions 0 and 1 get a label; any other position gets an empty one.
            tab.text = when (position) {
                0 -> "未锁定模块"
                1 -> "已锁定模块"
                else -> ""
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only clears the lock state; the shown page is rebuilt later, for example by onResume.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            LockState.isPending = false
            LockState.lastUnlockTime = System.currentTimeMillis()
            this@ArchiveLockActivity.locked = false
        }
        // Code 2000 also records page 1 and rebuilds tab 1 at once, while code 1000 rebuilds
        // without touching currentPage. A result other than RESULT_OK changes nothing.
        if(requestCode == 2000 && resultCode == RESULT_OK) {
            LockState.isPending = false
            LockState.lastUnlockTime = System.currentTimeMillis()
            this@ArchiveLockActivity.locked = false
            currentPage = 1
            pagerAdapter?.refreshContentFragment()
        }
        if(requestCode == 1000 && resultCode == RESULT_OK) {
            LockState.isPending = false
            LockState.lastUnlockTime = System.currentTimeMillis()
            this@ArchiveLockActivity.locked = false
            pagerAdapter?.refreshContentFragment()
        }
    }

    override fun onDestroy() {
        // A zero unlock time makes the elapsed time in a later onResume far exceed 300000 ms, so a
        // new instance starts locked.
        LockState.lastUnlockTime = 0
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // 离开页面时强制设为已锁定
        unlockedBeforePause = !locked
        locked = true
        // 记录离开页面时的密码状态
        hadPassword = lockManager.hasPassword()
    }

    override fun onResume() {
        super.onResume()
        // 恢复页面时，如果需要加锁，显示锁屏覆盖层
        if (lockManager.shouldLock()) {
            LockActivity2.showOverlay(this)
        }
        // Example: unlocked at time t and left. On a return at t plus 2 minutes, locked becomes
        // false and tab 1 keeps its unlocked page. On a return at t plus 6 minutes, locked is true
        // and unlockedBeforePause is true, so tab 1 is rebuilt as the lock screen.
        if (System.currentTimeMillis() - LockState.lastUnlockTime < 300000) {
            locked = false
        } else {
            locked = true
        }
        // 但如果应用处于“搁置”（pending）状态，则始终保持加锁界面
        if (LockState.isPending) {
            locked = true
        }
        if (locked && unlockedBeforePause) {
            pagerAdapter?.refreshContentFragment()
        }

        // A password that appeared while the page was away, for example one set through
        // LockActivity2, rebuilds tab 1 once the pending flag is cleared. hadPassword is only
        // refreshed in onPause.
        if (!LockState.isPending && lockManager.hasPassword() && !hadPassword) {
            pagerAdapter?.refreshContentFragment()
        }
    }
}
