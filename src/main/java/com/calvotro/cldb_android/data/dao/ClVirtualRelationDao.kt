/*
 * Room data-access interface for relation rows that link a leftToken to a rightToken under a
 * relationName. Rows carry an isApplied flag and a waitToDelete flag. Unapplied relations are read
 * newest first by createTime, and rows flagged waitToDelete are removed together in one delete.
 */
package com.calvotro.cldb_android.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calvotro.cldb_android.model.ClVirtualRelation

@Dao
interface ClVirtualRelationDao {

    @Query("SELECT * FROM ClVirtualRelation WHERE id = :id Limit 1")
    suspend fun findRelation(id: String): ClVirtualRelation?

    @Query("SELECT * FROM ClVirtualRelation WHERE ((leftToken = :leftModelID AND rightToken = :rightModelID) OR (leftToken = :rightModelID AND rightToken =:leftModelID)) AND relationName = :modelType LIMIT 1")
    suspend fun findRelationByModels(modelType: String?, leftModelID: String?, rightModelID: String?):List<ClVirtualRelation>

    /**
     * LIMIT 1 means the returned list holds at most one relation.
     */
    @Query("SELECT * FROM ClVirtualRelation WHERE childToken = :childId LIMIT 1")
    suspend fun findRelationByChildId(childId:String): List<ClVirtualRelation>

    @Query("DELETE FROM ClVirtualRelation WHERE leftToken = :leftModelId")
    suspend fun deleteRelationByLeftModelID(leftModelId : String)

    /**
     * Matches rightToken only, so rows that hold this id as leftToken are kept.
     */
    @Query("DELETE FROM ClVirtualRelation WHERE rightToken = :modelId")
    suspend fun deleteRelationByModelID(modelId : String)

    @Query("SELECT * FROM ClVirtualRelation")
    suspend fun getAll():List<ClVirtualRelation>

    /**
     * Room expands ids into the IN list; an empty list matches no rows.
     */
    @Query("SELECT * FROM ClVirtualRelation WHERE rightToken IN (:ids) AND isApplied = 0 ORDER BY createTime DESC")
    suspend fun findUnAppliedRelationById(ids: List<String>):List<ClVirtualRelation>

    @Query("SELECT * FROM ClVirtualRelation WHERE isApplied = 0 ORDER BY createTime DESC")
    suspend fun findAllUnAppliedRelation():List<ClVirtualRelation>

    /**
     * Returns how many flagged rows were deleted.
     */
    @Query("DELETE FROM ClVirtualRelation WHERE waitToDelete = 1")
    suspend fun deleteRelationWaitToDelete(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRelation(vararg models: ClVirtualRelation)

    @Query("DELETE FROM ClVirtualRelation")
    suspend fun deleteAll()
}
