package DranoBex.pewang.company.data.local

import C1.e_2
import E1.a
import E1.b as SqliteConfiguration
import E1.d_2
import F1.h_2
import androidx.room.j_2
import androidx.room.r_2
import androidx.room.x_2
import androidx.room.y_2
import androidx.room.z_2

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built once, on first access, and bound to this database.
   */
  private val _processedMpesaDao: Lazy<ProcessedMpesaDao> = lazy {
    ProcessedMpesaDao_Impl(this)
  }

  private val _pendingSyncDao: Lazy<PendingSyncDao> = lazy {
    PendingSyncDao_Impl(this)
  }

  override fun createOpenHelper(config: j_2): d_2 {
    val openHelperDelegate: z_2 = z_2(config, object : x_2(2) {
      override fun createAllTables(db: a) {
        // mpesaCode is the primary key and bodyFingerprint is unique, so a message repeated under
        // either value conflicts on insert.
        db.h("CREATE TABLE IF NOT EXISTS `processed_mpesa` (`mpesaCode` TEXT NOT NULL, `bodyFingerprint` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`mpesaCode`))")
        db.h("CREATE UNIQUE INDEX IF NOT EXISTS `index_processed_mpesa_bodyFingerprint` ON `processed_mpesa` (`bodyFingerprint`)")
        // Keyed by mpesaCode. Only transactionCostKes, smsSenderHint, clientKey and lastError may
        // be null, matching the false flags in onValidateSchema.
        db.h("CREATE TABLE IF NOT EXISTS `pending_sync` (`mpesaCode` TEXT NOT NULL, `amountKes` REAL NOT NULL, `senderName` TEXT NOT NULL, `senderPhone` TEXT NOT NULL, `transactionEpochMs` INTEGER NOT NULL, `newBalanceKes` REAL NOT NULL, `transactionCostKes` REAL, `parserVariant` TEXT NOT NULL, `transactionType` TEXT NOT NULL, `smsSenderHint` TEXT, `clientKey` TEXT, `targetPathsBlob` TEXT NOT NULL, `syncState` TEXT NOT NULL, `lastError` TEXT, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`mpesaCode`))")
        // Non-unique index on syncState, the column every DAO filter uses.
        db.h("CREATE INDEX IF NOT EXISTS `index_pending_sync_syncState` ON `pending_sync` (`syncState`)")
        db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single identity row. This hash must equal the first string
        // passed after the delegate.
        db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2be69ee881bf488bc504cbd4acff4e62')")
      }

      override fun dropAllTables(db: a) {
        db.h("DROP TABLE IF EXISTS `processed_mpesa`")
        db.h("DROP TABLE IF EXISTS `pending_sync`")
        val _callbacks: List<L1.b>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: L1.b in _callbacks) {
          }
        }
      }

      override fun onCreate(db: a) {
        val _callbacks: List<L1.b>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: L1.b in _callbacks) {
          }
        }
      }

      override fun onOpen(db: a) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<L1.b>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: L1.b in _callbacks) {
            _callback.a(db)
          }
        }
      }

      override fun onPreMigrate(db: a) {
        M2.a.G(db)
      }

      override fun onPostMigrate(db: a) {
      }

      // Compares the expected table info with what is on disk. Any change to createAllTables must
      // be mirrored here, or opening fails.
      override fun onValidateSchema(db: a): y_2 {
        val _columnsProcessedMpesa: MutableMap<String, C1.a> = HashMap(3)
        // The flags line up with the DDL: true/false follows NOT NULL, and the fourth argument is
        // 1 only for mpesaCode, the primary key.
        _columnsProcessedMpesa.put("mpesaCode", C1.a("mpesaCode", "TEXT", true, 1, null, 1))
        _columnsProcessedMpesa.put("bodyFingerprint", C1.a("bodyFingerprint", "TEXT", true, 0, null,
            1))
        _columnsProcessedMpesa.put("createdAtEpochMs", C1.a("createdAtEpochMs", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysProcessedMpesa: MutableSet<C1.d_2> = HashSet(0)
        val _indicesProcessedMpesa: MutableSet<C1.d_2> = HashSet(1)
        // true matches the UNIQUE index on bodyFingerprint.
        _indicesProcessedMpesa.add(C1.d_2("index_processed_mpesa_bodyFingerprint", true,
            listOf("bodyFingerprint"), listOf("ASC")))
        val _infoProcessedMpesa: e_2 = e_2("processed_mpesa", _columnsProcessedMpesa,
            _foreignKeysProcessedMpesa, _indicesProcessedMpesa)
        val _existingProcessedMpesa: e_2 = e_2.a(db, "processed_mpesa")
        // processed_mpesa is checked first. On a mismatch only that table is reported, with the
        // expected and found descriptions.
        if (!_infoProcessedMpesa.equals(_existingProcessedMpesa)) {
          return y_2(false, """
              |processed_mpesa(DranoBex.pewang.company.data.local.ProcessedMpesaEntity).
               | Expected:
              |${_infoProcessedMpesa}
               | Found:
              |${_existingProcessedMpesa}
              """.trimMargin())
        }
        // Sized for the 16 columns of pending_sync.
        val _columnsPendingSync: MutableMap<String, C1.a> = HashMap(16)
        _columnsPendingSync.put("mpesaCode", C1.a("mpesaCode", "TEXT", true, 1, null, 1))
        _columnsPendingSync.put("amountKes", C1.a("amountKes", "REAL", true, 0, null, 1))
        _columnsPendingSync.put("senderName", C1.a("senderName", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("senderPhone", C1.a("senderPhone", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("transactionEpochMs", C1.a("transactionEpochMs", "INTEGER", true, 0,
            null, 1))
        _columnsPendingSync.put("newBalanceKes", C1.a("newBalanceKes", "REAL", true, 0, null, 1))
        _columnsPendingSync.put("transactionCostKes", C1.a("transactionCostKes", "REAL", false, 0,
            null, 1))
        _columnsPendingSync.put("parserVariant", C1.a("parserVariant", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("transactionType", C1.a("transactionType", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("smsSenderHint", C1.a("smsSenderHint", "TEXT", false, 0, null, 1))
        _columnsPendingSync.put("clientKey", C1.a("clientKey", "TEXT", false, 0, null, 1))
        _columnsPendingSync.put("targetPathsBlob", C1.a("targetPathsBlob", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("syncState", C1.a("syncState", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("lastError", C1.a("lastError", "TEXT", false, 0, null, 1))
        _columnsPendingSync.put("createdAtEpochMs", C1.a("createdAtEpochMs", "INTEGER", true, 0,
            null, 1))
        _columnsPendingSync.put("updatedAtEpochMs", C1.a("updatedAtEpochMs", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysPendingSync: MutableSet<C1.d_2> = HashSet(0)
        val _indicesPendingSync: MutableSet<C1.d_2> = HashSet(1)
        // false: the syncState index is not unique.
        _indicesPendingSync.add(C1.d_2("index_pending_sync_syncState", false, listOf("syncState"),
            listOf("ASC")))
        val _infoPendingSync: e_2 = e_2("pending_sync", _columnsPendingSync,
            _foreignKeysPendingSync, _indicesPendingSync)
        val _existingPendingSync: e_2 = e_2.a(db, "pending_sync")
        if (!_infoPendingSync.equals(_existingPendingSync)) {
          return y_2(false, """
              |pending_sync(DranoBex.pewang.company.data.local.PendingSyncEntity).
               | Expected:
              |${_infoPendingSync}
               | Found:
              |${_existingPendingSync}
              """.trimMargin())
        }
        return y_2(true, null)
      }
    }, "2be69ee881bf488bc504cbd4acff4e62", "398da48ee02b5d4a01bb30e65e02c29b")
    val _sqliteConfig: SqliteConfiguration = SqliteConfiguration(config.a, config.b,
        openHelperDelegate, false, false)
    return config.c.a(_sqliteConfig)
  }

  override fun createInvalidationTracker(): r_2 {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // Both tables are listed so that queries on either can be observed for changes.
    return r_2(this, _shadowTablesMap, _viewTables, "processed_mpesa", "pending_sync")
  }

  /**
   * Must not run on the main thread. Both DELETEs share one transaction, so either both tables
   * empty or neither does.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: a = (super.getOpenHelper() as h_2).a()
    try {
      super.beginTransaction()
      _db.h("DELETE FROM `processed_mpesa`")
      _db.h("DELETE FROM `pending_sync`")
      super.setTransactionSuccessful()
    } finally {
      // The checkpoint and the possible VACUUM run in finally, even when the deletes threw.
      super.endTransaction()
      _db.A("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.r()) {
        _db.h("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ProcessedMpesaDao::class.java, ProcessedMpesaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingSyncDao::class.java, PendingSyncDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared. A fresh empty set is returned on each call.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
    val _autoMigrationSpecsSet: MutableSet<Class<Any>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are declared, so this always returns an empty list.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<Any>, Any>): List<B1.a> {
    val _autoMigrations: MutableList<B1.a> = ArrayList()
    return _autoMigrations
  }

  public override fun processedMpesaDao(): ProcessedMpesaDao = _processedMpesaDao.value

  public override fun pendingSyncDao(): PendingSyncDao = _pendingSyncDao.value
}
