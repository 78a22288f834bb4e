/*
 * Gives a list of MatterIconConfigItem entries its own class name, so the whole list can be
 * handled as one typed object.
 */
package com.calvotro.daysmatter.models

/**
 * Each override only calls the ArrayList version, so it behaves exactly like a plain ArrayList.
 */
class MatterIconConfig : ArrayList<MatterIconConfigItem>() {
    override fun contains(element: MatterIconConfigItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: MatterIconConfigItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MatterIconConfigItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): MatterIconConfigItem {
        return super.removeAt(index)
    }

    override fun remove(element: MatterIconConfigItem): Boolean {
        return super.remove(element)
    }
}
