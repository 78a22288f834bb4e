package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.clover_cloud.net.CSCloudNetController
import com.calvotro.clover_cloud.net.CSHeaderInterceptor
import okhttp3.Response

/**
 * The new sync's header interceptor: the account headers of CSHeaderInterceptor (app key, auth
 * token), then, while enabled, the sync headers; replies keep their CL-SYNC-Time for decoding
 * when needSalt. A message state (a 401) goes to messageClickJump.
 */
class CloudInterceptor(context: Context, val versionName: String, netController: CSCloudNetController, needSalt: Boolean) :
    CSHeaderInterceptor(context, netController.appKey, netController) {

    var headers: Map<String, String> = emptyMap()
    var isEnabled = false
    var messageClickJump: CSCloudNetController.OnMessageUserStateListener?
        get() = onMessageUserStateListener
        set(value) { onMessageUserStateListener = value }

    init {
        this.needSalt = needSalt
    }

    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        if (!isEnabled) return super.intercept(chain)
        val builder = chain.request().newBuilder()
        headers.forEach { (name, value) -> builder.header(name, value) }
        val request = builder.build()
        return super.intercept(object : okhttp3.Interceptor.Chain by chain {
            override fun request() = request
        })
    }
}
