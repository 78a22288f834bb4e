/*
 * Holds five optional text settings, filled directly or from a loosely typed map.
 */
package com.calvotro.clover_cloud.cloudpage.models

data class CSTextOptions(
    val lc: String? = null,
    val fs: Double? = null,
    val fn: String? = null,
    val fw: Double? = null,
    val lhm: Double? = null,
) {
    companion object {
        /**
         * A missing key or a value of another type becomes null; for example, an Int under a
         * Double key also yields null.
         */
        fun generateFromMap(map: Map<String, Any>): CSTextOptions {
            return CSTextOptions(
                lc = map["lc"] as? String,
                fs = map["fs"] as? Double,
                fn = map["fn"] as? String,
                fw = map["fw"] as? Double,
                lhm = map["lhm"] as? Double
            )
        }
    }
}
