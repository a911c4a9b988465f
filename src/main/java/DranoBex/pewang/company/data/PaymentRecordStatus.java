/*
 * Three settlement states for a payment record; getEntries lists them in declaration order:
 * pending, partial, cleared.
 */
package DranoBex.pewang.company.data;

public enum PaymentRecordStatus {
    PENDING,
    PARTIAL,
    CLEARED;

    private static final kotlin.enums.EnumEntries<PaymentRecordStatus> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PaymentRecordStatus> getEntries() {
        return $ENTRIES;
    }
}
