package com.calvotro.clover_app.preservable

import com.calvotro.daysmatter.c2
import com.calvotro.daysmatter.o81
import com.calvotro.daysmatter.o83
import com.calvotro.daysmatter.op
import com.calvotro.daysmatter.ov
import com.calvotro.daysmatter.qq4
import com.calvotro.daysmatter.u03
import com.calvotro.daysmatter.ui.application.AppApplication

interface PreservableRequestManager {

    /**
     * Parameter values may be null, so implementations must handle keys without a value.
     */
    fun buildRequestUrl(
        requestUrl: String,
        hostUrl: String,
        token: String,
        parameters: Map<String, String?>
    ): String

    fun buildSignedUrl(
        hostUrl: String,
        parameters: Map<String, String?>,
        headers: Map<String, String?>,
        isPost: Boolean,
        token: String
    ): String

    fun startDownload(
        application: AppApplication,
        configuration: o83,
        dispatcher: ov,
        handler: PreservableRequestHandler,
        callback: PreservableRequestCallback?,
        kotlinCallback: u03,
        parameters: c2?
    )

    fun submit(input: o81): Any?

    fun buildRequest(
        method: RequestOptions.Method,
        url: String,
        parameters: Map<String, String?>,
        body: String,
        headers: Map<String, String?>,
        token: String
    ): String

    fun isRunning(): Boolean

    /**
     * Progress listeners are keyed by request URL and may be null.
     */
    fun registerListener(requestUrl: String, listener: RequestProgress.Listener?)

    fun execute(callback: op): Any?

    fun getScheduler(): qq4

    /**
     * Callbacks are keyed by request identifier, unlike the URL-keyed listeners above.
     */
    fun addCallback(identifier: String, callback: PreservableRequestCallback)
}
