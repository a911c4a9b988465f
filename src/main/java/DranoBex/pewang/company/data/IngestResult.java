/*
 * Outcomes of an ingest attempt, running from ignored or unsupported input and duplicates to
 * saved, either pushed or awaiting push.
 */
package DranoBex.pewang.company.data;

public enum IngestResult {
    IGNORED,
    UNSUPPORTED,
    NO_PATHS,
    DUPLICATE,
    SAVED_PUSHED,
    SAVED_PENDING_PUSH;

    private static final kotlin.enums.EnumEntries<IngestResult> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<IngestResult> getEntries() {
        return $ENTRIES;
    }
}
