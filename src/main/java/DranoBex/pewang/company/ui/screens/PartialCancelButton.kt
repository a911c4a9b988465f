package DranoBex.pewang.company.ui.screens

import F.K0_2
import I.c0_2
import I.l_2
import I.m_2
import I.q_2

/**
 * Cancel action for the partial-claim dialog. It discards the drafts and never calls a claim
 * callback.
 */
internal class PartialCancelButton(
    private val partialDialogOpen: c0_2,
    private val partialAmountDraft: c0_2,
    private val partialOrderDraft: c0_2,
    private val partialReferenceDraft: c0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 2 && (composer as q_2).A()) {
            composer.O()
            return
        }
        val composerImpl = composer as q_2
        composerImpl.T(1072827712)
        // Built only when J() returns l_2.a. It captures just the four holders and no callback, so
        // there is no change check.
        var close = composerImpl.J()
        if (close === l_2.a) {
            close = {
                closePartialDialog(partialDialogOpen, partialAmountDraft, partialOrderDraft, partialReferenceDraft)
            }
            composerImpl.d0(close)
        }
        composerImpl.q(false)
        K0_2.i(
            close as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$PaymentsScreenKt`.partialClaimCancelLabel, composerImpl, 805306374, 510,
        )
    }

    private companion object {
        fun closePartialDialog(
            partialDialogOpen: c0_2,
            partialAmountDraft: c0_2,
            partialOrderDraft: c0_2,
            partialReferenceDraft: c0_2,
        ) {
            // Every draft goes back to "", so text from a cancelled attempt does not carry into
            // the next one.
            setPartialDialogOpen(partialDialogOpen, false)
            setPartialAmountDraft(partialAmountDraft, "")
            setPartialOrderDraft(partialOrderDraft, "")
            setPartialReferenceDraft(partialReferenceDraft, "")
        }
    }
}
