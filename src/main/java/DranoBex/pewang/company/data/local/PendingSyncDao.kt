/*
 * Room DAO for the pending_sync queue. Rows are inserted once per code, read oldest first while
 * not yet synced, and moved between states by code. The state is plain text, and "synced" is the
 * value that the list and count queries exclude by default.
 */
package DranoBex.pewang.company.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingSyncDao {
    /**
     * IGNORE leaves any existing row with the same mpesaCode untouched, and Room then returns -1
     * as the row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entity: PendingSyncEntity): Long

    /**
     * Every state other than "synced", including "failed", counts as unsynced. Rows come back
     * oldest createdAtEpochMs first, with at most limit rows.
     */
    @Query("SELECT * FROM pending_sync WHERE syncState != :syncState ORDER BY createdAtEpochMs ASC LIMIT :limit")
    suspend fun listUnsynced(syncState: String = "synced", limit: Int): List<PendingSyncEntity>

    /**
     * Returns the number of rows changed, which is 0 when no row has that code.
     */
    @Query("UPDATE pending_sync SET syncState = :syncState, updatedAtEpochMs = :updatedAtEpochMs WHERE mpesaCode = :mpesaCode")
    suspend fun markState(mpesaCode: String, syncState: String, updatedAtEpochMs: Long): Int

    @Query(
        """
        UPDATE pending_sync
        SET syncState = :syncState,
            lastError = :lastError,
            updatedAtEpochMs = :updatedAtEpochMs
        WHERE mpesaCode = :mpesaCode
        """,
    )
    /**
     * Sets the state, stores the error text and updates the timestamp together in one statement.
     */
    suspend fun markFailed(
        mpesaCode: String,
        syncState: String = "failed",
        lastError: String,
        updatedAtEpochMs: Long,
    ): Int

    @Query("SELECT COUNT(*) FROM pending_sync WHERE syncState != :syncState")
    suspend fun countUnsynced(syncState: String = "synced"): Int

    /**
     * The Flow emits a new count whenever pending_sync changes.
     */
    @Query("SELECT COUNT(*) FROM pending_sync WHERE syncState != :syncState")
    fun observeUnsyncedCount(syncState: String = "synced"): Flow<Int>

    @Query("SELECT * FROM pending_sync WHERE mpesaCode = :mpesaCode LIMIT 1")
    suspend fun getByCode(mpesaCode: String): PendingSyncEntity?
}
