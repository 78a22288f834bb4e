/*
 * Runs a bound service that promotes itself to the foreground with a fixed placeholder
 * notification. Both onCreate and onStartCommand build a NotificationData from the loading hint
 * string, an empty text, icon 0 and gray, then pass it to showNotification. On API 26 and above,
 * showNotification first registers a channel. It returns early when lx3's OooO00o() reports false;
 * otherwise it builds the notification and starts the foreground with id 0x101 through a path
 * chosen by API level. Clients that bind receive a binder whose getService hands back this same
 * service instance.
 */
package com.calvotro.clover_app.preservable

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

import com.calvotro.clover_app.R
import com.calvotro.daysmatter.fn4
import com.calvotro.daysmatter.gn4
import com.calvotro.daysmatter.jx3
import com.calvotro.daysmatter.lx3
import com.calvotro.daysmatter.r83
import com.calvotro.daysmatter.s10
import com.calvotro.daysmatter.t10

class CSPreservableRequestService: r83() {

    /**
     * Returned from onBind. Casting the binder and calling getService gives a client a direct
     * reference to the running service, which only works for clients in the same process.
     */
    inner class CSPreservableRequestServiceBinder: Binder() {

        fun getService(): CSPreservableRequestService {
            return this@CSPreservableRequestService
        }
    }

    /**
     * Parcelable value for one notification, and contentText is its only nullable field.
     * writeToParcel writes title, text, icon and color in that order, and createFromParcel must
     * read them back in exactly that order.
     */
    data class NotificationData(val contentTitle: String, val contentText: String?, val icon: Int, val color: Int): Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotificationData) return false

            if (contentTitle != other.contentTitle) return false
            if (contentText != other.contentText) return false
            if (icon != other.icon) return false
            if (color != other.color) return false

            return true
        }

        /**
         * Combines the fields with the usual 31 multiplier, and a null contentText contributes 0.
         * This matches equals, which treats two null texts as equal.
         */
        override fun hashCode(): Int {
            var result = contentTitle.hashCode()
            result = 31 * result + (contentText?.hashCode() ?: 0)
            result = 31 * result + icon
            result = 31 * result + color
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentTitle)
            parcel.writeString(contentText)
            parcel.writeInt(icon)
            parcel.writeInt(color)
        }

        class NotificationDataCreator: Parcelable.Creator<NotificationData> {

            override fun createFromParcel(parcel: Parcel): NotificationData {
                val contentTitle = parcel.readString()
                val contentText = parcel.readString()
                val icon = parcel.readInt()
                val color = parcel.readInt()
                // The non-null assertion throws if the parcel held a null title. writeToParcel
                // never writes one, because contentTitle is a non-null String.
                return NotificationData(contentTitle!!, contentText, icon, color)
            }

            override fun newArray(size: Int): Array<out NotificationData?> {
                return Array(size) { null }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<NotificationData> = NotificationDataCreator()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return CSPreservableRequestServiceBinder()
    }

    override fun onCreate() {
        super.onCreate()
        val contentTitle = getString(R.string.cs_job_loading_hint)
        val notificationData = NotificationData(contentTitle, "", 0, Color.GRAY)
        showNotification(this, notificationData)
    }

    /**
     * The notification is posted again on every start request, and the return value is whatever
     * the superclass decides.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val contentTitle = getString(R.string.cs_job_loading_hint)
        val notificationData = NotificationData(contentTitle, "", 0, Color.GRAY)
        showNotification(this, notificationData)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Fills the jx3 builder from notificationData and attaches a PendingIntent that opens the
     * package's launch activity, using request code 0x101.
     */
    fun buildNotification(context: Context, notificationData: NotificationData): Notification {
        val notificationBuilder = jx3(this, "channel_preservable_service")
        with(notificationBuilder) {
            OooOOO.icon = notificationData.icon
            OooO0o_3 = jx3.OooO0O0(notificationData.contentText)
            OooO0o0 = jx3.OooO0O0(notificationData.contentTitle)
            OooO0OO(2)
            OooOO0O_2 = notificationData.color
            OooO0OO(8)
            OooOOOO = true
            val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions. A
            // NullPointerException from this call leaves pendingIntent null, so the notification
            // is still built but has no tap action.
            val pendingIntent = try {
                PendingIntent.getActivity(context, 0x101, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } catch (_: NullPointerException) {
                null
            }
            OooO0oO = pendingIntent
        }

        return notificationBuilder.OooO00o()
    }

    fun showNotification(contextWrapper: ContextWrapper, notificationData: NotificationData) {
        val sdkInt = Build.VERSION.SDK_INT
        // The channel is registered before the lx3 check, so it exists even when posting is
        // skipped.
        if (sdkInt >= 26) {
            t10.OooO00o()
            val channel: NotificationChannel = s10.OooO00o(getString(R.string.app_name))
            val compat = lx3(this)
            if (sdkInt >= 26) {
                lx3.OooO0O0.OooO00o(compat.OooO0O0, channel)
            }
        }

        val compat = lx3(contextWrapper)
        // When this check is false, the method returns before any foreground call is made, so the
        // service is not promoted.
        if (!compat.OooO00o()) {
            return
        }

        // Every branch uses id 0x101, so each call replaces the same notification. Any exception
        // from building or promoting is swallowed and the caller sees no failure.
        try {
            val notification = buildNotification(contextWrapper, notificationData)
            when {
                // For example, API 34 goes through gn4, API 30 through fn4, and API 28 falls
                // through to plain startForeground. Both helper calls receive the same trailing
                // argument of 1.
                sdkInt >= 34 -> gn4.OooO00o(this, 0x101, notification, 1)
                sdkInt >= 29 -> fn4.OooO00o(this, 0x101, notification, 1)
                else -> startForeground(0x101, notification)
            }
        } catch (e: Exception) {
        }
    }
}
