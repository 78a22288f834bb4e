/*
 * A named ArrayList of DefaultMattersConfigItem groups. Each override simply forwards to
 * ArrayList, so adding, removing and searching work exactly as on a plain list. Equality for
 * contains, indexOf and remove comes from the item's data class fields.
 */
package com.calvotro.daysmatter.models

class DefaultMattersConfig : ArrayList<DefaultMattersConfigItem>() {
    override fun contains(element: DefaultMattersConfigItem): Boolean = super.contains(element)
    override val size: Int get() = super.size
    override fun indexOf(element: DefaultMattersConfigItem): Int = super.indexOf(element)
    override fun lastIndexOf(element: DefaultMattersConfigItem): Int = super.lastIndexOf(element)
    override fun removeAt(index: Int): DefaultMattersConfigItem = super.removeAt(index)
    override fun remove(element: DefaultMattersConfigItem): Boolean = super.remove(element)
}
