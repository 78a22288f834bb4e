/*
 * Pairs a default value string with the list of HighLightColor choices.
 */
package com.calvotro.daysmatter.models

data class MatterHighLightColorConfig(val default: String, val configs: List<HighLightColor>)
