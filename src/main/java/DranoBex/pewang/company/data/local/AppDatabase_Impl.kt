/*
 * Implements AppDatabase on Room for two tables, processed_mpesa and pending_sync. It builds the
 * open helper that creates, validates and drops both tables at schema version 2. It also sets up
 * change tracking for both tables and hands out DAO implementations created on first use. Room
 * calls createOpenHelper and createInvalidationTracker while initializing the database, and the
 * delegate's callbacks run when the SQLite file is created, opened or migrated. clearAllTables
 * empties both tables in one transaction and then compacts the file.
 */
package DranoBex.pewang.company.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first access and reused afterwards. Kotlin's lazy is synchronized by
   * default, so concurrent first calls still share one instance.
   */
  private val _processedMpesaDao: Lazy<ProcessedMpesaDao> = lazy {
    ProcessedMpesaDao_Impl(this)
  }

  private val _pendingSyncDao: Lazy<PendingSyncDao> = lazy {
    PendingSyncDao_Impl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 2 given to the delegate is the schema version. A file stored at a different version goes
    // through migration before it is validated.
    val openHelperDelegate: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // mpesaCode is the primary key. The unique index on bodyFingerprint also stops two rows
        // with the same fingerprint from coexisting, even under different codes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `processed_mpesa` (`mpesaCode` TEXT NOT NULL, `bodyFingerprint` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`mpesaCode`))")
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_processed_mpesa_bodyFingerprint` ON `processed_mpesa` (`bodyFingerprint`)")
        // pending_sync is also keyed by mpesaCode. The nullable columns here (transactionCostKes,
        // smsSenderHint, clientKey, lastError) must keep the same nullability that
        // onValidateSchema expects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_sync` (`mpesaCode` TEXT NOT NULL, `amountKes` REAL NOT NULL, `senderName` TEXT NOT NULL, `senderPhone` TEXT NOT NULL, `transactionEpochMs` INTEGER NOT NULL, `newBalanceKes` REAL NOT NULL, `transactionCostKes` REAL, `parserVariant` TEXT NOT NULL, `transactionType` TEXT NOT NULL, `smsSenderHint` TEXT, `clientKey` TEXT, `targetPathsBlob` TEXT NOT NULL, `syncState` TEXT NOT NULL, `lastError` TEXT, `createdAtEpochMs` INTEGER NOT NULL, `updatedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`mpesaCode`))")
        // A non-unique index on syncState serves the DAO queries that filter rows by state.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_sync_syncState` ON `pending_sync` (`syncState`)")
        // room_master_table holds the identity hash that Room compares on open, to tell whether
        // the file's schema matches this code. The row id is fixed, so INSERT OR REPLACE keeps
        // only one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2be69ee881bf488bc504cbd4acff4e62')")
      }

      // Only the two data tables are dropped; room_master_table is left in place.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `processed_mpesa`")
        db.execSQL("DROP TABLE IF EXISTS `pending_sync`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
          }
        }
      }

      // The handle is stored and change tracking is started before any callback runs, so onOpen
      // callbacks can already use the database.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // FTS sync triggers are removed before migrating. Neither table here is an FTS table.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. The first mismatch returns false with an expected-versus-found message.
      // processed_mpesa is checked before pending_sync, so only the first bad table is reported.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsProcessedMpesa: MutableMap<String, TableInfo.Column> = HashMap(3)
        // The Column arguments are the name, type affinity, not-null flag, primary-key position (1
        // for the key, 0 otherwise), default value and a source marker. Any change to an entity
        // column must be mirrored both here and in createAllTables.
        _columnsProcessedMpesa.put("mpesaCode", TableInfo.Column("mpesaCode", "TEXT", true, 1, null, 1))
        _columnsProcessedMpesa.put("bodyFingerprint", TableInfo.Column("bodyFingerprint", "TEXT", true, 0, null,
            1))
        _columnsProcessedMpesa.put("createdAtEpochMs", TableInfo.Column("createdAtEpochMs", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysProcessedMpesa: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesProcessedMpesa: MutableSet<TableInfo.Index> = HashSet(1)
        // true marks this index as unique, matching the CREATE UNIQUE INDEX in createAllTables.
        _indicesProcessedMpesa.add(TableInfo.Index("index_processed_mpesa_bodyFingerprint", true,
            listOf("bodyFingerprint"), listOf("ASC")))
        val _infoProcessedMpesa: TableInfo = TableInfo("processed_mpesa", _columnsProcessedMpesa,
            _foreignKeysProcessedMpesa, _indicesProcessedMpesa)
        val _existingProcessedMpesa: TableInfo = TableInfo.read(db, "processed_mpesa")
        if (!_infoProcessedMpesa.equals(_existingProcessedMpesa)) {
          return RoomOpenHelper.ValidationResult(false, """
              |processed_mpesa(DranoBex.pewang.company.data.local.ProcessedMpesaEntity).
               | Expected:
              |${_infoProcessedMpesa}
               | Found:
              |${_existingProcessedMpesa}
              """.trimMargin())
        }
        val _columnsPendingSync: MutableMap<String, TableInfo.Column> = HashMap(16)
        _columnsPendingSync.put("mpesaCode", TableInfo.Column("mpesaCode", "TEXT", true, 1, null, 1))
        _columnsPendingSync.put("amountKes", TableInfo.Column("amountKes", "REAL", true, 0, null, 1))
        _columnsPendingSync.put("senderName", TableInfo.Column("senderName", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("senderPhone", TableInfo.Column("senderPhone", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("transactionEpochMs", TableInfo.Column("transactionEpochMs", "INTEGER", true, 0,
            null, 1))
        _columnsPendingSync.put("newBalanceKes", TableInfo.Column("newBalanceKes", "REAL", true, 0, null, 1))
        _columnsPendingSync.put("transactionCostKes", TableInfo.Column("transactionCostKes", "REAL", false, 0,
            null, 1))
        _columnsPendingSync.put("parserVariant", TableInfo.Column("parserVariant", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("transactionType", TableInfo.Column("transactionType", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("smsSenderHint", TableInfo.Column("smsSenderHint", "TEXT", false, 0, null, 1))
        _columnsPendingSync.put("clientKey", TableInfo.Column("clientKey", "TEXT", false, 0, null, 1))
        _columnsPendingSync.put("targetPathsBlob", TableInfo.Column("targetPathsBlob", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, 1))
        _columnsPendingSync.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null, 1))
        _columnsPendingSync.put("createdAtEpochMs", TableInfo.Column("createdAtEpochMs", "INTEGER", true, 0,
            null, 1))
        _columnsPendingSync.put("updatedAtEpochMs", TableInfo.Column("updatedAtEpochMs", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysPendingSync: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesPendingSync: MutableSet<TableInfo.Index> = HashSet(1)
        // false because the syncState index is not unique.
        _indicesPendingSync.add(TableInfo.Index("index_pending_sync_syncState", false, listOf("syncState"),
            listOf("ASC")))
        val _infoPendingSync: TableInfo = TableInfo("pending_sync", _columnsPendingSync,
            _foreignKeysPendingSync, _indicesPendingSync)
        val _existingPendingSync: TableInfo = TableInfo.read(db, "pending_sync")
        if (!_infoPendingSync.equals(_existingPendingSync)) {
          return RoomOpenHelper.ValidationResult(false, """
              |pending_sync(DranoBex.pewang.company.data.local.PendingSyncEntity).
               | Expected:
              |${_infoPendingSync}
               | Found:
              |${_existingPendingSync}
              """.trimMargin())
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "2be69ee881bf488bc504cbd4acff4e62", "398da48ee02b5d4a01bb30e65e02c29b")
    // The two false flags turn off the no-backup directory and data-loss recovery for this file.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name,
        openHelperDelegate, false, false)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no FTS shadow tables and no views. Only the two named
    // tables are tracked for change notifications.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "processed_mpesa", "pending_sync")
  }

  public override fun clearAllTables() {
    // This throws on the main thread unless main-thread queries were allowed, since the deletes
    // and VACUUM are blocking disk work.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `processed_mpesa`")
      _db.execSQL("DELETE FROM `pending_sync`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs after the transaction ends, moving write-ahead log content into the
      // main file before compaction. VACUUM is skipped while an outer transaction is still open,
      // because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converter classes that its implementation reports needing.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ProcessedMpesaDao::class.java, ProcessedMpesaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingSyncDao::class.java, PendingSyncDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Both this set and the migration list below are empty, so no auto migrations apply to this
   * database.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  public override fun processedMpesaDao(): ProcessedMpesaDao = _processedMpesaDao.value

  public override fun pendingSyncDao(): PendingSyncDao = _pendingSyncDao.value
}
