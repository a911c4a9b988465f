/*
 * Renders the apply button of the partial-claim dialog. A click parses the amount draft and checks
 * it, then checks the order and reference drafts. Only if every check passes does it call
 * onPartialClaim with the amount, order and reference, then close the dialog and clear all three
 * drafts. Any failed check returns early and leaves the dialog open with the drafts as typed.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PartialClaimDialog(
    private val onPartialClaim: (Double, String, String) -> Unit,
    private val partialAmountDraft: MutableState<String>,
    private val partialOrderDraft: MutableState<String>,
    private val partialReferenceDraft: MutableState<String>,
    private val partialDialogOpen: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        // A new lambda is made when onPartialClaim differs or nothing is remembered yet, so a replaced
        // callback is never left inside an old lambda.
        val claim = remember(onPartialClaim) {
            {
                confirmPartialClaim(
                    onPartialClaim,
                    partialAmountDraft,
                    partialOrderDraft,
                    partialReferenceDraft,
                    partialDialogOpen,
                )
            }
        }
        TextButton(
            onClick = claim,
            content = PaymentsScreenComposables.partialClaimApplyText,
        )
    }

    private companion object {
        fun confirmPartialClaim(
            onPartialClaim: (Double, String, String) -> Unit,
            partialAmountDraft: MutableState<String>,
            partialOrderDraft: MutableState<String>,
            partialReferenceDraft: MutableState<String>,
            partialDialogOpen: MutableState<Boolean>,
        ) {
            val amount = getPartialAmountDraft(partialAmountDraft).toDoubleOrNull()
            // Zero and negative amounts are rejected along with unparsable ones, so "0" or "-5"
            // keeps the dialog open with no callback.
            if (amount == null || amount <= 0.0) return
            // As in the full claim, either an order or a reference is enough; only both blank
            // stops the claim.
            if (getPartialOrderDraft(partialOrderDraft).isBlank() &&
                getPartialReferenceDraft(partialReferenceDraft).isBlank()
            ) return
            // The callback runs before any reset, so it receives the parsed amount and the
            // untrimmed order and reference, not the cleared drafts.
            onPartialClaim(amount, getPartialOrderDraft(partialOrderDraft), getPartialReferenceDraft(partialReferenceDraft))
            setPartialDialogOpen(partialDialogOpen, false)
            setPartialAmountDraft(partialAmountDraft, "")
            setPartialOrderDraft(partialOrderDraft, "")
            setPartialReferenceDraft(partialReferenceDraft, "")
        }
    }
}
