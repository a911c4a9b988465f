/*
 * Writes a text value from a one-argument call into a captured state, with variant choosing which
 * draft it updates. Variants 0 to 2 use the PaymentCard$4 handlers for amount, order and
 * reference. Variant 3 and any higher value use the PaymentCard$8 handlers for order and
 * reference, and the argument is cast to String in every branch.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

public final class PaymentCardStringLambda implements K2.c_2 {
    // Selects which call invoke() performs.
    public final int variant;
    public final c0_2 state;

    public PaymentCardStringLambda(c0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt$PaymentCard$4.updateAmountDraft(this.state, (String) obj);
            case 1:
                return PaymentsScreenKt$PaymentCard$4.updateOrderDraft(this.state, (String) obj);
            case 2:
                return PaymentsScreenKt$PaymentCard$4.updateReferenceDraft(this.state, (String) obj);
            case 3:
                return PaymentsScreenKt$PaymentCard$8.onOrderDraftChanged(this.state, (String) obj);
            default:
                return PaymentsScreenKt$PaymentCard$8.onReferenceDraftChanged(this.state, (String) obj);
        }
    }
}
