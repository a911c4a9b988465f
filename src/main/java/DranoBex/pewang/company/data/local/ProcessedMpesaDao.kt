package DranoBex.pewang.company.data.local

import androidx.room.Dao

/**
 * Each method suspends the caller until the database answers. Duplicates can be checked
 * either by M-Pesa code or by fingerprint.
 */
@Dao
interface ProcessedMpesaDao {
    suspend fun existsByCode(code: String): Boolean

    suspend fun existsByFingerprint(fingerprint: String): Boolean

    suspend fun insert(processedMpesaEntity: ProcessedMpesaEntity): Long
}
