@file:JvmName("CLCloudStorageAlertCellKt")

package com.calvotro.clover_cloud.cloudpage.cells

/**
 * Log tag for CLCloudStorageAlertCell, which has no TAG member of its own.
 */
internal val TAG = "CLCloudStorageAlertCell"
