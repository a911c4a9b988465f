package DranoBex.pewang.company.data;

public enum PaymentRecordStatus {
    PENDING,
    PARTIAL,
    CLEARED;

    /**
     * Built once from values(), so entries keep the order PENDING, PARTIAL, CLEARED.
     */
    private static final E2.a $ENTRIES = c.a.v(values());

    public static E2.a getEntries() {
        return $ENTRIES;
    }
}
