/*
 * Declares suspend calls that check whether a processed entry already exists, by code or by
 * fingerprint, and insert a new one.
 */
package DranoBex.pewang.company.data.local

import androidx.room.Dao

@Dao
public interface ProcessedMpesaDao {
    @Throws(Exception::class)
    suspend fun existsByCode(code: String): Boolean

    @Throws(Exception::class)
    suspend fun existsByFingerprint(fingerprint: String): Boolean

    @Throws(Exception::class)
    suspend fun insert(processedMpesaEntity: ProcessedMpesaEntity): Long
}
