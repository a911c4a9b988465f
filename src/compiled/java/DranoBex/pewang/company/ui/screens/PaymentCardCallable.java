/*
 * Binds a target and four state holders to one of two confirm actions. Variant 0 treats the target
 * as an f_2 and confirms a partial claim on the payment card. Any other value treats the target as
 * a String and confirms the settings PIN. Both actions receive the four states in the same order.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

import K2.a;
import K2.f_2;

public final class PaymentCardCallable implements a {
    public final c0_2 thirdState;
    public final c0_2 secondState;
    // Selects which call invoke() performs.
    public final int variant;
    public final c0_2 firstState;
    public final Object target;

    public PaymentCardCallable(Object target, c0_2 firstState, c0_2 secondState, c0_2 thirdState, c0_2 fourthState, int variant) {
        this.variant = variant;
        this.target = target;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt$PaymentCard$2.confirmPartialClaim((f_2) this.target, this.firstState, this.secondState, this.thirdState, this.fourthState);
            default:
                return SettingsScreenKt$SettingsRoute$3.confirmPinAction((String) this.target, this.firstState, this.secondState, this.thirdState, this.fourthState);
        }
    }

    public final c0_2 fourthState;
}
