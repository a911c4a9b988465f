/*
 * Captures a PaymentsViewModel and runs one of three screen-level actions on it each time invoke()
 * is called. Variant 0 reloads payments, 1 forces a sync, and any other value refreshes. Each
 * result is returned straight back from PaymentsScreenKt.
 */
package DranoBex.pewang.company.ui.screens;

import K2.a;

import DranoBex.pewang.company.ui.PaymentsViewModel;

public final class PaymentsActionCallable implements a {
    // Selects which call invoke() performs.
    public final int variant;
    public final PaymentsViewModel viewModel;

    public PaymentsActionCallable(PaymentsViewModel paymentsViewModel, int variant) {
        this.variant = variant;
        this.viewModel = paymentsViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt.reloadPayments(this.viewModel);
            case 1:
                return PaymentsScreenKt.forceSync(this.viewModel);
            default:
                return PaymentsScreenKt.refreshPayments(this.viewModel);
        }
    }
}
