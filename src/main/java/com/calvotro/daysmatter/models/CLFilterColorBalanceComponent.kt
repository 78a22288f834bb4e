package com.calvotro.daysmatter.models

/**
 * Effect 数据模型类(颜色平衡)
 */
data class CLFilterColorBalanceComponent(
    val redIncremental: Float = 0.0f,
    val greenIncremental: Float = 0.0f,
    val blueIncremental: Float = 0.0f
)
