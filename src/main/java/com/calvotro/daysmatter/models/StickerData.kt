/*
 * Defines a named mutable list of DMCStickerInfo that behaves exactly like ArrayList, since each
 * override only forwards to the superclass implementation and changes no list behaviour.
 */
package com.calvotro.daysmatter.models

class StickerData : java.util.ArrayList<DMCStickerInfo>() {
    override val size: Int
        get() = super.size

    override fun contains(element: DMCStickerInfo): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: DMCStickerInfo): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: DMCStickerInfo): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: DMCStickerInfo): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): DMCStickerInfo {
        return super.removeAt(index)
    }

}
