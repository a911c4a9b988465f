/*
 * Captures a navigation object, three view models and a state holder at construction. On invoke it
 * passes them, together with the single argument cast to v_2, to registerNavRoutes and returns
 * that call's result.
 */
package DranoBex.pewang.company;

import I.Y0_2;

import DranoBex.pewang.company.ui.ArchiveViewModel;
import DranoBex.pewang.company.ui.PaymentsViewModel;
import DranoBex.pewang.company.ui.SettingsViewModel;

import y1.v_2;
import y1.x_2;

public final class PaymentsCallback implements K2.c_2 {
    public final PaymentsViewModel paymentsViewModel;
    public final x_2 navController;
    public final Y0_2 state;
    public final SettingsViewModel settingsViewModel;
    public final ArchiveViewModel archiveViewModel;

    public PaymentsCallback(x_2 navController, PaymentsViewModel paymentsViewModel, Y0_2 state, SettingsViewModel settingsViewModel, ArchiveViewModel archiveViewModel) {
        this.paymentsViewModel = paymentsViewModel;
        this.navController = navController;
        this.state = state;
        this.settingsViewModel = settingsViewModel;
        this.archiveViewModel = archiveViewModel;
    }

    @Override // K2.c_2
    public final Object invoke(Object obj) {
        // The forwarded order is paymentsViewModel first and navController second, which differs
        // from the constructor order. An argument that is not a v_2 throws ClassCastException
        // here.
        return MainActivity$onCreate$1$1$3$5.registerNavRoutes(this.paymentsViewModel, this.navController, this.state, this.settingsViewModel, this.archiveViewModel, (v_2) obj);
    }
}
