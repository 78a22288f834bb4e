package com.calvotro.daysmatter

import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of users/mark_paid. The client's one-at-a-time flag is cleared first, the products the
 * server holds paid are applied (as MarkPaidCallback does), then the listener gets the body, or
 * null when there is none or the request failed.
 */
class MarkPaidObserver(private val controller: CloudSyncClient, private val listener: PaidCallback) : Callback<CSMarkPaidEntity> {
    override fun onResponse(call: Call<CSMarkPaidEntity>, response: Response<CSMarkPaidEntity>) {
        controller.isMarkingPaid = false
        response.body()?.let { controller.applyPaidStatus(it.products_info) }
        listener.onResult(response.body())
    }

    override fun onFailure(call: Call<CSMarkPaidEntity>, t: Throwable) {
        controller.isMarkingPaid = false
        listener.onResult(null)
    }
}
