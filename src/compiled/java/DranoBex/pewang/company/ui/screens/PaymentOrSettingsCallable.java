/*
 * Pairs a target with a state for a no-argument action. Variants 0 and 1 autofill a reference from
 * a PaymentUiModel, through the PaymentCard$4 or the PaymentCard$8 handler. Any other value saves
 * the client code through a SettingsViewModel, so the target's type must match the variant, since
 * invoke() casts it without checking.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

import K2.a;

import DranoBex.pewang.company.data.PaymentUiModel;
import DranoBex.pewang.company.ui.SettingsViewModel;

public final class PaymentOrSettingsCallable implements a {
    // Selects which call invoke() performs.
    public final int variant;
    public final c0_2 state;
    public final Object target;

    public PaymentOrSettingsCallable(Object target, c0_2 state, int variant) {
        this.variant = variant;
        this.target = target;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt$PaymentCard$4.autoFillReference((PaymentUiModel) this.target, this.state);
            case 1:
                return PaymentsScreenKt$PaymentCard$8.autofillReference((PaymentUiModel) this.target, this.state);
            default:
                return SettingsScreenKt$SettingsRoute$6$1$4.saveClientCodeAction((SettingsViewModel) this.target, this.state);
        }
    }
}
