/*
 * Defines the Room table processed_mpesa, keeping one row per mpesaCode with a body fingerprint
 * and creation time.
 */
package DranoBex.pewang.company.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "processed_mpesa")
data class ProcessedMpesaEntity(
    @PrimaryKey val mpesaCode: String,
    val bodyFingerprint: String,
    val createdAtEpochMs: Long,
)
