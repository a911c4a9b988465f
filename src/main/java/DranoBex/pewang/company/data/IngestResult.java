package DranoBex.pewang.company.data;

enum IngestResult {
    IGNORED,
    UNSUPPORTED,
    NO_PATHS,
    DUPLICATE,
    SAVED_PUSHED,
    SAVED_PENDING_PUSH;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final E2.a $ENTRIES = c.a.v(values());

    public static E2.a getEntries() {
        return $ENTRIES;
    }
}
