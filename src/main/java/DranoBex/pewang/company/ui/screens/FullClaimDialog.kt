/*
 * Renders the confirm button of the full-claim dialog. A click reads the order and reference
 * drafts and hands them to onMarkClaimed. It then closes the dialog and clears both drafts, the
 * same reset the cancel button does.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FullClaimDialog(
    private val onMarkClaimed: (String, String) -> Unit,
    private val fullOrderDraft: MutableState<String>,
    private val fullReferenceDraft: MutableState<String>,
    private val fullDialogOpen: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // Keyed on onMarkClaimed alone, so a changed callback yields a fresh click lambda instead
        // of calling the old one.
        val confirm = remember(onMarkClaimed) {
            {
                confirmFullClaim(onMarkClaimed, fullOrderDraft, fullReferenceDraft, fullDialogOpen)
            }
        }
        TextButton(
            onClick = confirm,
            content = PaymentsScreenComposables.fullClaimConfirmText,
        )
    }

    private companion object {
        fun confirmFullClaim(
            onMarkClaimed: (String, String) -> Unit,
            fullOrderDraft: MutableState<String>,
            fullReferenceDraft: MutableState<String>,
            fullDialogOpen: MutableState<Boolean>,
        ) {
            // Only both blank stops the claim, and blank includes whitespace. For example, order
            // "A1" with an empty reference goes through, and the reference is sent as "".
            if (getFullOrderDraft(fullOrderDraft).isBlank() && getFullReferenceDraft(fullReferenceDraft).isBlank()) return
            // The callback runs before the reset, so it gets the drafts as typed and untrimmed,
            // not the cleared values.
            onMarkClaimed(getFullOrderDraft(fullOrderDraft), getFullReferenceDraft(fullReferenceDraft))
            setFullDialogOpen(fullDialogOpen, false)
            setFullOrderDraft(fullOrderDraft, "")
            setFullReferenceDraft(fullReferenceDraft, "")
        }
    }
}
