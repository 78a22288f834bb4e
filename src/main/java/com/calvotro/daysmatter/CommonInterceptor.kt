package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.clover_cloud.net.CSCloudNetController
import com.calvotro.clover_cloud.net.CSHeaderInterceptor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The cloud page's request headers: the account headers of CSHeaderInterceptor (app key, auth token),
 * then the page's fixed headers (a null value is left out) and the ones computed for each request
 * (dynamicHeaders, e.g. the page definitions' version "IC-Def-Ver"). needSalt as for the sync replies.
 */
class CommonInterceptor(context: Context, val versionName: String, netController: CSCloudNetController, needSalt: Boolean) :
    CSHeaderInterceptor(context, netController.appKey, netController) {

    var debug = false
    var headers: MutableMap<String, String?> = mutableMapOf()
    val dynamicHeaders: MutableMap<String, () -> String?> = mutableMapOf()

    init {
        this.needSalt = needSalt
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { (name, value) -> if (value != null) builder.header(name, value) }
        dynamicHeaders.forEach { (name, value) -> value()?.let { builder.header(name, it) } }
        val request = builder.build()
        return super.intercept(object : Interceptor.Chain by chain {
            override fun request() = request
        })
    }
}
