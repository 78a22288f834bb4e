/*
 * Cross-fades two navigation bars using the RecyclerView's total scroll. Each scroll event first
 * reaches the optional page callback. Once both nav layouts have children, the transparent bar
 * shows up to the offset, the solid bar fades in over the next nav height, and it stays shown past
 * that.
 */
package com.calvotro.clover_cloud.cloudpage

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.Dimens
import com.calvotro.daysmatter.Logger
import kotlin.jvm.internal.Ref

class PageScrollListener(private val onPageScroll: ((RecyclerView, Int) -> Unit)?,private val navTransView: Ref.ObjectRef<FrameLayout>, private val cellManager: CSCloudPageCellManager, private val navView: Ref.ObjectRef<FrameLayout>) :
    RecyclerView.OnScrollListener() {
    // RecyclerView 滑动的距离
    var scrollY: Int = 0
    // 预留一个距离
    val offset = Dimens.dp(48)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 累计滑动距离
        scrollY += dy

        // Callers get the running total, not this event's dy.
        onPageScroll?.invoke(recyclerView,scrollY)

        val navHeight = navTransView.element.measuredHeight

        Logger.d(cellManager.TAG) {
            "OnScrollChange scrollY:${scrollY} navHeight:${navHeight} navView.childCount:${navView.element.childCount} navTransView.childCount:${navTransView.element.childCount}"
        }

        // If either bar is empty, the alphas stay as they are; the callback above has still run.
        if (navView.element.childCount <= 0 || navTransView.element.childCount <= 0) {
            return
        }

        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        linearLayoutManager.o0000Oo0()


        if(scrollY <= offset) {
            navTransView.element.alpha = 1f
            navView.element.alpha = 0f
            return
        }

        // 超过预留距离后，在导航高度内渐变两个导航栏的透明度
        if(scrollY - offset <= navHeight) {
            // Say offset is 144 px, navHeight 200 and scrollY 244: navView alpha is 100 / 200 =
            // 0.5 and navTrans alpha 0.5. A zero navHeight skips this branch, so it never divides
            // by zero.
            navView.element.alpha = (scrollY - offset).toFloat() / navHeight
            navTransView.element.alpha = 1f - navView.element.alpha

            Logger.d(cellManager.TAG) {"OnScrollChange scrollY <= maxNavHeight navView.alpha:${navView.element.alpha}"}

            return
        }
        navTransView.element.alpha = 0f
        navView.element.alpha = 1f

    }

}
