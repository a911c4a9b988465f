/*
 * Renders one payment row of a lazy list by index: it takes the row at that position, builds
 * remembered claim callbacks for it and hands both to PaymentCard.
 */
package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.data.PaymentUiModel
import DranoBex.pewang.company.ui.PaymentsViewModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class PaymentItemContent(private val items: List<PaymentUiModel>, private val viewModel: PaymentsViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val row: PaymentUiModel = items[index]
        val claim = remember(viewModel, row) { PaymentsRouteActionLambda(viewModel, row) }
        // Keyed on viewModel and row, so this lambda is rebuilt only when either changes and keeps
        // the same identity across recompositions.
        val partialClaim = remember(viewModel, row) {
            { amount: Double, order: String, reference: String ->
                viewModel.claimPartial(
                    row,
                    amount,
                    order,
                    reference,
                )
            }
        }
        PaymentCard(row, claim, partialClaim)
    }
}
