/*
 * Builds on each call a log line for a category, key and value, reading user and slot id at call
 * time rather than at construction.
 */
package com.calvotro.cldb_android

class SaveUserRemoteValueLog(
    private val category: String,
    private val key: String,
    private val value: String,
    private val manager: CldbManager,
) : () -> String {
    override fun invoke(): String {
        val userId = manager.userDataController.userId
        val currentSlotId = manager.getCurrentSlotId()
        return "saveUserRemoteValue $category - $key :$value userId = $userId currentSlotId=$currentSlotId"
    }
}
