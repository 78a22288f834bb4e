/*
 * An item with an optional id, a Title name and an integer icon value.
 */
package com.calvotro.daysmatter.models

data class MatterItem(val id: String?, val name: Title?, val icon: Int?)
