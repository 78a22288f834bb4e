/*
 * A named ArrayList of MatterItem. Each override just calls the ArrayList version, so it behaves
 * like a plain list, but callers can refer to it by its own concrete class name.
 */
package com.calvotro.daysmatter.models

class DefaultAlbumMattersConfig : ArrayList<MatterItem>() {
    override fun contains(element: MatterItem): Boolean = super.contains(element)
    override val size: Int get() = super.size
    override fun indexOf(element: MatterItem): Int = super.indexOf(element)
    override fun lastIndexOf(element: MatterItem): Int = super.lastIndexOf(element)
    override fun removeAt(index: Int): MatterItem = super.removeAt(index)
    override fun remove(element: MatterItem): Boolean = super.remove(element)
}
