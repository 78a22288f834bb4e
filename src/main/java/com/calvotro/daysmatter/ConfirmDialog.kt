package com.calvotro.daysmatter

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A question with up to three buttons (DialogHelper.show); a button's action is given the dialog,
 * and dismisses it when it wants to.
 */
class ConfirmDialog : DialogFragment() {
    enum class ButtonStyle { SUCCESS, NORMAL }

    var title: String? = null
    var message: String? = null
    var buttons: List<DialogButton> = emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
        buttons.getOrNull(0)?.let { b -> builder.setPositiveButton(b.text) { _, _ -> b.action(this) } }
        buttons.getOrNull(1)?.let { b -> builder.setNeutralButton(b.text) { _, _ -> b.action(this) } }
        buttons.getOrNull(2)?.let { b -> builder.setNegativeButton(b.text) { _, _ -> b.action(this) } }
        return builder.create()
    }
}
