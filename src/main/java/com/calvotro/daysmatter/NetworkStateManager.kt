/*
 * Answers each question from the capabilities of the currently active network, and gives false
 * when there is no active network or no capabilities for it.
 */
package com.calvotro.daysmatter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device is online, and how (the cloud page's reachability). */
interface NetworkStateManager {
    fun isConnected(): Boolean
    fun isWifi(): Boolean
    fun isMobile(): Boolean
}

class DefaultNetworkStateManager(private val context: Context) : NetworkStateManager {
    /**
     * Looked up again on every call, so each answer reflects the network active at that moment.
     */
    private fun capabilities(): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The elvis returns null from the whole function when there is no active network.
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    override fun isConnected() = capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    override fun isWifi() = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    override fun isMobile() = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
}
