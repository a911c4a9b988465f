package DranoBex.pewang.company.ui.screens

import B0.L_2
import F.A1_2
import F.B0_2
import F.G_2
import F.I_2
import F.K0_2
import F.y1_2
import F.z1_2
import I.c0_2
import I.l_2
import I.m_2
import I.q_2
import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.PaymentUiModel
import i2.C_2
import s.g_2

/**
 * Body of the partial-claim dialog. It shows a hint, three free-text fields bound to the drafts, a
 * note that order or reference is required, and a button that fills the reference from
 * row.mpesaCode.
 */
internal class PartialClaimForm(
    private val row: PaymentUiModel,
    private val partialAmountDraft: c0_2,
    private val partialOrderDraft: c0_2,
    private val partialReferenceDraft: c0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(p1: m_2, p2: Int) {
        if ((p2 and 3) == 2 && (p1 as q_2).A()) {
            p1.O()
            return
        }
        // Column with 8dp spacing, start-aligned
        val spacing = g_2(8)
        val measurePolicy = s.r_2.a(spacing, U.b.q, p1, 6)
        val composerImpl = p1 as q_2
        val compoundKey = composerImpl.P
        val localMap = composerImpl.m()
        val modifier = U.a.c(p1, U.l_2.a)
        val constructor = s0.i_2.b
        composerImpl.X()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.g0()
        }
        I.d_2.Q(p1, s0.i_2.e, measurePolicy)
        I.d_2.Q(p1, s0.i_2.d, localMap)
        val setKeyHash = s0.i_2.f
        if (composerImpl.O || composerImpl.J() != compoundKey) {
            A1.d_2.p(compoundKey, composerImpl, compoundKey, setKeyHash)
        }
        I.d_2.Q(p1, s0.i_2.c, modifier)

        // row.remainingKes is the only format argument passed to partial_claim_hint.
        y1_2.b(
            C_2.E(R.string.partial_claim_hint, arrayOf<Any?>(row.remainingKes), p1), null, 0L, 0L, null, 0L,
            null, 0L, 0, false, 0, 0, null, p1, 0, 131070,
        )

        val amount = getPartialAmountDraft(partialAmountDraft)
        composerImpl.T(1023117183)
        var amountChange = composerImpl.J()
        val empty = l_2.a
        if (amountChange === empty) {
            // Each edit is stored exactly as typed. The amount field filters nothing, so parsing
            // and the > 0 check happen only in confirmPartialClaim.
            amountChange = { value: String -> updateAmountDraft(partialAmountDraft, value) }
            composerImpl.d0(amountChange)
        }
        composerImpl.q(false)
        val singletons = `ComposableSingletons$PaymentsScreenKt`
        B0_2.a(
            amount, amountChange as (String) -> Unit, null, false, null, singletons.amountFieldLabel, null, null, null,
            null, true, 0, 0, null, null, p1, 1572912, 12582912, 8257468,
        )

        val order = getPartialOrderDraft(partialOrderDraft)
        composerImpl.T(1023127358)
        var orderChange = composerImpl.J()
        if (orderChange === empty) {
            orderChange = { value: String -> updateOrderDraft(partialOrderDraft, value) }
            composerImpl.d0(orderChange)
        }
        composerImpl.q(false)
        B0_2.a(
            order, orderChange as (String) -> Unit, null, false, null, singletons.orderFieldLabel, null, null, null,
            null, true, 0, 0, null, null, p1, 1572912, 12582912, 8257468,
        )

        val reference = getPartialReferenceDraft(partialReferenceDraft)
        composerImpl.T(1023137602)
        var referenceChange = composerImpl.J()
        if (referenceChange === empty) {
            referenceChange = { value: String -> updateReferenceDraft(partialReferenceDraft, value) }
            composerImpl.d0(referenceChange)
        }
        composerImpl.q(false)
        B0_2.a(
            reference, referenceChange as (String) -> Unit, null, false, null, singletons.referenceFieldLabel, null,
            null, null, null, true, 0, 0, null, null, p1, 1572912, 12582912, 8257468,
        )

        // This is only a note. Nothing in this form blocks confirming; the order-or-reference rule
        // is enforced in confirmPartialClaim.
        val requiredHint = C_2.F(p1, R.string.claim_order_or_reference_required)
        val hintStyle: L_2 = (composerImpl.k(A1_2.a) as z1_2).l
        y1_2.b(
            requiredHint, null, (composerImpl.k(I_2.a) as G_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, hintStyle,
            p1, 0, 65530,
        )

        composerImpl.T(1023154704)
        // This lambda reads row.mpesaCode, so it is rebuilt when row changes. Otherwise it would
        // fill the reference from an earlier payment.
        val rowChanged = composerImpl.f(row)
        var fillReference = composerImpl.J()
        if (rowChanged || fillReference === empty) {
            fillReference = { autoFillReference(row, partialReferenceDraft) }
            composerImpl.d0(fillReference)
        }
        composerImpl.q(false)
        K0_2.b(
            fillReference as () -> Unit, androidx.compose.foundation.layout.c_2.a, false, null, null, null, null, null,
            singletons.autoReferenceLabel, p1, 805306416, 508,
        )
        composerImpl.q(true)
    }

    private companion object {
        fun autoFillReference(row: PaymentUiModel, partialReferenceDraft: c0_2) {
            // Overwrites any reference already typed. The amount and order drafts are left
            // untouched.
            setPartialReferenceDraft(partialReferenceDraft, autoReference(row.mpesaCode))
        }

        fun updateAmountDraft(partialAmountDraft: c0_2, value: String) {
            setPartialAmountDraft(partialAmountDraft, value)
        }

        fun updateOrderDraft(partialOrderDraft: c0_2, value: String) {
            setPartialOrderDraft(partialOrderDraft, value)
        }

        fun updateReferenceDraft(partialReferenceDraft: c0_2, value: String) {
            setPartialReferenceDraft(partialReferenceDraft, value)
        }
    }
}
