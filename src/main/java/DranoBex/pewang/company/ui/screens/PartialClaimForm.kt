/*
 * Lays out the partial-claim form: a hint showing the row's remaining amount, three single-line
 * fields for the amount, order and reference drafts, a note that an order or reference is
 * required, and a button that fills the reference from the row. Each field reads its draft on
 * recomposition and writes edits straight back through a setter helper. The form itself validates
 * nothing; the apply button checks the drafts when the claim is made.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.PaymentUiModel

internal class PartialClaimForm(
    private val row: PaymentUiModel,
    private val partialAmountDraft: MutableState<String>,
    private val partialOrderDraft: MutableState<String>,
    private val partialReferenceDraft: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Column with 8dp spacing, start-aligned
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.partial_claim_hint, row.remainingKes),
            )

            // Reading the draft here ties the field to it: each keystroke goes to the setter, and
            // the new value comes back through this read on recomposition.
            val amount = getPartialAmountDraft(partialAmountDraft)
            // Remembered without keys, so the same handler is reused across recompositions rather
            // than a new onValueChange each time.
            val amountChange = remember {
                { value: String -> updateAmountDraft(partialAmountDraft, value) }
            }
            // Accepts any text; whether it is a positive number is checked only when the claim is
            // applied.
            OutlinedTextField(
                value = amount,
                onValueChange = amountChange,
                label = PaymentsScreenComposables.partialClaimAmountLabel,
                singleLine = true,
            )

            val order = getPartialOrderDraft(partialOrderDraft)
            val orderChange = remember {
                { value: String -> updateOrderDraft(partialOrderDraft, value) }
            }
            OutlinedTextField(
                value = order,
                onValueChange = orderChange,
                label = PaymentsScreenComposables.partialClaimOrderLabel,
                singleLine = true,
            )

            val reference = getPartialReferenceDraft(partialReferenceDraft)
            val referenceChange = remember {
                { value: String -> updateReferenceDraft(partialReferenceDraft, value) }
            }
            // This field also shows the value written by the generate button, since both write the
            // same reference draft.
            OutlinedTextField(
                value = reference,
                onValueChange = referenceChange,
                label = PaymentsScreenComposables.partialClaimReferenceLabel,
                singleLine = true,
            )

            val requiredHint = stringResource(R.string.claim_order_or_reference_required)
            val hintStyle = MaterialTheme.typography.bodySmall
            Text(
                text = requiredHint,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = hintStyle,
            )

            // Keyed on row, so the button fills the reference from the current row's code, not
            // from a row shown earlier.
            val fillReference = remember(row) {
                { autoFillReference(row, partialReferenceDraft) }
            }
            Button(
                onClick = fillReference,
                modifier = Modifier.fillMaxWidth(),
                content = PaymentsScreenComposables.partialClaimGenerateReferenceText,
            )
        }
    }

    private companion object {
        fun autoFillReference(row: PaymentUiModel, partialReferenceDraft: MutableState<String>) {
            // Replaces any typed reference with the value autoReference derives from
            // row.mpesaCode; the amount and order drafts stay as they are.
            setPartialReferenceDraft(partialReferenceDraft, autoReference(row.mpesaCode))
        }

        fun updateAmountDraft(partialAmountDraft: MutableState<String>, value: String) {
            setPartialAmountDraft(partialAmountDraft, value)
        }

        fun updateOrderDraft(partialOrderDraft: MutableState<String>, value: String) {
            setPartialOrderDraft(partialOrderDraft, value)
        }

        fun updateReferenceDraft(partialReferenceDraft: MutableState<String>, value: String) {
            setPartialReferenceDraft(partialReferenceDraft, value)
        }
    }
}
