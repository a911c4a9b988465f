/*
 * Binds a target object and a flags value to a two-argument call whose destination depends on
 * variant. Variant 0 treats the object as an AppUpdateChecker.Result and draws the required-update
 * screen. Any other value treats it as a PaymentUiModel and draws an archive card, passing flags
 * through unchanged in both cases.
 */
package DranoBex.pewang.company.ui;

import I.m_2;

import K2.e_2;

import DranoBex.pewang.company.data.AppUpdateChecker;
import DranoBex.pewang.company.data.PaymentUiModel;
import DranoBex.pewang.company.ui.screens.ArchiveScreenKt;

public final class UpdateOrArchiveLambda implements e_2 {
    // Selects which call invoke() performs.
    public final int variant;
    public final Object target;
    public final int flags;

    /**
     * target's runtime type must match variant, because invoke() casts it without checking: a
     * Result for 0 and a PaymentUiModel otherwise.
     */
    public UpdateOrArchiveLambda(Object target, int flags, int variant) {
        this.variant = variant;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                AppUpdateChecker.Result result = (AppUpdateChecker.Result) this.target;
                m_2 composer = (m_2) obj;
                int changed = ((Integer) obj2).intValue();
                return AppUpdateGateKt.invokeRequiredUpdateScreen(result, this.flags, composer, changed);
            default:
                PaymentUiModel paymentUiModel = (PaymentUiModel) this.target;
                m_2 cardComposer = (m_2) obj;
                int cardChanged = ((Integer) obj2).intValue();
                return ArchiveScreenKt.archiveCardBridge(paymentUiModel, this.flags, cardComposer, cardChanged);
        }
    }
}
