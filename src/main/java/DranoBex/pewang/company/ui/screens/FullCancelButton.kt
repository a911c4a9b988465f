/*
 * Renders the cancel button of the full-claim dialog. A click passes false for the open flag and
 * empty strings for the order and reference drafts to the setter helpers, and calls no claim
 * callback, so nothing typed is kept for the next time the dialog opens.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FullCancelButton(
    private val fullDialogOpen: MutableState<Boolean>,
    private val fullOrderDraft: MutableState<String>,
    private val fullReferenceDraft: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Created only once, with no remember keys, since it captures just the three holders.
        val close = remember {
            {
                closeFullDialog(fullDialogOpen, fullOrderDraft, fullReferenceDraft)
            }
        }
        TextButton(
            onClick = close,
            content = PaymentsScreenComposables.fullClaimCancelText,
        )
    }

    private companion object {
        fun closeFullDialog(
            fullDialogOpen: MutableState<Boolean>,
            fullOrderDraft: MutableState<String>,
            fullReferenceDraft: MutableState<String>,
        ) {
            // All three writes happen in one click handler, so the next recomposition sees the
            // dialog closed and both drafts empty together.
            setFullDialogOpen(fullDialogOpen, false)
            setFullOrderDraft(fullOrderDraft, "")
            setFullReferenceDraft(fullReferenceDraft, "")
        }
    }
}
