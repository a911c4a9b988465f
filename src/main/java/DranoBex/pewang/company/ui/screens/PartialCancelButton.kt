/*
 * Renders the cancel button of the partial-claim dialog. A click passes false for the open flag
 * and empty strings for the amount, order and reference drafts to the setter helpers, and calls no
 * claim callback. This mirrors the reset the apply button does after a successful claim, minus the
 * callback, so nothing typed survives into the next opening.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PartialCancelButton(
    private val partialDialogOpen: MutableState<Boolean>,
    private val partialAmountDraft: MutableState<String>,
    private val partialOrderDraft: MutableState<String>,
    private val partialReferenceDraft: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Built only once, with no remember keys. It captures just the four holders and no callback, so
        // there is no change check.
        val close = remember {
            {
                closePartialDialog(partialDialogOpen, partialAmountDraft, partialOrderDraft, partialReferenceDraft)
            }
        }
        TextButton(
            onClick = close,
            content = PaymentsScreenComposables.partialClaimCancelText,
        )
    }

    private companion object {
        fun closePartialDialog(
            partialDialogOpen: MutableState<Boolean>,
            partialAmountDraft: MutableState<String>,
            partialOrderDraft: MutableState<String>,
            partialReferenceDraft: MutableState<String>,
        ) {
            // Each write is separate, so a new draft added to the dialog needs its own reset here,
            // or its text survives a cancel.
            setPartialDialogOpen(partialDialogOpen, false)
            setPartialAmountDraft(partialAmountDraft, "")
            setPartialOrderDraft(partialOrderDraft, "")
            setPartialReferenceDraft(partialReferenceDraft, "")
        }
    }
}
