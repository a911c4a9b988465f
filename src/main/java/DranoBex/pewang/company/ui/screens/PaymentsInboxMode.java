/*
 * Two inbox modes, standard and agent; getEntries() returns the cached EnumEntries, built once
 * from values() in this order.
 */
package DranoBex.pewang.company.ui.screens;

public enum PaymentsInboxMode {
    STANDARD,
    AGENT;

    private static final kotlin.enums.EnumEntries<PaymentsInboxMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PaymentsInboxMode> getEntries() {
        return $ENTRIES;
    }
}
