/*
 * Notification view that keeps the base in-app notification styling, then sets the close button
 * icon to cs_ic_dismiss and passes 0 to setCloseButtonPos.
 */
package com.calvotro.clover_cloud.cloudpage.notification_views

import android.content.Context
import android.util.AttributeSet
import com.calvotro.clover_cloud.R

class CSNotificationRoundedView : CSInAppNotificationView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun setupLocalViewStyle() {
        // Base styling runs first, so the icon and position set below are applied after it.
        super.setupLocalViewStyle()

        this.binding.closeButton.setImageResource(R.drawable.cs_ic_dismiss)

        binding.setCloseButtonPos(0)
    }
}
