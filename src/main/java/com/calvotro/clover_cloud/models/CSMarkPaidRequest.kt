package com.calvotro.clover_cloud.models

/** Body of users/mark_paid for a store purchase: the app's bundle, the SKU and the store's receipt JSON. */
data class CSMarkPaidRequest(val android_bundle: String, val product_id: String, val receipt: String)
