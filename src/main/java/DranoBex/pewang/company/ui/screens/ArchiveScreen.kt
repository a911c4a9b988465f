/*
 * Renders the payment archive as one scrolling lazy list. A search header comes first, then
 * skeleton rows, an empty placeholder or payment cards, and finally an optional error line and a
 * load-more button. Every piece of state comes from ArchiveViewModel flows collected as Compose
 * state. The screen only forwards text edits and button clicks back to the view model through
 * updatePhoneQuery, updateCodeQuery, applySearch, refresh and loadMore.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.PaymentUiModel
import DranoBex.pewang.company.ui.ArchiveViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Paged list of payments with search by sender phone and M-Pesa code. */
@Composable
fun ArchiveRoute(
    viewModel: ArchiveViewModel,
    modifier: Modifier = Modifier,
) {
    // Each flow is collected on its own, so an emission from any one of them recomposes this route
    // and rebuilds the list content.
    val items by viewModel.items.collectAsState()
    val isLoading by viewModel.loading.collectAsState()
    val loadingMore by viewModel.loadingMore.collectAsState()
    val hasMore by viewModel.hasMore.collectAsState()
    val error by viewModel.error.collectAsState()
    val phoneQuery by viewModel.phoneQuery.collectAsState()
    val codeQuery by viewModel.codeQuery.collectAsState()
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The search header is the first lazy item rather than a fixed header, so it scrolls out
        // of view with the results.
        item {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedTextField(
                    value = phoneQuery,
                    onValueChange = viewModel::updatePhoneQuery,
                    modifier = Modifier.fillMaxWidth(),
                    label = ArchiveScreenComposables.searchPhoneLabel,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = codeQuery,
                    onValueChange = viewModel::updateCodeQuery,
                    modifier = Modifier.fillMaxWidth(),
                    label = ArchiveScreenComposables.searchCodeLabel,
                    singleLine = true,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Button(
                        onClick = { viewModel.applySearch() },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = stringResource(R.string.archive_apply_search),
                            maxLines = 1,
                        )
                    }
                    Button(
                        onClick = { viewModel.refresh() },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = stringResource(R.string.refresh),
                            maxLines = 1,
                        )
                    }
                }
            }
        }
        // Five placeholders show only when loading starts from an empty list; if items already
        // exist during a load, the existing cards stay visible instead.
        if (isLoading && items.isEmpty()) {
            items(5) { ArchiveSkeletonRow() }
        } else if (items.isEmpty()) {
            // This branch means not loading and no items, so the placeholder never appears
            // alongside skeletons.
            item(content = ArchiveScreenComposables.emptyArchiveItem)
        } else {
            // LazyColumn requires unique keys, so mpesaCode must not repeat across all loaded
            // pages, or the list throws at runtime.
            items(items, key = { it.mpesaCode }) { row -> ArchiveCard(row) }
        }
        // The error is appended after whatever rows are shown rather than replacing them, so a
        // failed page load keeps earlier results on screen.
        error?.let { msg ->
            item {
                Text(
                    text = msg,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // The button is hidden during a full load and disabled while loadingMore is true, which
        // stops repeated taps from starting overlapping loadMore calls.
        if (!isLoading && hasMore) {
            item {
                Button(
                    onClick = { viewModel.loadMore() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !loadingMore,
                ) {
                    Text(
                        text = stringResource(
                            if (loadingMore) R.string.archive_loading_more else R.string.archive_load_more,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Static placeholder card of fixed 96dp height, tinted with surfaceVariant at half alpha, with no
 * content; matching card height keeps the list from jumping when real rows arrive.
 */
@Composable
internal fun ArchiveSkeletonRow() {
    val shimmer = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp),
        colors = CardDefaults.cardColors(containerColor = shimmer),
    ) {}
}

@Composable
private fun ArchiveCard(row: PaymentUiModel) {
    // A new formatter is built on each composition of a card, and it uses the device locale for
    // day and month names and the default time zone.
    val fmt = SimpleDateFormat("EEE d MMM yyyy, HH:mm", Locale.getDefault())
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(text = row.mpesaCode, style = MaterialTheme.typography.titleMedium)
            // amountKes is passed as the format argument of the amount_kes string resource, so its
            // rendering depends on that resource's placeholder.
            Text(
                text = stringResource(R.string.amount_kes, row.amountKes),
            )
            Text(
                text = stringResource(R.string.phone_line, row.senderPhone),
            )
            // receivedAtMillis is treated as epoch milliseconds and shown in the device's default
            // time zone.
            Text(
                text = stringResource(R.string.time_line, fmt.format(Date(row.receivedAtMillis))),
            )
        }
    }
}
