/*
 * Places two progress labels along a progress bar according to a card's progress ratio. It
 * converts the ratio to a pixel offset, picks one of three placements and label colours, and
 * writes the changed layout params back to both labels. It reads measuredWidth values, so its
 * results are meaningful only after the views have been measured.
 */
package com.calvotro.daysmatter

import androidx.constraintlayout.widget.ConstraintLayout

import com.calvotro.daysmatter.ui.activity.MilestoneActivity

import kotlin.Triple
import kotlin.math.roundToInt

class MilestoneMarginUpdater(
    private val activity: MilestoneActivity,
    private val item: DaysCard,
    private val leftColor: Int,
    private val rightColor: Int
) : Runnable {
    override fun run() {
        val (daysCard, colorStart, colorEnd) = Triple(item, leftColor, rightColor)

        val widthGreen = activity.getBinding().tvProgressLeft.measuredWidth
        val widthWhite = activity.getBinding().tvProgressRight.measuredWidth
        val progressWidth = activity.getBinding().viewProgress.measuredWidth

        // 获取当前进度
        val leftRatio = daysCard.getProgressValue().toFloat() / daysCard.getProgressTotal()
        // Example: progress 30 of 120 on a 400px bar gives a ratio of 0.25 and an offset of 100px.
        val leftMarginGreen = (leftRatio * progressWidth).roundToInt()

        val greenLayoutParams = activity.getBinding().tvProgressLeft.layoutParams as ConstraintLayout.LayoutParams
        val whiteLayoutParams = activity.getBinding().tvProgressRight.layoutParams as ConstraintLayout.LayoutParams

        // The offset is narrower than the left label, e.g. 100px against a 120px label, so the
        // label starts at the progress point and keeps colorStart.
        if (leftMarginGreen < widthGreen) {
            // 绿色文字从进度点开始显示
            greenLayoutParams.leftMargin = leftMarginGreen
            activity.getBinding().tvProgressLeft.setTextColor(colorStart)
        } else {
            val rightMargin = progressWidth - leftMarginGreen
            // Example: an offset of 350px on a 400px bar leaves 50px, which is less than an 80px
            // right label, so both labels are packed against the right end with colorEnd.
            if (rightMargin < widthWhite) {
                // 右侧空间不足，绿色文字贴右显示
                greenLayoutParams.leftMargin = leftMarginGreen - widthWhite - widthGreen + activity.resources.getDimension(2131165679).roundToInt()
                whiteLayoutParams.rightMargin = rightMargin
                activity.getBinding().tvProgressLeft.setTextColor(colorEnd)
                activity.getBinding().tvProgressRight.setTextColor(colorEnd)
            } else {
                // 绿色文字显示在进度点左侧
                greenLayoutParams.leftMargin = leftMarginGreen - widthGreen
                activity.getBinding().tvProgressLeft.setTextColor(colorEnd)
            }
        }

        // Assigning layoutParams back requests a new layout, so the changed margins take effect.
        activity.getBinding().tvProgressLeft.layoutParams = greenLayoutParams
        activity.getBinding().tvProgressRight.layoutParams = whiteLayoutParams
    }
}
