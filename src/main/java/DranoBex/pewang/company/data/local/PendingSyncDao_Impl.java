/*
 * Room implementation of the pending-sync DAO over the pending_sync table, where rows are found
 * and updated by mpesaCode. Inserts use a prepared adapter with INSERT OR IGNORE, and state
 * changes use two shared UPDATE statements. Each suspend method wraps its SQL in a Callable, which
 * CoroutinesRoom.execute runs with the caller's continuation. observeUnsyncedCount instead returns
 * a Flow that reruns its count whenever pending_sync changes. Every method that takes a state
 * string selects the rows whose syncState differs from it.
 */
package DranoBex.pewang.company.data.local;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PendingSyncDao_Impl implements PendingSyncDao {
    /**
     * The database that every query, statement and transaction below runs against.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPendingSyncEntity;
    /**
     * Each shared statement is compiled once and reused across calls. Every acquire must be
     * matched by a release, or later calls cannot reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkFailed;
    private final SharedSQLiteStatement __preparedStmtOfMarkState;

    public PendingSyncDao_Impl(RoomDatabase database) {
        this.__db = database;
        // The adapter binds sixteen parameters. Each bind index must match the position of its
        // column in the column list of createQuery.
        this.__insertionAdapterOfPendingSyncEntity = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                // This bridge override turns the untyped item into a PendingSyncEntity; an item of
                // another type throws ClassCastException.
                bind(statement, (PendingSyncEntity) item);
            }

            public void bind(SupportSQLiteStatement statement, PendingSyncEntity pendingSyncEntity) {
                statement.bindString(1, pendingSyncEntity.getMpesaCode());
                statement.bindDouble(2, pendingSyncEntity.getAmountKes());
                statement.bindString(3, pendingSyncEntity.getSenderName());
                statement.bindString(4, pendingSyncEntity.getSenderPhone());
                statement.bindLong(5, pendingSyncEntity.getTransactionEpochMs());
                statement.bindDouble(6, pendingSyncEntity.getNewBalanceKes());
                // transactionCostKes, smsSenderHint, clientKey and lastError are the four nullable
                // fields. They bind SQL NULL when absent, and all the other fields are bound
                // directly.
                if (pendingSyncEntity.getTransactionCostKes() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindDouble(7, pendingSyncEntity.getTransactionCostKes().doubleValue());
                }
                statement.bindString(8, pendingSyncEntity.getParserVariant());
                statement.bindString(9, pendingSyncEntity.getTransactionType());
                if (pendingSyncEntity.getSmsSenderHint() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, pendingSyncEntity.getSmsSenderHint());
                }
                if (pendingSyncEntity.getClientKey() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, pendingSyncEntity.getClientKey());
                }
                statement.bindString(12, pendingSyncEntity.getTargetPathsBlob());
                statement.bindString(13, pendingSyncEntity.getSyncState());
                if (pendingSyncEntity.getLastError() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, pendingSyncEntity.getLastError());
                }
                statement.bindLong(15, pendingSyncEntity.getCreatedAtEpochMs());
                statement.bindLong(16, pendingSyncEntity.getUpdatedAtEpochMs());
            }

            // With OR IGNORE, a row that would violate a table constraint is skipped without an
            // error instead of aborting the insert.
            public String createQuery() {
                return "INSERT OR IGNORE INTO `pending_sync` (`mpesaCode`,`amountKes`,`senderName`,`senderPhone`,`transactionEpochMs`,`newBalanceKes`,`transactionCostKes`,`parserVariant`,`transactionType`,`smsSenderHint`,`clientKey`,`targetPathsBlob`,`syncState`,`lastError`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // markState writes a new state and timestamp and also clears lastError, so an earlier
        // failure message does not outlive a later state change.
        this.__preparedStmtOfMarkState = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE pending_sync SET syncState = ?, updatedAtEpochMs = ?, lastError = NULL WHERE mpesaCode = ?";
            }
        };
        // markFailed is the only statement here that sets lastError.
        this.__preparedStmtOfMarkFailed = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE pending_sync SET syncState = ?, lastError = ?, updatedAtEpochMs = ? WHERE mpesaCode = ?";
            }
        };
    }

    /**
     * No type converters are needed because every column maps to a string, a number or a nullable
     * double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object countUnsynced(String syncState, Continuation continuation) {
        // The condition is "not equal". Passing "synced", for example, counts every row in any
        // other state, such as "pending" or "failed".
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM pending_sync WHERE syncState != ?", 1);
        query.bindString(1, syncState);
        // The false flag means no wrapping transaction. The CancellationSignal lets a cancelled
        // coroutine abort the running query. The call suspends until the Callable returns.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    // COUNT always yields one row, so the 0 fallback only applies if the cursor
                    // unexpectedly has no row.
                    return Integer.valueOf(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    cursor.close();
                    // The query goes back to Room's pool after its single use, so this Callable
                    // must run only once.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object getByCode(String code, Continuation continuation) {
        // LIMIT 1 returns at most one row even if several rows share the code.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pending_sync WHERE mpesaCode = ? LIMIT 1", 1);
        query.bindString(1, code);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<PendingSyncEntity>() {
            @Override // java.util.concurrent.Callable
            public PendingSyncEntity call() {
                PendingSyncEntity pendingSyncEntity;
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws.
                    int colMpesaCode = CursorUtil.getColumnIndexOrThrow(cursor, "mpesaCode");
                    int colAmountKes = CursorUtil.getColumnIndexOrThrow(cursor, "amountKes");
                    int colSenderName = CursorUtil.getColumnIndexOrThrow(cursor, "senderName");
                    int colSenderPhone = CursorUtil.getColumnIndexOrThrow(cursor, "senderPhone");
                    int colTransactionEpochMs = CursorUtil.getColumnIndexOrThrow(cursor, "transactionEpochMs");
                    int colNewBalanceKes = CursorUtil.getColumnIndexOrThrow(cursor, "newBalanceKes");
                    int colTransactionCostKes = CursorUtil.getColumnIndexOrThrow(cursor, "transactionCostKes");
                    int colParserVariant = CursorUtil.getColumnIndexOrThrow(cursor, "parserVariant");
                    int colTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
                    int colSmsSenderHint = CursorUtil.getColumnIndexOrThrow(cursor, "smsSenderHint");
                    int colClientKey = CursorUtil.getColumnIndexOrThrow(cursor, "clientKey");
                    int colTargetPathsBlob = CursorUtil.getColumnIndexOrThrow(cursor, "targetPathsBlob");
                    int colSyncState = CursorUtil.getColumnIndexOrThrow(cursor, "syncState");
                    int colLastError = CursorUtil.getColumnIndexOrThrow(cursor, "lastError");
                    int colCreatedAtEpochMs = CursorUtil.getColumnIndexOrThrow(cursor, "createdAtEpochMs");
                    int colUpdatedAtEpochMs = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtEpochMs");
                    // A code with no matching row gives null, not an exception.
                    if (cursor.moveToFirst()) {
                        // transactionCostKes is boxed only when the column is not NULL, which
                        // keeps a missing cost distinct from 0.0.
                        pendingSyncEntity = new PendingSyncEntity(cursor.getString(colMpesaCode), cursor.getDouble(colAmountKes), cursor.getString(colSenderName), cursor.getString(colSenderPhone), cursor.getLong(colTransactionEpochMs), cursor.getDouble(colNewBalanceKes), cursor.isNull(colTransactionCostKes) ? null : Double.valueOf(cursor.getDouble(colTransactionCostKes)), cursor.getString(colParserVariant), cursor.getString(colTransactionType), cursor.isNull(colSmsSenderHint) ? null : cursor.getString(colSmsSenderHint), cursor.isNull(colClientKey) ? null : cursor.getString(colClientKey), cursor.getString(colTargetPathsBlob), cursor.getString(colSyncState), cursor.isNull(colLastError) ? null : cursor.getString(colLastError), cursor.getLong(colCreatedAtEpochMs), cursor.getLong(colUpdatedAtEpochMs));
                    } else {
                        pendingSyncEntity = null;
                    }
                    return pendingSyncEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object insert(final PendingSyncEntity pendingSyncEntity, Continuation continuation) {
        // This is a write, so the true flag runs it in a transaction context, and no cancellation
        // signal is passed.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() {
                // endTransaction in the finally block rolls the insert back if
                // setTransactionSuccessful was never reached because an exception was thrown.
                __db.beginTransaction();
                try {
                    // Android reports -1 as the row id when OR IGNORE skips the row, so callers
                    // can tell an ignored insert from a saved one.
                    Long rowId = Long.valueOf(__insertionAdapterOfPendingSyncEntity.insertAndReturnId(pendingSyncEntity));
                    __db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object listUnsynced(String syncState, int limit, Continuation continuation) {
        // Returns the oldest matching rows first, by createdAtEpochMs, up to limit rows. For
        // example, a limit of 20 with 50 unsynced rows returns the 20 oldest. A limit of 0 returns
        // an empty list, and in SQLite a negative limit removes the bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pending_sync WHERE syncState != ? ORDER BY createdAtEpochMs ASC LIMIT ?", 2);
        query.bindString(1, syncState);
        query.bindLong(2, limit);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<PendingSyncEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<PendingSyncEntity> call() {
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    int colMpesaCode = CursorUtil.getColumnIndexOrThrow(cursor, "mpesaCode");
                    int colAmountKes = CursorUtil.getColumnIndexOrThrow(cursor, "amountKes");
                    int colSenderName = CursorUtil.getColumnIndexOrThrow(cursor, "senderName");
                    int colSenderPhone = CursorUtil.getColumnIndexOrThrow(cursor, "senderPhone");
                    int colTransactionEpochMs = CursorUtil.getColumnIndexOrThrow(cursor, "transactionEpochMs");
                    int colNewBalanceKes = CursorUtil.getColumnIndexOrThrow(cursor, "newBalanceKes");
                    int colTransactionCostKes = CursorUtil.getColumnIndexOrThrow(cursor, "transactionCostKes");
                    int colParserVariant = CursorUtil.getColumnIndexOrThrow(cursor, "parserVariant");
                    int colTransactionType = CursorUtil.getColumnIndexOrThrow(cursor, "transactionType");
                    int colSmsSenderHint = CursorUtil.getColumnIndexOrThrow(cursor, "smsSenderHint");
                    int colClientKey = CursorUtil.getColumnIndexOrThrow(cursor, "clientKey");
                    int colTargetPathsBlob = CursorUtil.getColumnIndexOrThrow(cursor, "targetPathsBlob");
                    int colSyncState = CursorUtil.getColumnIndexOrThrow(cursor, "syncState");
                    int colLastError = CursorUtil.getColumnIndexOrThrow(cursor, "lastError");
                    int colCreatedAtEpochMs = CursorUtil.getColumnIndexOrThrow(cursor, "createdAtEpochMs");
                    int colUpdatedAtEpochMs = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAtEpochMs");
                    // The list is pre-sized to the row count, and a query with no matches returns
                    // an empty list rather than null.
                    ArrayList<PendingSyncEntity> list = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once.
                    while (cursor.moveToNext()) {
                        list.add(new PendingSyncEntity(cursor.getString(colMpesaCode), cursor.getDouble(colAmountKes), cursor.getString(colSenderName), cursor.getString(colSenderPhone), cursor.getLong(colTransactionEpochMs), cursor.getDouble(colNewBalanceKes), cursor.isNull(colTransactionCostKes) ? null : Double.valueOf(cursor.getDouble(colTransactionCostKes)), cursor.getString(colParserVariant), cursor.getString(colTransactionType), cursor.isNull(colSmsSenderHint) ? null : cursor.getString(colSmsSenderHint), cursor.isNull(colClientKey) ? null : cursor.getString(colClientKey), cursor.getString(colTargetPathsBlob), cursor.getString(colSyncState), cursor.isNull(colLastError) ? null : cursor.getString(colLastError), cursor.getLong(colCreatedAtEpochMs), cursor.getLong(colUpdatedAtEpochMs)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object markFailed(final String code, final String state, final String error, final long updatedMs, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                // Bind order follows the placeholders of the UPDATE: state, error, timestamp, then
                // code. The statement is released in the outer finally even if the update throws.
                SupportSQLiteStatement statement = __preparedStmtOfMarkFailed.acquire();
                statement.bindString(1, state);
                statement.bindString(2, error);
                statement.bindLong(3, updatedMs);
                statement.bindString(4, code);
                try {
                    __db.beginTransaction();
                    try {
                        // The row count is 0 when no row has the given code, which lets callers
                        // detect an unknown code.
                        int rows = statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return rows;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfMarkFailed.release(statement);
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object markState(final String code, final String state, final long updatedMs, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                // Only three values are bound because lastError is set to NULL in the SQL itself.
                SupportSQLiteStatement statement = __preparedStmtOfMarkState.acquire();
                statement.bindString(1, state);
                statement.bindLong(2, updatedMs);
                statement.bindString(3, code);
                try {
                    __db.beginTransaction();
                    try {
                        int rows = statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return rows;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfMarkState.release(statement);
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Flow<Integer> observeUnsyncedCount(String syncState) {
        // Unlike the one-shot queries, this query is not released after each run, since the Flow
        // reruns the same callable.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM pending_sync WHERE syncState != ?", 1);
        query.bindString(1, syncState);
        Callable callable = new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                // The cursor is closed after every emission, while the bound query stays alive for
                // the next one.
                Cursor cursor = DBUtil.query(__db, query, false, null);
                try {
                    return Integer.valueOf(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    cursor.close();
                }
            }

            // The query is kept for repeated emissions and released only when the callable is collected.
            @Override
            public void finalize() {
                query.release();
            }
        };
        // Any write to pending_sync makes the Flow rerun the count and emit it again. That
        // includes inserts and both mark methods.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"pending_sync"}, callable);
    }
}
