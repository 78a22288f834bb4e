package com.calvotro.daysmatter

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout

/** View binding of the album list (activity_cam_albums): its root, the list and the width-capped layout. */
class ActivityCamAlbumsBinding(
    val rootView: LinearLayout,
    val recyclerView: RecyclerView,
    val maxWidthLayout: CSMaxWidthLinearLayout
)
