package com.calvotro.clover_cloud.cloudpage.cells

/** A cell config's action-item group ("ais", "ais_left", "ais_right"): how its items are distributed. */
data class CLCellConfigAisEntity(val distribution: Int? = null)
