package DranoBex.pewang.company.data.local;

import B2.d_2;

import E1.g_2;

import M2.a;

import Y2.h_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.A_2;
import androidx.room.E_2;
import androidx.room.f_2;
import androidx.room.i_2;
import androidx.room.k_2;
import androidx.room.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import x2.o_2;

/**
 * DAO over the pending_sync table. Every read releases its query in a finally block, and every
 * write runs inside a transaction.
 */
public final class PendingSyncDao_Impl implements PendingSyncDao {
    private final w_2 __db;
    private final k_2 __insertionAdapterOfPendingSyncEntity;
    private final E_2 __preparedStmtOfMarkFailed;
    private final E_2 __preparedStmtOfMarkState;

    public PendingSyncDao_Impl(w_2 database) {
        this.__db = database;
        // Bind positions 1 to 16 must follow the column order in createQuery exactly. Reordering
        // either side silently stores values in the wrong columns.
        this.__insertionAdapterOfPendingSyncEntity = new k_2(database) {
            @Override
            public void bind(g_2 statement, Object item) {
                bind(statement, (PendingSyncEntity) item);
            }

            public void bind(g_2 statement, PendingSyncEntity pendingSyncEntity) {
                statement.i(1, pendingSyncEntity.getMpesaCode());
                statement.p(2, pendingSyncEntity.getAmountKes());
                statement.i(3, pendingSyncEntity.getSenderName());
                statement.i(4, pendingSyncEntity.getSenderPhone());
                statement.t(5, pendingSyncEntity.getTransactionEpochMs());
                statement.p(6, pendingSyncEntity.getNewBalanceKes());
                // transactionCostKes, smsSenderHint, clientKey and lastError may be null, so each
                // takes its own branch. The other fields are bound without a null check.
                if (pendingSyncEntity.getTransactionCostKes() == null) {
                    statement.o(7);
                } else {
                    statement.p(7, pendingSyncEntity.getTransactionCostKes().doubleValue());
                }
                statement.i(8, pendingSyncEntity.getParserVariant());
                statement.i(9, pendingSyncEntity.getTransactionType());
                if (pendingSyncEntity.getSmsSenderHint() == null) {
                    statement.o(10);
                } else {
                    statement.i(10, pendingSyncEntity.getSmsSenderHint());
                }
                if (pendingSyncEntity.getClientKey() == null) {
                    statement.o(11);
                } else {
                    statement.i(11, pendingSyncEntity.getClientKey());
                }
                statement.i(12, pendingSyncEntity.getTargetPathsBlob());
                statement.i(13, pendingSyncEntity.getSyncState());
                if (pendingSyncEntity.getLastError() == null) {
                    statement.o(14);
                } else {
                    statement.i(14, pendingSyncEntity.getLastError());
                }
                statement.t(15, pendingSyncEntity.getCreatedAtEpochMs());
                statement.t(16, pendingSyncEntity.getUpdatedAtEpochMs());
            }

            public String createQuery() {
                // OR IGNORE skips a row that breaks a uniqueness constraint instead of throwing. A
                // repeated insert then leaves the stored row untouched.
                return "INSERT OR IGNORE INTO `pending_sync` (`mpesaCode`,`amountKes`,`senderName`,`senderPhone`,`transactionEpochMs`,`newBalanceKes`,`transactionCostKes`,`parserVariant`,`transactionType`,`smsSenderHint`,`clientKey`,`targetPathsBlob`,`syncState`,`lastError`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfMarkState = new E_2(database) {
            public String createQuery() {
                // A successful state change clears lastError, so an old error never sticks to a
                // row that later syncs. If no row has the given code, nothing changes and no error
                // is raised.
                return "UPDATE pending_sync SET syncState = ?, updatedAtEpochMs = ?, lastError = NULL WHERE mpesaCode = ?";
            }
        };
        this.__preparedStmtOfMarkFailed = new E_2(database) {
            public String createQuery() {
                return "UPDATE pending_sync SET syncState = ?, lastError = ?, updatedAtEpochMs = ? WHERE mpesaCode = ?";
            }
        };
    }

    /**
     * Static accessors let the anonymous Callables below reach the private fields.
     */
    public static w_2 accessDb(PendingSyncDao_Impl pendingSyncDao_Impl) {
        return pendingSyncDao_Impl.__db;
    }

    public static k_2 accessInsertionAdapter(PendingSyncDao_Impl pendingSyncDao_Impl) {
        return pendingSyncDao_Impl.__insertionAdapterOfPendingSyncEntity;
    }

    public static E_2 accessMarkFailedStatement(PendingSyncDao_Impl pendingSyncDao_Impl) {
        return pendingSyncDao_Impl.__preparedStmtOfMarkFailed;
    }

    public static E_2 accessMarkStateStatement(PendingSyncDao_Impl pendingSyncDao_Impl) {
        return pendingSyncDao_Impl.__preparedStmtOfMarkState;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object countUnsynced(String syncState, d_2 continuation) throws Exception {
        // Counts every row not in the given state. With SYNCED, for example, both pending and
        // failed rows are counted.
        final A_2 query = A_2.a(1, "SELECT COUNT(1) FROM pending_sync WHERE syncState != ?");
        query.i(1, syncState);
        return androidx.room.i_2.b(this.__db, new CancellationSignal(), new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                Cursor cursor = a.U(PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this), query, false);
                try {
                    // An empty result yields 0 rather than null.
                    return Integer.valueOf(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    cursor.close();
                    // The query is released after this single read, so the Callable must not run
                    // twice.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object getByCode(String code, d_2 continuation) throws Exception {
        // LIMIT 1 returns at most one row. The result is null when no row has this code.
        final A_2 query = A_2.a(1, "SELECT * FROM pending_sync WHERE mpesaCode = ? LIMIT 1");
        query.i(1, code);
        return androidx.room.i_2.b(this.__db, new CancellationSignal(), new Callable<PendingSyncEntity>() {
            @Override // java.util.concurrent.Callable
            public PendingSyncEntity call() {
                PendingSyncEntity pendingSyncEntity;
                Cursor cursor = a.U(PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this), query, false);
                try {
                    // Column positions are resolved from names rather than assumed from the SELECT
                    // * order.
                    int colMpesaCode = L1.w_2.G("mpesaCode", cursor);
                    int colAmountKes = L1.w_2.G("amountKes", cursor);
                    int colSenderName = L1.w_2.G("senderName", cursor);
                    int colSenderPhone = L1.w_2.G("senderPhone", cursor);
                    int colTransactionEpochMs = L1.w_2.G("transactionEpochMs", cursor);
                    int colNewBalanceKes = L1.w_2.G("newBalanceKes", cursor);
                    int colTransactionCostKes = L1.w_2.G("transactionCostKes", cursor);
                    int colParserVariant = L1.w_2.G("parserVariant", cursor);
                    int colTransactionType = L1.w_2.G("transactionType", cursor);
                    int colSmsSenderHint = L1.w_2.G("smsSenderHint", cursor);
                    int colClientKey = L1.w_2.G("clientKey", cursor);
                    int colTargetPathsBlob = L1.w_2.G("targetPathsBlob", cursor);
                    int colSyncState = L1.w_2.G("syncState", cursor);
                    int colLastError = L1.w_2.G("lastError", cursor);
                    int colCreatedAtEpochMs = L1.w_2.G("createdAtEpochMs", cursor);
                    int colUpdatedAtEpochMs = L1.w_2.G("updatedAtEpochMs", cursor);
                    if (cursor.moveToFirst()) {
                        // Nullable columns are checked with isNull first, so a stored NULL comes
                        // back as null instead of a number.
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
    public Object insert(final PendingSyncEntity pendingSyncEntity, d_2 continuation) throws Exception {
        return androidx.room.i_2.c(this.__db, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() {
                // If the insert throws before setTransactionSuccessful, endTransaction in finally
                // rolls the insert back.
                PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).beginTransaction();
                try {
                    Long rowId = Long.valueOf(PendingSyncDao_Impl.accessInsertionAdapter(PendingSyncDao_Impl.this).insertAndReturnId(pendingSyncEntity));
                    PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).setTransactionSuccessful();
                    return rowId;
                } finally {
                    PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object listUnsynced(String syncState, int limit, d_2 continuation) throws Exception {
        // Oldest rows come first, so a batch drains in arrival order. Rows in any other state are
        // returned, so failed rows are retried along with pending ones. In SQLite a negative limit
        // means no upper bound.
        final A_2 query = A_2.a(2, "SELECT * FROM pending_sync WHERE syncState != ? ORDER BY createdAtEpochMs ASC LIMIT ?");
        query.i(1, syncState);
        query.t(2, (long) limit);
        return androidx.room.i_2.b(this.__db, new CancellationSignal(), new Callable<List<PendingSyncEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<PendingSyncEntity> call() {
                Cursor cursor = a.U(PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this), query, false);
                try {
                    int colMpesaCode = L1.w_2.G("mpesaCode", cursor);
                    int colAmountKes = L1.w_2.G("amountKes", cursor);
                    int colSenderName = L1.w_2.G("senderName", cursor);
                    int colSenderPhone = L1.w_2.G("senderPhone", cursor);
                    int colTransactionEpochMs = L1.w_2.G("transactionEpochMs", cursor);
                    int colNewBalanceKes = L1.w_2.G("newBalanceKes", cursor);
                    int colTransactionCostKes = L1.w_2.G("transactionCostKes", cursor);
                    int colParserVariant = L1.w_2.G("parserVariant", cursor);
                    int colTransactionType = L1.w_2.G("transactionType", cursor);
                    int colSmsSenderHint = L1.w_2.G("smsSenderHint", cursor);
                    int colClientKey = L1.w_2.G("clientKey", cursor);
                    int colTargetPathsBlob = L1.w_2.G("targetPathsBlob", cursor);
                    int colSyncState = L1.w_2.G("syncState", cursor);
                    int colLastError = L1.w_2.G("lastError", cursor);
                    int colCreatedAtEpochMs = L1.w_2.G("createdAtEpochMs", cursor);
                    int colUpdatedAtEpochMs = L1.w_2.G("updatedAtEpochMs", cursor);
                    // The cursor's row count is used only as the list's initial capacity.
                    ArrayList<PendingSyncEntity> list = new ArrayList<>(cursor.getCount());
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
    public Object markFailed(final String code, final String state, final String error, final long updatedMs, d_2 continuation) throws Exception {
        return androidx.room.i_2.c(this.__db, new Callable<o_2>() {
            @Override // java.util.concurrent.Callable
            public o_2 call() {
                // Placeholder order is state, error, time, code, which differs from markState. The
                // indices follow this query, not the method's parameter order.
                g_2 statement = PendingSyncDao_Impl.accessMarkFailedStatement(PendingSyncDao_Impl.this).acquire();
                statement.i(1, state);
                statement.i(2, error);
                statement.t(3, updatedMs);
                statement.i(4, code);
                // The outer finally returns the shared statement even if execution or the
                // transaction throws. Otherwise the next caller would get a statement that was
                // never released.
                try {
                    PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).beginTransaction();
                    try {
                        statement.k();
                        PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).setTransactionSuccessful();
                        return o_2.a;
                    } finally {
                        PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).endTransaction();
                    }
                } finally {
                    PendingSyncDao_Impl.accessMarkFailedStatement(PendingSyncDao_Impl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public Object markState(final String code, final String state, final long updatedMs, d_2 continuation) throws Exception {
        return androidx.room.i_2.c(this.__db, new Callable<o_2>() {
            @Override // java.util.concurrent.Callable
            public o_2 call() {
                // The indices here are state, time, code, since this query has no error
                // placeholder.
                g_2 statement = PendingSyncDao_Impl.accessMarkStateStatement(PendingSyncDao_Impl.this).acquire();
                statement.i(1, state);
                statement.t(2, updatedMs);
                statement.i(3, code);
                try {
                    PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).beginTransaction();
                    try {
                        statement.k();
                        PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).setTransactionSuccessful();
                        return o_2.a;
                    } finally {
                        PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this).endTransaction();
                    }
                } finally {
                    PendingSyncDao_Impl.accessMarkStateStatement(PendingSyncDao_Impl.this).release(statement);
                }
            }
        }, continuation);
    }

    @Override // DranoBex.pewang.company.data.local.PendingSyncDao
    public h_2 observeUnsyncedCount(String syncState) {
        final A_2 query = A_2.a(1, "SELECT COUNT(1) FROM pending_sync WHERE syncState != ?");
        query.i(1, syncState);
        // This Callable can run many times over one bound query. Each run opens and closes only
        // its own cursor.
        Callable callable = new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() {
                Cursor cursor = a.U(PendingSyncDao_Impl.accessDb(PendingSyncDao_Impl.this), query, false);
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
        // Only the pending_sync table name is passed here.
        f_2 flowSource = new f_2(false, this.__db, new String[]{"pending_sync"}, callable, null);
        return new P1.h_2(flowSource);
    }
}
