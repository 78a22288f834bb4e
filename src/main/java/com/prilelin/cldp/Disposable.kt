package com.prilelin.cldp

interface Disposable {
    fun destroy(): Unit

    companion object {
        // Destroys every argument that is a Disposable; anything else is ignored.
        fun destroy(vararg args: Any?) {
            // Nulls and other types are skipped. An exception thrown by one destroy stops the
            // rest.
            args.filterIsInstance<Disposable>().forEach { it.destroy() }
        }
    }
}
