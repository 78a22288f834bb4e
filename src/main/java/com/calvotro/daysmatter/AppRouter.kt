package com.calvotro.daysmatter

import android.net.Uri

/** The cloud page's in-app links: a link's path picks the route that handles it ("/open_web", "/unwind", ...). */
object AppRouter {
    @JvmStatic
    var routes: Map<String, (Uri) -> Unit> = emptyMap()

    /** Runs the route of the url's path; a url no route knows does nothing. */
    @JvmStatic
    fun open(url: String) {
        val uri = Uri.parse(url)
        routes[uri.path ?: return]?.invoke(uri)
    }
}
