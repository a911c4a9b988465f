/*
 * Picks one of four static methods of MainActivity$onCreate$1$1$3$3$1 using the int fixed at
 * construction, so one class can stand in for four different one-argument c_2 callbacks.
 */
package DranoBex.pewang.company;

import K2.c_2;

import y1.A_2;

/* Applies the navigation options chosen by kind to the given builder. */
public final class ActionDispatcher implements c_2 {

    public final int kind;

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 picks the agent method, 1 settings and 2 payments. Every other value, such as 3 or -1,
        // falls to default and picks archive. obj must be an A_2, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return MainActivity$onCreate$1$1$3$3$1.applyAgentNavOptions(
                        (A_2) obj
                );
            case 1:
                return MainActivity$onCreate$1$1$3$3$1.applySettingsNavOptions(
                        (A_2) obj
                );
            case 2:
                return MainActivity$onCreate$1$1$3$3$1.applyPaymentsNavOptions(
                        (A_2) obj
                );
            default:
                return MainActivity$onCreate$1$1$3$3$1.applyArchiveNavOptions(
                        (A_2) obj
                );
        }
    }
}
