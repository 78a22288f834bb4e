/*
 * Wraps the list of Config entries that make up an appearance configuration.
 */
package com.calvotro.daysmatter.models

data class MatterAppearanceConfig(
        val configs: List<Config>
)
