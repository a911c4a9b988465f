package DranoBex.pewang.company.ui.screens;

import c.a;

enum PaymentFilter {
    PENDING,
    PARTIAL,
    CLAIMED;

    /**
     * Built once from values() when the class loads, so getEntries returns the same list, in
     * declaration order, on every call.
     */
    private static final E2.a $ENTRIES = a.v(values());

    public static E2.a getEntries() {
        return $ENTRIES;
    }
}
