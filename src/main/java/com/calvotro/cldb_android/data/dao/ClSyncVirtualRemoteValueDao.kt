/*
 * Room data-access interface for the CLSYNCVIRTUALREMOTEVALUE table. Rows are found either by the
 * four-part address of userId, slotId, category and key, or by their token column. Both insert
 * methods use REPLACE, so a row that conflicts on a primary key or unique index overwrites the
 * stored one instead of failing.
 */
package com.calvotro.cldb_android.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue
import kotlinx.coroutines.flow.Flow

@Dao
interface ClSyncVirtualRemoteValueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertModel(vararg models: ClSyncVirtualRemoteValue)

    @Query("DELETE FROM CLSYNCVIRTUALREMOTEVALUE")
    suspend fun deleteAll()

    /**
     * The key column is quoted with backticks because KEY is an SQL keyword; LIMIT 1 makes this
     * return a single row, or null when none matches.
     */
    @Query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE WHERE userId = :userId AND slotId = :slotId AND category = :category AND `key` = :key LIMIT 1")
    suspend fun findModelByKey(userId: String,slotId:String,category: String,key:String): ClSyncVirtualRemoteValue?

    @Query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE WHERE token = :token LIMIT 1")
    suspend fun findModelByToken(token: String): ClSyncVirtualRemoteValue?

    @Query("DELETE FROM CLSYNCVIRTUALREMOTEVALUE WHERE token = :token")
    fun deleteModelByToken(token: String)

    /**
     * Not suspend: Room reruns this query whenever the table changes and emits the new list, which
     * is empty when nothing matches.
     */
    @Query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE WHERE userId = :userId AND slotId = :slotId AND category = :category")
    fun observeModelFlowByCategory(userId: String,slotId:String,category: String)
            : Flow<List<ClSyncVirtualRemoteValue>>

    @Query("DELETE FROM CLSYNCVIRTUALREMOTEVALUE WHERE userId = :userId AND slotId = :slotId AND category = :category AND `key` = :key")
    suspend fun deleteModel(userId: String,slotId:String,category: String,key:String)

    @Query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE")
    suspend fun getAll(): List<ClSyncVirtualRemoteValue>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertModelList(models: List<ClSyncVirtualRemoteValue>)
}
