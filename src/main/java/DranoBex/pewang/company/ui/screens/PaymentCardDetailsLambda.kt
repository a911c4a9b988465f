/*
 * Renders the body of one payment card from a PaymentUiModel. It shows a header row with an
 * optional agent chip, the mpesaCode and the amount, then sender and balance lines whose layout
 * differs for agent and non-agent records. It adds an optional transaction cost, the formatted
 * receipt time, a status label, remaining and claimed amounts for partial records, and two claim
 * buttons for records that are not cleared. The two Boolean MutableState objects are shared with
 * the caller: the buttons only set them to true, so showing the dialogs and resetting the flags is
 * up to whoever holds those states.
 */
package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.PaymentRecordStatus
import DranoBex.pewang.company.data.PaymentUiModel
import DranoBex.pewang.company.ui.theme.MpesaAgentOnRedContainer
import DranoBex.pewang.company.ui.theme.MpesaAgentRed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.text.SimpleDateFormat
import java.util.Date

class PaymentCardDetailsLambda(
    private val model: PaymentUiModel,
    private val format: SimpleDateFormat,
    private val fullDialogOpenDelegate: MutableState<Boolean>,
    private val partialDialogOpenDelegate: MutableState<Boolean>,
) {
    /**
     * Reads the model and the two dialog flags on every recomposition; the flags are delegated, so
     * a click here is seen by every composable that reads the same MutableState.
     */
    @Composable
    operator fun invoke(
        cardScope: ColumnScope,
    ) {
        // Property delegation makes each assignment below write straight into the caller's
        // MutableState rather than into a local copy.
        var fullDialogOpen by fullDialogOpenDelegate
        var partialDialogOpen by partialDialogOpenDelegate
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // SpaceBetween keeps the chip and code group on the left and pushes the amount to the
            // right edge, whatever the code's length.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only agent records get the red circular "M" chip and the badge text before
                    // the code; other records start directly with the mpesaCode.
                    if (model.isAgent()) {
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(MpesaAgentRed)
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                        ) {
                            Text(
                                text = "M",
                                color = MaterialTheme.colorScheme.onPrimary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                        Text(
                            text = stringResource(R.string.agent_badge),
                            color = MpesaAgentRed,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    Text(
                        text = model.mpesaCode,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // The amount uses the same agent test as the chip, so agent amounts are red and
                // all others use onSurface.
                Text(
                    text = stringResource(R.string.amount_kes, model.amountKes),
                    color = if (model.isAgent()) {
                        MpesaAgentRed
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The two branches show different lines. In both, a blank senderName, including a
            // whitespace-only name such as "  ", is replaced by the unknown_sender string. Agents
            // get a customer line and a float balance; other records get a plain name, an optional
            // phone line and a balance-after line.
            if (model.isAgent()) {
                Text(
                    text = stringResource(
                        R.string.agent_customer_line,
                        if (model.senderName.isBlank()) stringResource(R.string.unknown_sender) else model.senderName,
                    ),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = stringResource(R.string.agent_float_balance, model.newBalanceKes),
                    color = MpesaAgentOnRedContainer,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Text(
                    text = if (model.senderName.isBlank()) stringResource(R.string.unknown_sender) else model.senderName,
                )
                // The phone line is left out when senderPhone is blank, and it never appears for
                // agent records.
                if (model.senderPhone.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.phone_line, model.senderPhone),
                    )
                }
                Text(
                    text = stringResource(R.string.balance_after, model.newBalanceKes),
                )
            }
            // A null transactionCostKes drops the line entirely, while a zero cost is still shown.
            model.transactionCostKes?.let { txCost ->
                Text(
                    text = stringResource(R.string.tx_cost_line, txCost),
                )
            }
            // receivedAtMillis is read as epoch milliseconds, so the displayed time follows the
            // pattern and time zone of the supplied formatter.
            Text(
                text = stringResource(R.string.time_line, format.format(Date(model.receivedAtMillis))),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // This when is used as a value with no else branch, so it must cover every status;
            // adding a status value means adding a label here before the code compiles.
            val statusLabel = when (model.status) {
                PaymentRecordStatus.PENDING -> stringResource(R.string.status_pending)
                PaymentRecordStatus.PARTIAL -> stringResource(R.string.status_partial)
                PaymentRecordStatus.CLEARED -> stringResource(R.string.status_cleared)
            }
            Text(
                text = statusLabel,
                color = when {
                    model.isAgent() -> MpesaAgentRed
                    model.status == PaymentRecordStatus.CLEARED -> MaterialTheme.colorScheme.onSurfaceVariant
                    else -> MaterialTheme.colorScheme.primary
                },
                style = MaterialTheme.typography.labelLarge,
            )
            // Only PARTIAL records show the split between what remains to claim and what was
            // already claimed.
            if (model.status == PaymentRecordStatus.PARTIAL) {
                Text(
                    text = stringResource(R.string.partial_claim_remaining, model.remainingKes),
                    color = if (model.isAgent()) {
                        MpesaAgentRed
                    } else {
                        MaterialTheme.colorScheme.primary
                    },
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = stringResource(R.string.partial_claim_already, model.claimedKes),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Both PENDING and PARTIAL records get the two buttons. With weight 1f on each, they
            // share the row width equally.
            if (model.status != PaymentRecordStatus.CLEARED) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Button(
                        onClick = { fullDialogOpen = true },
                        modifier = Modifier.weight(1f),
                        content = {
                            PaymentsScreenComposables.markClaimedButtonText(this)
                        },
                    )
                    Button(
                        onClick = { partialDialogOpen = true },
                        modifier = Modifier.weight(1f),
                        content = {
                            Text(stringResource(R.string.partial_claim_button))
                        },
                    )
                }
            }
        }
    }

}
