/*
 * String constants for sync states, shared by everything that queries pending_sync; the private
 * constructor leaves INSTANCE as the only instance.
 */
package DranoBex.pewang.company.data.local;

public final class PendingSyncState {
    public static final String FAILED = "failed";
    public static final PendingSyncState INSTANCE = new PendingSyncState();
    public static final String PENDING = "pending";
    public static final String SYNCED = "synced";

    private PendingSyncState() {
    }
}
