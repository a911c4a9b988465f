/*
 * Drives eight no-argument actions from one captured state, picked by variant. Variants 0 and 1
 * open the partial or full dialog on the payment card, and 2 closes the settings unlock dialog.
 * Variants 3 and 4 reset the expanded and details flags. Variants 5, 6 and any higher value select
 * the pending, partial or claimed filter.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

import K2.a;

public final class PaymentsCallable implements a {
    // Selects which call invoke() performs.
    public final int variant;
    public final c0_2 state;

    public PaymentsCallable(c0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt$PaymentCard$9.openPartialDialog(this.state);
            case 1:
                return PaymentsScreenKt$PaymentCard$9.openFullDialog(this.state);
            case 2:
                return SettingsScreenKt$SettingsRoute$6$1$4.closeUnlockDialogAction(this.state);
            case 3:
                return PaymentsScreenKt.resetExpandedFlag(this.state);
            case 4:
                return PaymentsScreenKt.resetDetailsFlag(this.state);
            case 5:
                return PaymentsScreenKt.selectPendingFilter(this.state);
            case 6:
                return PaymentsScreenKt.selectPartialFilter(this.state);
            default:
                return PaymentsScreenKt.selectClaimedFilter(this.state);
        }
    }
}
