package com.calvotro.clover_cloud.cloudpage.action_items

// 背景
data class BgEntity(val name: String? = null, val radius: Int? = null, val border: Float? = null)
