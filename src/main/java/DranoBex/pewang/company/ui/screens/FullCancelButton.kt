package DranoBex.pewang.company.ui.screens

import F.K0_2
import I.c0_2
import I.l_2
import I.m_2
import I.q_2

/**
 * Cancel action for the full-claim dialog. It never calls onMarkClaimed.
 */
internal class FullCancelButton(
    private val fullDialogOpen: c0_2,
    private val fullOrderDraft: c0_2,
    private val fullReferenceDraft: c0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 2 && (composer as q_2).A()) {
            composer.O()
            return
        }
        val composerImpl = composer as q_2
        composerImpl.T(1072913575)
        // Created only when J() returns l_2.a, since it captures just the three holders.
        var close = composerImpl.J()
        if (close === l_2.a) {
            close = {
                closeFullDialog(fullDialogOpen, fullOrderDraft, fullReferenceDraft)
            }
            composerImpl.d0(close)
        }
        composerImpl.q(false)
        K0_2.i(
            close as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$PaymentsScreenKt`.fullClaimCancelLabel, composerImpl, 805306374, 510,
        )
    }

    private companion object {
        fun closeFullDialog(
            fullDialogOpen: c0_2,
            fullOrderDraft: c0_2,
            fullReferenceDraft: c0_2,
        ) {
            // Both drafts go back to "", so text from a cancelled attempt does not reach the next
            // confirm.
            setFullDialogOpen(fullDialogOpen, false)
            setFullOrderDraft(fullOrderDraft, "")
            setFullReferenceDraft(fullReferenceDraft, "")
        }
    }
}
