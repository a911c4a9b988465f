/*
 * Adapts one-argument calls onto a target chosen at construction. Variants 0 and 1 pass a List to
 * PaymentsViewModel's primary or archived document handler, while variant 2 calls a(null) on an
 * e3.c_2 receiver and returns o_2.a.
 */
package DranoBex.pewang.company.ui;

import java.util.List;

import x2.o_2;

public final class PaymentsViewModelCallback implements K2.c_2 {
    // Selects which call invoke() performs.
    public final int variant;
    public final Object target;

    public PaymentsViewModelCallback(PaymentsViewModel paymentsViewModel, int variant) {
        this.variant = variant;
        this.target = paymentsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return PaymentsViewModel.applyPrimaryDocs((PaymentsViewModel) this.target, (List) obj);
            case 1:
                return PaymentsViewModel.applyArchivedDocs((PaymentsViewModel) this.target, (List) obj);
            default:
                ((e3.c_2) this.target).a(null);
                return o_2.a;
        }
    }

    /**
     * This form always selects the receiver branch by fixing variant at 2.
     */
    public PaymentsViewModelCallback(e3.c_2 receiver, e3.b source) {
        this.variant = 2;
        this.target = receiver;
    }
}
