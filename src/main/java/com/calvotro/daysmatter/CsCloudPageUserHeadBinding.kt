package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView

/** View binding of layout/cs_cloud_page_user_head, the cloud page's user head cell (CLCloudUserHeadCell). */
class CsCloudPageUserHeadBinding(
    val root: LinearLayout,
    val avatarView: ShapeableImageView,
    val nicknameView: TextView,
    val usernameView: TextView,
    val aboutLayout: LinearLayout,
    val aboutView: TextView,
    val bottomView: View,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageUserHeadBinding(
            view as LinearLayout,
            view.findViewById(R.id.avatar_view),
            view.findViewById(R.id.nickname_view),
            view.findViewById(R.id.username_view),
            view.findViewById(R.id.about_layout),
            view.findViewById(R.id.about_view),
            view.findViewById(R.id.bottom_view),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_user_head, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
