/*
 * Stores one widget's settings and turns its background choice into a whiteness check, a text
 * colour and drawable resources. Every helper method branches on backgroundColor, so changing that
 * value set means updating them all; the type, size and linked event or category fields are plain
 * state.
 */
package com.calvotro.daysmatter.models

import android.content.Context
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.DebugFlags

data class WidgetInfo(
    var id: Int = 0,
    /**
     * 背景颜色选择
     */
    var backgroundColor: Int = BG_COLOR_AUTO,

    /**
     * 背景不透明度
     */
    var backgroundAlpha: Int = 100,

    var type: Int = TYPE_SINGLE_FLAT,
    var size: Int = SIZE_2_2,
    var eventId: String? = null,
    var categoryId: String? = null,
    var isShowOnTopFirst: Boolean = false,
    var isShowChild: Boolean = false
) {

    fun isFlat() = type == TYPE_SINGLE_FLAT

    /**
     * BG_COLOR_AUTO follows the system night mode: a masked uiMode equal to UI_MODE_NIGHT_YES
     * gives false, and any other mask value gives true; values outside the three constants count
     * as white.
     */
    fun isBgWhite(context: Context) = when(backgroundColor) {
        BG_COLOR_BLACK -> false
        BG_COLOR_WHITE -> true
        BG_COLOR_AUTO -> {
            val uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            uiMode != Configuration.UI_MODE_NIGHT_YES
        }
        else -> true
    }

    /**
     * Unlike isBgWhite, BG_COLOR_AUTO is not checked against night mode here; it shares the
     * fallback colour with unknown values.
     */
    fun getTextColor(context: Context) = when(backgroundColor) {
        BG_COLOR_BLACK -> ContextCompat.getColor(context, 2131100576)
        BG_COLOR_WHITE -> ContextCompat.getColor(context, 2131100575)
        else -> ContextCompat.getColor(context, 2131100574)
    }

    fun getCellBackgroundRes() = when(backgroundColor) {
        BG_COLOR_BLACK -> 2131232446
        BG_COLOR_WHITE -> 2131232447
        else -> 2131232445
    }

    /**
     * Picks by backgroundColor alone; BG_COLOR_AUTO (2) and unknown values reach the last branch.
     */
    fun getBackgroundRes(context: Context, isSmall: Boolean): Int {
        val isDebug = DebugFlags.DEBUG
        return when (backgroundColor) {
            BG_COLOR_WHITE -> 2131231223
            BG_COLOR_BLACK -> 2131231219
            else -> 2131231217
        }
    }

    /**
     * The three groups reuse small integers, e.g. 1 means white, 2x2 and flat, so each value is
     * only meaningful for its own field.
     */
    companion object {
        /** 背景 - 白色 */
        const val BG_COLOR_WHITE = 1
        /** 背景 - 黑色 */
        const val BG_COLOR_BLACK = 0
        /** 背景 - 自动 */
        const val BG_COLOR_AUTO = 2

        /** 2x2尺寸 */
        const val SIZE_2_2 = 1
        /** 4x2尺寸 */
        const val SIZE_4_2 = 2
        /** 4x4尺寸 */
        const val SIZE_4_4 = 3

        /** 单个卡片 - 传统样式 */
        const val TYPE_SINGLE_CLASSIC = 0
        /** 单个卡片 - 扁平样式 */
        const val TYPE_SINGLE_FLAT = 1
        /** 列表模式 */
        const val TYPE_LIST = 2
    }
}
