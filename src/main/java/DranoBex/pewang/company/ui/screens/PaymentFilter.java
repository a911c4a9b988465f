/*
 * Lists the three payment filters; $ENTRIES is built once from values() and keeps this declaration
 * order for getEntries().
 */
package DranoBex.pewang.company.ui.screens;

enum PaymentFilter {
    PENDING,
    PARTIAL,
    CLAIMED;

    private static final kotlin.enums.EnumEntries<PaymentFilter> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PaymentFilter> getEntries() {
        return $ENTRIES;
    }
}
