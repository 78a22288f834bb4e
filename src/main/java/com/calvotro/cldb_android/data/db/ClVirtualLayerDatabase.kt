/*
 * Room database holding the remote-value and relation tables at schema version 1. Room generates
 * the implementation, and both abstract accessors return DAOs that work on this one database.
 */
package com.calvotro.cldb_android.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calvotro.cldb_android.data.dao.ClSyncVirtualRemoteValueDao
import com.calvotro.cldb_android.data.dao.ClVirtualRelationDao
import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue
import com.calvotro.cldb_android.model.ClVirtualRelation

/**
 * Changing either entity's columns requires a higher version and a migration.
 */
@Database(entities = [ClSyncVirtualRemoteValue::class,ClVirtualRelation::class], version = 1)
abstract class ClVirtualLayerDatabase : RoomDatabase() {
    abstract fun clSyncVirtualRemoteValueDao(): ClSyncVirtualRemoteValueDao
    abstract fun clVirtualRelationDao(): ClVirtualRelationDao
}
