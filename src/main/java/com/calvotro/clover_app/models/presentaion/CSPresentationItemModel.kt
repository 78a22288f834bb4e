package com.calvotro.clover_app.models.presentaion

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * One presentation (popup, guide, privacy dialog, in-view banner) in the manager's queue. The
 * scheduler that built it sets showPresentation and showInView; conditions are kept as a list of
 * alternatives (raw_conditions), any one of which lets the item show.
 */
open class CSPresentationItemModel(id: String) {
    var presentationName: String = id
    var groups: List<String>? = null
    var remove_groups_in_queue: List<String>? = null
    var triggers: List<String>? = null
    var priority: Int = 0
    var is_concurrent: Boolean = false
    var dismiss_when_link: Boolean = true
    var hybrid: CSAdBaseHybridModel? = null
    var conditions: CSPresentationConditionsModel? = null
    var raw_conditions: List<CSPresentationConditionsModel>? = null
    @Transient
    var localVariables: Map<String, Any?>? = null

    @Transient
    var showPresentation: CSPresentationItemModel.(Activity) -> Boolean = { false }

    @Transient
    var showInView: CSPresentationItemModel.(FrameLayout, Boolean) -> View? = { _, _ -> null }
}
