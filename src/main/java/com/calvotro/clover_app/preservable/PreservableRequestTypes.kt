package com.calvotro.clover_app.preservable

// Types that PreservableRequestManager's members take; nothing calls their members.

/** The handler of a kept request's download (PreservableRequestManager.startDownload). */
interface PreservableRequestHandler

/** The callback of a kept request, keyed by its identifier (PreservableRequestManager.addCallback). */
interface PreservableRequestCallback

class RequestOptions {
    /** The HTTP method of a request (PreservableRequestManager.buildRequest). */
    enum class Method { GET, POST }
}

class RequestProgress {
    /** A request's progress listener, keyed by URL (PreservableRequestManager.registerListener). */
    interface Listener
}
