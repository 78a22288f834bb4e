package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer
import com.google.android.material.imageview.ShapeableImageView

/** View binding of layout/cs_cloud_page_user_nav, the cloud page's user nav bar cell (CLCloudUserNavCell). */
class CsCloudPageUserNavBinding(
    val root: LinearLayout,
    val leftContainer: CSAisContainer,
    val avatarView: ShapeableImageView,
    val nicknameView: TextView,
    val usernameView: TextView,
    val rightContainer: CSAisContainer,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudPageUserNavBinding(
            view as LinearLayout,
            view.findViewById(R.id.left_container),
            view.findViewById(R.id.avatar_view),
            view.findViewById(R.id.nickname_view),
            view.findViewById(R.id.username_view),
            view.findViewById(R.id.right_container),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_user_nav, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
