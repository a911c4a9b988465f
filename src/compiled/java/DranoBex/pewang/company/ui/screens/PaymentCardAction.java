/*
 * Holds a state and two extra targets so that one no-argument call can close or reset a dialog on
 * the payment card or settings screen, or paste a client code. Variants 0 to 2 treat both targets
 * as c0_2 states. The default branch, which the second constructor selects with variant 3, treats
 * them as an e0_2 and a SettingsViewModel.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

import K2.a;

import DranoBex.pewang.company.ui.SettingsViewModel;

import t0.e0_2;

public final class PaymentCardAction implements a {
    public final c0_2 state;
    // Selects which call invoke() performs.
    public final int variant;

    public PaymentCardAction(c0_2 state, c0_2 firstTarget, c0_2 secondTarget, int variant) {
        this.variant = variant;
        this.state = state;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PaymentsScreenKt$PaymentCard$7.closeFullDialog(this.state, (c0_2) this.firstTarget, (c0_2) this.secondTarget);
            case 1:
                return SettingsScreenKt$SettingsRoute$4.dismissUnlockDialog(this.state, (c0_2) this.firstTarget, (c0_2) this.secondTarget);
            case 2:
                return SettingsScreenKt.resetUnlockDialog(this.state, (c0_2) this.firstTarget, (c0_2) this.secondTarget);
            default:
                return SettingsScreenKt$SettingsRoute$6$1$4.pasteClientCode((e0_2) this.firstTarget, (SettingsViewModel) this.secondTarget, this.state);
        }
    }

    public final Object secondTarget;
    public final Object firstTarget;

    /**
     * Paste form: variant is fixed at 3, so invoke() reaches the default branch. That branch
     * passes firstTarget first, then the view model, then state, which is not the order the other
     * branches use.
     */
    public PaymentCardAction(e0_2 firstTarget, SettingsViewModel settingsViewModel, c0_2 state) {
        this.variant = 3;
        this.firstTarget = firstTarget;
        this.secondTarget = settingsViewModel;
        this.state = state;
    }
}
