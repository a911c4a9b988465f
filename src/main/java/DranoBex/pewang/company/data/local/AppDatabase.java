/*
 * Room database that hands out the DAOs for pending sync rows and processed records.
 */
package DranoBex.pewang.company.data.local;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract PendingSyncDao pendingSyncDao();

    public abstract ProcessedMpesaDao processedMpesaDao();
}
