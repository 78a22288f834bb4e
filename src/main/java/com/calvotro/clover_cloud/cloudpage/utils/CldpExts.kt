/*
 * Reads ExternalValue as an int or a string, and shows a share sheet on a registered page.
 */
package com.calvotro.clover_cloud.cloudpage.utils

import com.prilelin.cldp.ExternalValue
import com.prilelin.cldp.ShareSheet
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageBottomSheet

fun ExternalValue.intValue(): Int? {
    this.integer?.let {
        return it.toInt()
    }
    return null
}

fun ExternalValue.stringValue(): String? {
    // Text wins when both are present; otherwise each byte element is narrowed with toByte and the
    // result is decoded as UTF-8.
    if (this.text != null) {
        return this.text!!
    } else if (this.bytes != null) {
        return this.bytes!!.map { it.toByte() }.toByteArray().toString(Charsets.UTF_8)
    }
    return null
}

/** The callers' plain-call forms of [intValue] and [stringValue]. */
@JvmName("intValueOf")
fun intValue(value: ExternalValue): Int? = value.intValue()

@JvmName("stringValueOf")
fun stringValue(value: ExternalValue): String? = value.stringValue()

fun ShareSheet.show(pageId: String, cellId: String, extra: String? = null) {
    val ctrl = CSCloudPageController.getPage(pageId)
    val sheet = CSCloudPageBottomSheet.newInstance(this, pageId, cellId, extra)
    // If no page is registered under pageId, the sheet is built but never shown.
    if (ctrl != null) {
        ctrl.showShareSheet(sheet)
    }
}
/**
 * A null receiver is passed through to CldpExts unchanged.
 */
fun String?.generateJsonByteExternalValue(): ExternalValue? = CldpExts.generateJsonByteExternalValue(this)
