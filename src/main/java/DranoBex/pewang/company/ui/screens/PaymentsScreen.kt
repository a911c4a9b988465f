/*
 * Renders one tab of the payment inbox from the view model's live and archived flows. Rows are
 * first narrowed to the tab's transaction types and then to the chosen status filter. They are
 * laid out in a LazyColumn with a sync header, filter chips, a summary or agent pool card, a
 * count-and-total line and the payment cards. Each PaymentCard owns its dialog flags and drafts as
 * remembered state, and the small get/set helpers at the bottom are how the claim pieces touch
 * that state. Clicks go through named helpers that call the view model or set the filter.
 */
package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.PaymentRecordStatus
import DranoBex.pewang.company.data.PaymentTransactionType
import DranoBex.pewang.company.data.PaymentUiModel
import DranoBex.pewang.company.ui.PaymentsViewModel
import DranoBex.pewang.company.ui.theme.MpesaAgentOnRedContainer
import DranoBex.pewang.company.ui.theme.MpesaAgentRed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Payments inbox. STANDARD lists ordinary payments; AGENT lists agent and shop-deposit payments
 * and adds the agent pool totals. Both modes read the same view model, so only the filtering
 * differs between the two tabs.
 */
@Composable
fun PaymentsRoute(
    viewModel: PaymentsViewModel,
    hasDestinations: Boolean,
    onOpenSettings: () -> Unit,
    inboxMode: PaymentsInboxMode,
) {
    // Each flow is collected as Compose state, so any new emission recomposes the route and reruns
    // the filtering below.
    val items by viewModel.items.collectAsState()
    val archivedItems by viewModel.archivedItems.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()
    val pendingPushCount by viewModel.pendingPushCount.collectAsState()
    val lastSuccessfulPushEpochMs by viewModel.lastSuccessfulPushEpochMs.collectAsState()
    // Held with remember, so each tab starts on PENDING and keeps its own choice while shown.
    val filterState = remember { mutableStateOf(PaymentFilter.PENDING) }
    val filter by filterState
    // Remembered, so the formatter is built once while the route stays in composition; it uses the
    // device locale.
    val pushTimeFormat = remember { SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault()) }

    // modeItems is this tab's live inbox before the status filter, and the summary and pool cards
    // read it rather than list. For example, in STANDARD mode with one row each of STANDARD, AGENT
    // and SHOP_DEPOSIT, only the STANDARD row survives.
    val modeItems = items.filter { inInboxMode(it, inboxMode) }
    // CLAIMED reads the archive collection; the other two filter the live inbox by status.
    val list = when (filter) {
        PaymentFilter.PENDING -> modeItems.filter { it.status == PaymentRecordStatus.PENDING }
        PaymentFilter.PARTIAL -> modeItems.filter { it.status == PaymentRecordStatus.PARTIAL }
        // The archive is not split by status, so CLAIMED shows every archived row of this tab's
        // types.
        PaymentFilter.CLAIMED -> archivedItems.filter { inInboxMode(it, inboxMode) }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Without a destination nothing can sync, so only the way to Settings is shown.
        if (!hasDestinations) {
            item {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    EmptyState(R.string.empty_no_destinations_title, R.string.empty_no_destinations_detail)
                    Button(
                        onClick = onOpenSettings,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.open_sync_settings))
                    }
                }
            }
            // Returning from the builder lambda ends the list after the settings item, so the
            // header, chips, cards and errors are not added.
            return@LazyColumn
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // The pending-push line appears only for a positive count, and the last-push
                    // line only once a push time exists.
                    if (pendingPushCount > 0) {
                        Text(
                            text = stringResource(R.string.pending_push_line, pendingPushCount),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The epoch milliseconds are formatted with the remembered d MMM yyyy, HH:mm
                    // pattern in the device locale.
                    lastSuccessfulPushEpochMs?.let { pushedAt ->
                        Text(
                            text = stringResource(R.string.last_push_line, pushTimeFormat.format(Date(pushedAt))),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // Force sync and refresh call straight into the view model; the list changes only
                // when its flows emit again.
                Button(
                    onClick = { forceSync(viewModel) },
                    content = PaymentsScreenComposables.forceSyncButtonText,
                )
                IconButton(
                    onClick = { refreshPayments(viewModel) },
                    content = PaymentsScreenComposables.refreshIcon,
                )
            }
        }
        item {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each chip writes the shared filter state. A chip is drawn selected when its
                // value equals filter, so exactly one of the three is on.
                FilterChip(
                    selected = filter == PaymentFilter.PENDING,
                    onClick = { selectPendingFilter(filterState) },
                    label = { Text(stringResource(R.string.filter_pending)) },
                )
                FilterChip(
                    selected = filter == PaymentFilter.PARTIAL,
                    onClick = { selectPartialFilter(filterState) },
                    label = { Text(stringResource(R.string.status_partial)) },
                )
                FilterChip(
                    selected = filter == PaymentFilter.CLAIMED,
                    onClick = { selectClaimedFilter(filterState) },
                    label = { Text(stringResource(R.string.filter_cleared)) },
                )
            }
        }
        item {
            when (inboxMode) {
                PaymentsInboxMode.STANDARD -> SummaryCard(modeItems)
                // Only one card shows, chosen by mode, and neither card follows the chosen status
                // filter.
                PaymentsInboxMode.AGENT -> AgentPoolCard(modeItems, archivedItems.filter { inInboxMode(it, inboxMode) })
            }
        }
        item {
            val totalLine = when (inboxMode) {
                PaymentsInboxMode.STANDARD -> R.string.inbox_filter_total_line
                PaymentsInboxMode.AGENT -> R.string.agent_filter_total_line
            }
            // Counts and sums the filtered list, so this line follows the chip: two PENDING rows
            // of 100 and 250 give a count of 2 and a total of 350.
            Text(
                text = stringResource(totalLine, list.size, list.sumOf { it.amountKes }),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The error line shows above the results but does not replace them.
        error?.let { msg ->
            item {
                Text(
                    text = msg,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // While loading, only the loading text shows. The empty state is chosen only when loading
        // is false and list is empty.
        if (loading) {
            item {
                Text(
                    text = stringResource(R.string.loading_payments),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else if (list.isEmpty()) {
            item {
                when {
                    // CLAIMED is checked before the mode, so an empty agent archive shows the
                    // claimed message, not the agent one.
                    filter == PaymentFilter.CLAIMED ->
                        EmptyState(R.string.empty_no_claimed_title, R.string.empty_no_claimed_detail)
                    inboxMode == PaymentsInboxMode.AGENT ->
                        EmptyState(R.string.empty_no_agent_title, R.string.empty_no_agent_detail)
                    else -> EmptyState(R.string.empty_no_payments_title, R.string.empty_no_payments_detail)
                }
            }
        } else {
            // Rows are added straight into this LazyColumn's scope, one per payment.
            buildPaymentList(list, viewModel, this)
        }
    }
}

/** Totals of the STANDARD inbox, whatever filter is chosen. */
@Composable
private fun SummaryCard(modeItems: List<PaymentUiModel>) {
    // Total adds amountKes and unclaimed adds remainingKes over the same inbox rows, and the
    // partial line counts rows with PARTIAL status; archived rows are never included.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = stringResource(R.string.summary_total, modeItems.sumOf { it.amountKes }),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.summary_unclaimed, modeItems.sumOf { it.remainingKes }),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(
                    R.string.summary_partial,
                    modeItems.count { it.status == PaymentRecordStatus.PARTIAL },
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The pool counts every agent payment known, inbox and archive alike: AGENT payments are money
 * given out, SHOP_DEPOSIT payments money taken in. The agent total below it is the inbox alone.
 */
@Composable
private fun AgentPoolCard(modeItems: List<PaymentUiModel>, archivedModeItems: List<PaymentUiModel>) {
    val pool = modeItems + archivedModeItems
    // AGENT rows of 1,000 and 500 and a SHOP_DEPOSIT row of 300 give 1,500 out, 300 in and a grand
    // total of 1,800. Rows of any other type add to neither sum.
    val givenOut = pool.filter { it.transactionType == PaymentTransactionType.AGENT }.sumOf { it.amountKes }
    val takenIn = pool.filter { it.transactionType == PaymentTransactionType.SHOP_DEPOSIT }.sumOf { it.amountKes }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MpesaAgentRed.copy(alpha = 0.08f)),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = stringResource(R.string.agent_pool_title),
                color = MpesaAgentRed,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.agent_pool_totals, givenOut, takenIn),
                color = MpesaAgentOnRedContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(R.string.agent_pool_grand_total, givenOut + takenIn),
                color = MpesaAgentOnRedContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            // With the example above all in the inbox, this line also shows 1,800. Archiving the
            // 300 deposit drops it to 1,500, while the pool stays at 1,800.
            Text(
                text = stringResource(R.string.summary_agent_total, modeItems.sumOf { it.amountKes }),
                color = MpesaAgentRed,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Shows a centred title and detail, taking both from the string resource ids given.
 */
@Composable
private fun EmptyState(titleRes: Int, detailRes: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = stringResource(detailRes),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * One card per payment. The dialog flags and drafts live here, so each card keeps its own; the
 * claim pieces read and write them through the accessors below.
 */
@Composable
fun PaymentCard(
    row: PaymentUiModel,
    onMarkClaimed: (String, String) -> Unit,
    onPartialClaim: (Double, String, String) -> Unit,
) {
    // Each card remembers its own formatter and seven states: two dialog flags and five text
    // drafts, two for the full claim and three for the partial one.
    val format = remember { SimpleDateFormat("EEE d MMM yyyy, HH:mm", Locale.getDefault()) }
    // List items are keyed by M-Pesa code, so this state stays with the same payment when rows
    // move.
    val fullDialogOpen = remember { mutableStateOf(false) }
    val partialDialogOpen = remember { mutableStateOf(false) }
    val fullOrderDraft = remember { mutableStateOf("") }
    val fullReferenceDraft = remember { mutableStateOf("") }
    val partialAmountDraft = remember { mutableStateOf("") }
    val partialOrderDraft = remember { mutableStateOf("") }
    val partialReferenceDraft = remember { mutableStateOf("") }
    // Agent payments sit on a light red container, which the agent text colours are made for.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = if (row.isAgent()) {
            CardDefaults.cardColors(containerColor = MpesaAgentRed.copy(alpha = 0.08f))
        } else {
            CardDefaults.cardColors()
        },
    ) {
        // The details lambda receives both dialog flags, so its buttons open a dialog by setting
        // its flag. It is invoked with the Card's ColumnScope as its receiver.
        PaymentCardDetailsLambda(row, format, fullDialogOpen, partialDialogOpen)(this)
    }
    // Dismissing by tapping outside only closes the dialog; the drafts stay for the next open.
    if (fullDialogOpen.value) {
        // Confirm is built by FullClaimDialog, which receives onMarkClaimed, both drafts and the
        // open flag. Cancel is built by FullCancelButton, which receives the flag and the same
        // drafts.
        AlertDialog(
            onDismissRequest = { setFullDialogOpen(fullDialogOpen, false) },
            confirmButton = {
                FullClaimDialog(onMarkClaimed, fullOrderDraft, fullReferenceDraft, fullDialogOpen)()
            },
            dismissButton = {
                FullCancelButton(fullDialogOpen, fullOrderDraft, fullReferenceDraft)()
            },
            title = PaymentsScreenComposables.fullClaimTitle,
            text = {
                PaymentCardFieldsLambda(row, fullOrderDraft, fullReferenceDraft)()
            },
        )
    }
    // The partial dialog mirrors the full one, but it adds the amount draft and passes
    // onPartialClaim, whose first argument is a Double.
    if (partialDialogOpen.value) {
        AlertDialog(
            onDismissRequest = { setPartialDialogOpen(partialDialogOpen, false) },
            confirmButton = {
                PartialClaimDialog(
                    onPartialClaim,
                    partialAmountDraft,
                    partialOrderDraft,
                    partialReferenceDraft,
                    partialDialogOpen,
                )()
            },
            dismissButton = {
                PartialCancelButton(partialDialogOpen, partialAmountDraft, partialOrderDraft, partialReferenceDraft)()
            },
            title = PaymentsScreenComposables.partialClaimTitle,
            text = {
                PartialClaimForm(row, partialAmountDraft, partialOrderDraft, partialReferenceDraft)()
            },
        )
    }
}

/** The reference a claim gets from "use the M-Pesa code": the code, trimmed and upper-cased. */
fun autoReference(mpesaCode: String): String = mpesaCode.trim().uppercase(Locale.ROOT)

/**
 * Sorts rows between the two tabs by type. A row of any type other than STANDARD, AGENT or
 * SHOP_DEPOSIT would appear in neither tab.
 */
private fun inInboxMode(row: PaymentUiModel, inboxMode: PaymentsInboxMode): Boolean =
    when (inboxMode) {
        PaymentsInboxMode.STANDARD -> row.transactionType == PaymentTransactionType.STANDARD
        PaymentsInboxMode.AGENT ->
            row.transactionType == PaymentTransactionType.AGENT ||
                row.transactionType == PaymentTransactionType.SHOP_DEPOSIT
    }

// Rows are keyed by M-Pesa code and share one content type.
private fun buildPaymentList(list: List<PaymentUiModel>, viewModel: PaymentsViewModel, scope: LazyListScope) {
    // The key lambda receives each row as Any, so it is cast back to PaymentUiModel. Keys must be
    // unique in a LazyColumn, so two rows with the same M-Pesa code in one list would make it
    // throw.
    scope.items(
        count = list.size,
        key = ItemKeyAt({ mpesaCodeKey(it as PaymentUiModel) }, list),
        contentType = ItemContentTypeAt(NullItemKey, list),
    ) { index ->
        PaymentItemContent(list, viewModel)(this, index)
    }
}

/**
 * Returns the code unchanged; the cast in buildPaymentList is what lets it serve as the key
 * function.
 */
private fun mpesaCodeKey(row: PaymentUiModel): Any = row.mpesaCode

private fun forceSync(viewModel: PaymentsViewModel) {
    viewModel.forceSyncNow()
}

private fun refreshPayments(viewModel: PaymentsViewModel) {
    viewModel.refreshListener()
}

/**
 * Each selector sets one fixed value, and the remembered state then recomposes the route with the
 * new list.
 */
private fun selectPendingFilter(filter: MutableState<PaymentFilter>) {
    filter.value = PaymentFilter.PENDING
}

private fun selectPartialFilter(filter: MutableState<PaymentFilter>) {
    filter.value = PaymentFilter.PARTIAL
}

private fun selectClaimedFilter(filter: MutableState<PaymentFilter>) {
    filter.value = PaymentFilter.CLAIMED
}

// Draft and dialog accessors used by the claim pieces (FullClaimDialog, PartialClaimForm, ...).

internal fun getFullOrderDraft(state: MutableState<String>): String = state.value

/**
 * The setters only write the state, with no trimming or number checks, so a partial amount is held
 * as raw text.
 */
internal fun setFullOrderDraft(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun getFullReferenceDraft(state: MutableState<String>): String = state.value

internal fun setFullReferenceDraft(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Clearing the flag removes the AlertDialog on the next composition, since PaymentCard shows it
 * only while the flag is true.
 */
internal fun setFullDialogOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun getPartialAmountDraft(state: MutableState<String>): String = state.value

internal fun setPartialAmountDraft(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun getPartialOrderDraft(state: MutableState<String>): String = state.value

internal fun setPartialOrderDraft(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun getPartialReferenceDraft(state: MutableState<String>): String = state.value

internal fun setPartialReferenceDraft(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Works the same way as the full-claim flag, for the partial dialog.
 */
internal fun setPartialDialogOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
