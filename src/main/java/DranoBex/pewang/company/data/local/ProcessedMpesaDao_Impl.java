/*
 * Records processed M-Pesa entries and answers whether an entry is already known, keyed either by
 * its code or by its body fingerprint. insert writes one row inside a transaction. Each exists
 * query binds one string, reads a single boolean column and then releases its statement. Together
 * these let a caller check before inserting.
 */
package DranoBex.pewang.company.data.local;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the processed_mpesa table. Each method hands its work to CoroutinesRoom
 * together with the caller's completion, so none of them runs the query inline.
 */
public final class ProcessedMpesaDao_Impl implements ProcessedMpesaDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it binds entity fields by position
   * to the three placeholders in column order.
   */
  private final EntityInsertionAdapter<ProcessedMpesaEntity> __insertionAdapterOfProcessedMpesaEntity;

  public ProcessedMpesaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProcessedMpesaEntity = new EntityInsertionAdapter<ProcessedMpesaEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that would break a table constraint is skipped silently instead of
        // raising an error.
        return "INSERT OR IGNORE INTO `processed_mpesa` (`mpesaCode`,`bodyFingerprint`,`createdAtEpochMs`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ProcessedMpesaEntity entity) {
        statement.bindString(1, entity.getMpesaCode());
        statement.bindString(2, entity.getBodyFingerprint());
        statement.bindLong(3, entity.getCreatedAtEpochMs());
      }
    };
  }

  @Override
  public Object insert(final ProcessedMpesaEntity entry, final Continuation<? super Long> $completion)
      throws Exception {
    return CoroutinesRoom.execute(__db, true, (Callable<Long>)() -> {
      __db.beginTransaction();
      try {
        // insertAndReturnId returns the new row id; a row skipped by OR IGNORE reports no insert
        // and comes back as -1.
        final Long _result = __insertionAdapterOfProcessedMpesaEntity.insertAndReturnId(entry);
        // Without this call, endTransaction in the finally block rolls the insert back, so it must
        // follow a successful insert.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object existsByCode(final String mpesaCode, final Continuation<? super Boolean> $completion)
      throws Exception {
    // EXISTS yields exactly one row holding 1 or 0, and LIMIT 1 lets the subquery stop at its
    // first match.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM processed_mpesa WHERE mpesaCode = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, mpesaCode);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false runs the query outside a transaction, and the cancellation signal lets the running
    // query stop if the caller's coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // Any nonzero integer maps to true, so 1 becomes true and 0 false; an empty cursor also
          // gives false.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object existsByFingerprint(final String bodyFingerprint,
      final Continuation<? super Boolean> $completion) throws Exception {
    // Same shape as existsByCode but matches the fingerprint column, so a repeat can be caught by
    // either key.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM processed_mpesa WHERE bodyFingerprint = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, bodyFingerprint);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
