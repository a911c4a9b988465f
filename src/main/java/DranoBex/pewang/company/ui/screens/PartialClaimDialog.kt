package DranoBex.pewang.company.ui.screens

import F.K0_2
import I.c0_2
import I.l_2
import I.m_2
import I.q_2

/**
 * Confirm action for the partial-claim dialog. The three drafts are read only when it is pressed,
 * not while the button is built.
 */
internal class PartialClaimDialog(
    private val onPartialClaim: (Double, String, String) -> Unit,
    private val partialAmountDraft: c0_2,
    private val partialOrderDraft: c0_2,
    private val partialReferenceDraft: c0_2,
    private val partialDialogOpen: c0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 2 && (composer as q_2).A()) {
            composer.O()
            return
        }
        val composerImpl = composer as q_2
        composerImpl.T(1072803192)
        val callbackChanged = composerImpl.f(onPartialClaim)
        var claim = composerImpl.J()
        // A new lambda is made when onPartialClaim differs or J() returns l_2.a, so a replaced
        // callback is never left inside an old lambda.
        if (callbackChanged || claim === l_2.a) {
            claim = {
                confirmPartialClaim(
                    onPartialClaim,
                    partialAmountDraft,
                    partialOrderDraft,
                    partialReferenceDraft,
                    partialDialogOpen,
                )
            }
            composerImpl.d0(claim)
        }
        composerImpl.q(false)
        K0_2.i(
            claim as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$PaymentsScreenKt`.partialClaimConfirmLabel, composerImpl, 805306368, 510,
        )
    }

    private companion object {
        fun confirmPartialClaim(
            onPartialClaim: (Double, String, String) -> Unit,
            partialAmountDraft: c0_2,
            partialOrderDraft: c0_2,
            partialReferenceDraft: c0_2,
            partialDialogOpen: c0_2,
        ) {
            val amount = getPartialAmountDraft(partialAmountDraft).toDoubleOrNull()
            if (amount == null || amount <= 0.0) return
            // One of order or reference is enough, but not both blank. Whitespace-only text counts
            // as blank.
            if (getPartialOrderDraft(partialOrderDraft).isBlank() &&
                getPartialReferenceDraft(partialReferenceDraft).isBlank()
            ) return
            // The callback runs before the drafts are cleared, so it receives the typed text
            // untrimmed. Clearing first would hand it empty strings.
            onPartialClaim(amount, getPartialOrderDraft(partialOrderDraft), getPartialReferenceDraft(partialReferenceDraft))
            setPartialDialogOpen(partialDialogOpen, false)
            setPartialAmountDraft(partialAmountDraft, "")
            setPartialOrderDraft(partialOrderDraft, "")
            setPartialReferenceDraft(partialReferenceDraft, "")
        }
    }
}
