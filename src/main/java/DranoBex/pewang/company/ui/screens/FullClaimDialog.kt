package DranoBex.pewang.company.ui.screens

import F.K0_2
import I.c0_2
import I.l_2
import I.m_2
import I.q_2

/**
 * Confirm action for the full-claim dialog. Unlike the partial claim, it carries no amount.
 */
internal class FullClaimDialog(
    private val onMarkClaimed: (String, String) -> Unit,
    private val fullOrderDraft: c0_2,
    private val fullReferenceDraft: c0_2,
    private val fullDialogOpen: c0_2,
) : (m_2, Int) -> Unit {

    override fun invoke(composer: m_2, changed: Int) {
        if ((changed and 0x3) == 2 && (composer as q_2).A()) {
            composer.O()
            return
        }
        val composerImpl = composer as q_2
        composerImpl.T(1072895257)
        val callbackChanged = composerImpl.f(onMarkClaimed)
        var confirm = composerImpl.J()
        // Rebuilt when onMarkClaimed changes, so the newest callback is the one called.
        if (callbackChanged || confirm === l_2.a) {
            confirm = {
                confirmFullClaim(onMarkClaimed, fullOrderDraft, fullReferenceDraft, fullDialogOpen)
            }
            composerImpl.d0(confirm)
        }
        composerImpl.q(false)
        K0_2.i(
            confirm as () -> Unit, null, false, null, null, null,
            `ComposableSingletons$PaymentsScreenKt`.fullClaimConfirmLabel, composerImpl, 805306368, 510,
        )
    }

    private companion object {
        fun confirmFullClaim(
            onMarkClaimed: (String, String) -> Unit,
            fullOrderDraft: c0_2,
            fullReferenceDraft: c0_2,
            fullDialogOpen: c0_2,
        ) {
            // Returns with the dialog still open when both order and reference are blank or
            // whitespace. Either one alone is enough.
            if (getFullOrderDraft(fullOrderDraft).isBlank() && getFullReferenceDraft(fullReferenceDraft).isBlank()) return
            // Called before the drafts are cleared so it gets the typed values. Reversing the
            // order would pass empty strings.
            onMarkClaimed(getFullOrderDraft(fullOrderDraft), getFullReferenceDraft(fullReferenceDraft))
            setFullDialogOpen(fullDialogOpen, false)
            setFullOrderDraft(fullOrderDraft, "")
            setFullReferenceDraft(fullReferenceDraft, "")
        }
    }
}
