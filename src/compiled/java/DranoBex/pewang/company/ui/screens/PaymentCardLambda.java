/*
 * Binds three states and a fourth object to a no-argument action on the payment card. The first
 * constructor sets variant 0: the fourth object is a state, and invoke() closes the partial
 * dialog. The second constructor sets variant 1: the fourth object is an e_2, and invoke()
 * confirms a full claim.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

import K2.a;
import K2.e_2;

public final class PaymentCardLambda implements a {
    public final c0_2 thirdState;
    public final c0_2 secondState;
    // Selects which call invoke() performs.
    public final int variant;
    public final c0_2 firstState;
    public final Object target;

    /**
     * fourthState is kept in target, and invoke() casts it back to c0_2 as the last argument of
     * closePartialDialog.
     */
    public PaymentCardLambda(c0_2 firstState, c0_2 secondState, c0_2 thirdState, c0_2 fourthState) {
        this.variant = 0;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.target = fourthState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt$PaymentCard$3.closePartialDialog(this.firstState, this.secondState, this.thirdState, (c0_2) this.target);
            default:
                return PaymentsScreenKt$PaymentCard$6.confirmFullClaim((e_2) this.target, this.firstState, this.secondState, this.thirdState);
        }
    }

    public PaymentCardLambda(e_2 onConfirm, c0_2 firstState, c0_2 secondState, c0_2 thirdState) {
        this.variant = 1;
        this.target = onConfirm;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }
}
