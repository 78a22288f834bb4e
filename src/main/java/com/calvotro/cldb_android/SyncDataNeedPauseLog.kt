/*
 * Builds on each call a sync log line; needPause is read when invoked, so it may differ from its
 * value at construction.
 */
package com.calvotro.cldb_android

class SyncDataNeedPauseLog(
    private val manager: CldbManager,
    private val requireNewSlot: Boolean,
    private val invalidLocalSlot: Boolean,
    private val lastResponseJson: String?,
) : () -> String {
    override fun invoke(): String {
        return "syncData: needPause=" + manager.needPause.get() + " requireNewSlot = " + requireNewSlot +
            " invalidLocalSlot = " + invalidLocalSlot + " lastResponseJson:" + lastResponseJson
    }
}
