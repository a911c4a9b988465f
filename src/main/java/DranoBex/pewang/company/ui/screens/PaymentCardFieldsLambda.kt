/*
 * Renders the form content for a full claim on one payment. It shows a hint with the remaining
 * amount, single-line order and reference fields, a note, and a button that fills the reference
 * field. Both drafts live in MutableState objects owned by the caller, so typed text survives
 * recomposition and the caller can read it when the claim is confirmed.
 */
package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.PaymentUiModel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class PaymentCardFieldsLambda(
    private val model: PaymentUiModel,
    private val fullOrderDraftDelegate: MutableState<String>,
    private val fullReferenceDraftDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The delegates write each keystroke back into the caller's state; without them the fields
        // would not keep their text.
        var fullOrderDraft by fullOrderDraftDelegate
        var fullReferenceDraft by fullReferenceDraftDelegate
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.full_claim_hint, model.remainingKes),
            )
            OutlinedTextField(
                value = fullOrderDraft,
                onValueChange = { fullOrderDraft = it },
                label = PaymentsScreenComposables.fullClaimOrderLabel,
                singleLine = true,
            )
            OutlinedTextField(
                value = fullReferenceDraft,
                onValueChange = { fullReferenceDraft = it },
                label = PaymentsScreenComposables.fullClaimReferenceLabel,
                singleLine = true,
            )
            // The note is display only, and this composable does not check that either field is
            // filled.
            Text(
                text = stringResource(R.string.claim_order_or_reference_required),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Replaces whatever reference was typed with autoReference applied to the card's
            // mpesaCode, and leaves the order draft unchanged.
            Button(
                onClick = {
                    val autoRef = autoReference(model.mpesaCode)
                    fullReferenceDraft = autoRef
                },
                modifier = Modifier.fillMaxWidth(),
                content = {
                    PaymentsScreenComposables.fullClaimGenerateReferenceText(this)
                },
            )
        }
    }

}
