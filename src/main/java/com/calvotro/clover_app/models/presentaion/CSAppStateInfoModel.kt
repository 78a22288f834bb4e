/*
 * Describes app state as variant tags plus a language code; generateModel builds the tag list in a
 * fixed order: optional icity, one plan tag, optional debug, then any extras.
 */
package com.calvotro.clover_app.models.presentaion

import java.util.Locale

data class CSAppStateInfoModel(
    var user_varient: List<String>,
    var locale: String
) {
    companion object {
        const val USER_VARIANT_ICITY = "icity"
        const val USER_VARIANT_PRO = "pro"
        const val USER_VARIANT_PRO_AD = "pro_ad"

        const val USER_VARIANT_LOCAL_PRO = "local_pro"

        const val USER_VARIANT_FREE = "free"

        const val USER_VARIANT_DEBUG = "debug"

        fun generateModel(
            isIcity: Boolean,
            isPaid: Boolean = false,
            isDebug: Boolean = false,
            locale: Locale,
            extraVariants: ArrayList<String>? = null
        ): CSAppStateInfoModel {
            // Example: isIcity=true, isPaid=true, isDebug=true yields [icity, pro, debug].
            val variants = mutableListOf<String>()
            if (isIcity) variants.add(USER_VARIANT_ICITY)
            // Paid users are "pro" with icity, "local_pro" without it
            variants.add(if (isPaid) (if (isIcity) USER_VARIANT_PRO else USER_VARIANT_LOCAL_PRO) else USER_VARIANT_FREE)
            if (isDebug) variants.add(USER_VARIANT_DEBUG)
            // Extras go last and are not deduplicated against earlier tags.
            if (extraVariants != null) variants.addAll(extraVariants)
            // Only the language code is kept, so Locale en_US becomes "en".
            return CSAppStateInfoModel(user_varient = variants, locale = locale.language)
        }
    }
}
