package com.calvotro.daysmatter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pages of fragments of a screen's ViewPager2, kept by the screen's fragment manager and lifecycle. */
abstract class BaseFragmentStateAdapter(fragmentManager: FragmentManager?, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager!!, lifecycle)
