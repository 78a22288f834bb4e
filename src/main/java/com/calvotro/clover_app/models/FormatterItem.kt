/*
 * Formatting options for one formatter entry; every parameter has a default, so absent JSON keys
 * keep these values.
 */
package com.calvotro.clover_app.models

import com.google.gson.annotations.SerializedName

data class FormatterItem(
    @SerializedName("due_date")
    var dueDate: String? = null,

    @SerializedName("image_date")
    var imageDate: String? = null,

    var components: String? = null,

    var uppercase: Boolean = false
)
