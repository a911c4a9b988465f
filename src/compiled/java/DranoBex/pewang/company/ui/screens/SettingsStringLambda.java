/*
 * Shares one class among three one-argument calls that differ in what the two captured objects
 * are. Variant 0 treats both as states and updates the PIN draft. Variant 1 treats them as a
 * SettingsViewModel and a state and updates the client code. Any other value treats them as a List
 * and a PaymentsViewModel and builds the payment list.
 */
package DranoBex.pewang.company.ui.screens;

import I.c0_2;

import DranoBex.pewang.company.ui.PaymentsViewModel;
import DranoBex.pewang.company.ui.SettingsViewModel;

import java.util.List;

public final class SettingsStringLambda implements K2.c_2 {
    public final Object viewModel;
    // Selects which call invoke() performs.
    public final int variant;
    public final Object captured;

    public SettingsStringLambda(int variant, Object captured, Object viewModel) {
        this.variant = variant;
        this.captured = captured;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return SettingsScreenKt$SettingsRoute$5.updatePinDraft((c0_2) this.captured, (c0_2) this.viewModel, (String) obj);
            case 1:
                return SettingsScreenKt$SettingsRoute$6$1$4.updateClientCode((SettingsViewModel) this.viewModel, (c0_2) this.captured, (String) obj);
            default:
                return PaymentsScreenKt.buildPaymentList((List) this.captured, (PaymentsViewModel) this.viewModel, (t.q_2) obj);
        }
    }

    public SettingsStringLambda(SettingsViewModel custcode, c0_2 state) {
        this.variant = 1;
        this.viewModel = custcode;
        this.captured = state;
    }
}
