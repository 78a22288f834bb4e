/*
 * Reads entries 0 and 1 of point lists as floats and of color lists as colors.
 */
@file:JvmName("CSGradientLayerKt")

package com.calvotro.clover_cloud.cloudpage.models

import android.graphics.Color

/**
 * 工具函数：获取 X, Y 坐标
 */
fun List<Double>.getX(): Float = this[0].toFloat()
fun List<Double>.getY(): Float = this[1].toFloat()

/**
 * 工具函数：获取起始颜色
 */
fun List<String>.getStartColor(): Int {
    // Input lacks '#', e.g. FF0000.
    return Color.parseColor("#${this[0]}")
}

/**
 * 工具函数：获取结束颜色
 */
fun List<String>.getEndColor(): Int {
    return Color.parseColor("#${this[1]}")
}
