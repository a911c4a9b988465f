/*
 * Packs one of three two-argument calls into a single object. Each constructor captures a subject,
 * an action, a two-argument e_2 content value and a flags value. invoke() casts its two arguments
 * and forwards them, with those captured values, to the target picked by variant. Variants 0 and 1
 * hand an AppUpdateChecker.Result to the optional-update overlay or to the forced-update gate, and
 * any other value renders a payment card for a PaymentUiModel.
 */
package DranoBex.pewang.company.ui;

import I.m_2;

import K2.e_2;
import K2.f_2;

import DranoBex.pewang.company.data.AppUpdateChecker;
import DranoBex.pewang.company.data.PaymentUiModel;
import DranoBex.pewang.company.ui.screens.PaymentsScreenKt;

public final class PaymentCardRenderer implements e_2 {
    // Selects which call invoke() performs.
    public final int variant;
    public final e_2 content;
    public final int flags;
    public final Object subject;
    public final x2.c_2 action;

    /**
     * Payment-card form: variant is fixed at 2, so invoke() always takes the default branch and
     * casts action back to f_2.
     */
    public PaymentCardRenderer(PaymentUiModel paymentUiModel, e_2 content, f_2 action, int flags) {
        this.variant = 2;
        this.subject = paymentUiModel;
        this.content = content;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a boxed Integer, because each branch unboxes it with
        // intValue().
        switch (this.variant) {
            case 0:
                AppUpdateChecker.Result optionalResult = (AppUpdateChecker.Result) this.subject;
                K2.a optionalAction = (K2.a) this.action;
                m_2 optionalComposer = (m_2) obj;
                int optionalChanged = ((Integer) obj2).intValue();
                return AppUpdateGateKt.invokeOptionalUpdateOverlay(optionalResult, optionalAction, this.content, this.flags, optionalComposer, optionalChanged);
            case 1:
                AppUpdateChecker.Result requiredResult = (AppUpdateChecker.Result) this.subject;
                K2.a requiredAction = (K2.a) this.action;
                m_2 requiredComposer = (m_2) obj;
                int requiredChanged = ((Integer) obj2).intValue();
                return AppUpdateGateKt.invokeForceUpdateGate(requiredResult, requiredAction, this.content, this.flags, requiredComposer, requiredChanged);
            default:
                PaymentUiModel paymentUiModel = (PaymentUiModel) this.subject;
                f_2 cardAction = (f_2) this.action;
                m_2 cardComposer = (m_2) obj;
                int cardChanged = ((Integer) obj2).intValue();
                return PaymentsScreenKt.renderPaymentCard(paymentUiModel, this.content, cardAction, this.flags, cardComposer, cardChanged);
        }
    }

    /**
     * Update-gate form: the caller picks variant, 0 for the optional overlay or 1 for the forced
     * gate, since only those branches cast the subject to AppUpdateChecker.Result.
     */
    public PaymentCardRenderer(AppUpdateChecker.Result result, K2.a action, e_2 content, int flags, int variant) {
        this.variant = variant;
        this.subject = result;
        this.action = action;
        this.content = content;
        this.flags = flags;
    }
}
