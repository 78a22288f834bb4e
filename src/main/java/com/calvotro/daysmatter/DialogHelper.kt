package com.calvotro.daysmatter

import androidx.fragment.app.FragmentManager

/** Shows the app's question dialogs. */
object DialogHelper {
    @JvmStatic
    fun show(buttons: List<DialogButton>, title: String, fragmentManager: FragmentManager, message: String?): ConfirmDialog =
        ConfirmDialog().also {
            it.title = title
            it.message = message
            it.buttons = buttons
            it.show(fragmentManager, "ConfirmDialog")
        }
}
