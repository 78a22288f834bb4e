/*
 * Declares the contract for preservable requests: building plain and signed URLs and raw request
 * strings, starting downloads, submitting and executing work, and tracking state through
 * isRunning, progress listeners and callbacks keyed by identifier. Every URL and request builder
 * takes a token and returns a String, and the parameter and header maps allow null values.
 */
package com.calvotro.clover_app.preservable

import com.calvotro.daysmatter.PreservableDownloadParameters
import com.calvotro.daysmatter.PreservableSubmitInput
import com.calvotro.daysmatter.PreservableDownloadConfiguration
import com.calvotro.daysmatter.PreservableExecuteCallback
import com.calvotro.daysmatter.PreservableDownloadDispatcher
import com.calvotro.daysmatter.PreservableRequestScheduler
import com.calvotro.daysmatter.PreservableKotlinCallback
import com.calvotro.daysmatter.ui.application.AppApplication

interface PreservableRequestManager {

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
        configuration: PreservableDownloadConfiguration,
        dispatcher: PreservableDownloadDispatcher,
        handler: PreservableRequestHandler,
        callback: PreservableRequestCallback?,
        kotlinCallback: PreservableKotlinCallback,
        parameters: PreservableDownloadParameters?
    )

    /**
     * submit and execute both return Any?, so callers have to check the result's type and nullness
     * themselves.
     */
    fun submit(input: PreservableSubmitInput): Any?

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
     * Listeners are keyed by requestUrl, and the listener argument may be null.
     */
    fun registerListener(requestUrl: String, listener: RequestProgress.Listener?)

    fun execute(callback: PreservableExecuteCallback): Any?

    fun getScheduler(): PreservableRequestScheduler

    /**
     * Callbacks are keyed by identifier, and this argument is non-null, unlike the callback passed
     * to startDownload.
     */
    fun addCallback(identifier: String, callback: PreservableRequestCallback)
}
