/*
 * User settings wrapping an optional title config, which is null when not given.
 */
package com.calvotro.clover_cloud.cloudpage.models

data class CSUserConfig(val title: CSTitleConfig? = null)
