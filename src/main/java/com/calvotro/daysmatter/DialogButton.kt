package com.calvotro.daysmatter

/** A ConfirmDialog button: its text, its look and what a tap does. */
class DialogButton(val text: String, val style: ConfirmDialog.ButtonStyle, val action: (ConfirmDialog) -> Unit)
