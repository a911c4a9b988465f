/*
 * Checks the Room DAOs on a file database named dao-test.db. The processed-code table must refuse
 * a second row that repeats either a code or a fingerprint, and the pending-sync queue must list
 * unsynced rows oldest first while moving through its states. The second test closes and reopens
 * the database, so rows are read back through a new Room instance.
 */
package DranoBex.pewang.company.data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private fun open() = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "dao-test.db").build()

    /**
     * createdAt fills both the created and the updated time fields, so the listing order follows
     * it.
     */
    private fun pending(code: String, createdAt: Long, state: String = PendingSyncState.PENDING) = PendingSyncEntity(
        code, 100.0, "A", "2547", 1L, 5.0, null, "v", "standard", null, null, "p/a/c", state, null, createdAt, createdAt,
    )

    @Test
    fun processedCodesAreRecordedOnce() = runBlocking {
        val dao = open().processedMpesaDao()
        dao.insert(ProcessedMpesaEntity("CODE1", "f1", 1L))
        // -1 means the row was ignored: a repeated code and a repeated fingerprint are each
        // refused.
        assertEquals(-1L, dao.insert(ProcessedMpesaEntity("CODE1", "f2", 2L)))
        assertEquals(-1L, dao.insert(ProcessedMpesaEntity("CODE2", "f1", 3L)))
        // f2 and CODE2 belonged only to refused rows, so neither exists.
        assertEquals(listOf(true, true, false, false),
            listOf(dao.existsByCode("CODE1"), dao.existsByFingerprint("f1"), dao.existsByFingerprint("f2"), dao.existsByCode("CODE2")))
    }

    @Test
    fun pendingQueueListsOldestFirstAndFollowsStates() = runBlocking {
        val database = open()
        val dao = database.pendingSyncDao()
        dao.insert(pending("B", 2L))
        dao.insert(pending("A", 1L))
        dao.insert(pending("C", 3L, PendingSyncState.SYNCED))
        // A comes before B even though it was inserted later, and SYNCED C is left out.
        assertEquals(listOf("A", "B"), dao.listUnsynced(limit = 10).map { it.mpesaCode })
        assertEquals(2, dao.observeUnsyncedCount().first())
        assertEquals(1, dao.markFailed("A", lastError = "offline", updatedAtEpochMs = 9L))
        assertEquals(listOf(PendingSyncState.FAILED, "offline", 9L), dao.getByCode("A")!!.let { listOf(it.syncState, it.lastError, it.updatedAtEpochMs) })
        // A FAILED row still counts as unsynced.
        assertEquals(2, dao.countUnsynced())
        assertEquals(1, dao.markState("A", PendingSyncState.SYNCED, 10L))
        // Moving A to SYNCED also clears its lastError.
        assertEquals(listOf(PendingSyncState.SYNCED, null), dao.getByCode("A")!!.let { listOf(it.syncState, it.lastError) })
        // An unknown code updates no rows.
        assertEquals(0, dao.markState("missing", PendingSyncState.SYNCED, 10L))
        assertEquals(1, dao.countUnsynced())
        assertEquals(1, dao.observeUnsyncedCount().first())
        database.close()
        // Reopening checks the stored identity and schema against the implementation.
        assertEquals(listOf("B"), open().pendingSyncDao().listUnsynced(limit = 10).map { it.mpesaCode })
    }
}
