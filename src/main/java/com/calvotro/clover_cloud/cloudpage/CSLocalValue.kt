package com.calvotro.clover_cloud.cloudpage

/** What the app tells the cloud page's scripts about itself (the store's "_version"). */
data class CSLocalValue(val appVersionName: String?)
