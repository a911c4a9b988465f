/*
 * Defines the Room table pending_sync, with one row per mpesaCode holding parsed amounts, sender
 * details, a target paths blob, a sync state, the last error and creation and update timestamps.
 */
package DranoBex.pewang.company.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The syncState index lets queries that filter rows by state avoid scanning the whole table.
 */
@Entity(
    tableName = "pending_sync",
    indices = [Index(value = ["syncState"])],
)
data class PendingSyncEntity(
    @PrimaryKey val mpesaCode: String,
    val amountKes: Double,
    val senderName: String,
    val senderPhone: String,
    val transactionEpochMs: Long,
    val newBalanceKes: Double,
    val transactionCostKes: Double?,
    val parserVariant: String,
    val transactionType: String = "standard",
    val smsSenderHint: String?,
    val clientKey: String?,
    val targetPathsBlob: String,
    val syncState: String,
    val lastError: String?,
    val createdAtEpochMs: Long,
    val updatedAtEpochMs: Long,
)
