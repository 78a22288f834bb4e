/*
 * Contract for status notification views. Each one carries an identifier, style and data map, gets
 * its content through loadData with a cell manager, and is shown in a ViewGroup at a child
 * position with a click callback or removed with dismiss.
 */
package com.calvotro.clover_cloud.cloudpage.notification_views

import android.view.ViewGroup
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager

interface CSStatusNotificationView {
    var identifier: String;
    var style: String;
    var data: Map<String, Any?>;
    /**
     * The default getter returns 2 and the default setter ignores assigned values, so an
     * implementer must override both for the duration to vary.
     */
    var duration: Long
        get() {
            return 2
        }
        set(value) {}
    var isSingleton: Boolean;
    var showInViewPosition: Int

    /**
     * @param viewGroup ViewGroup to show in.
     * @param position Position in viewGroup.
     */
    fun showInView(viewGroup: ViewGroup, position: Int = 0, onClick: () -> Unit);
    fun dismiss();
    fun loadData(id: String, data: Map<String, Any?>, manager: CSCloudPageCellManager);
}
