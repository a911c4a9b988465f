/*
 * Adapts an (order, reference) callback into a viewModel.markClaimed call for the row captured at
 * construction.
 */
package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.data.PaymentUiModel
import DranoBex.pewang.company.ui.PaymentsViewModel

class PaymentsRouteActionLambda(
    private val viewModel: PaymentsViewModel,
    private val row: PaymentUiModel,
) : (String, String) -> Unit {
    override fun invoke(
        order: String,
        reference: String,
    ) {
        viewModel.markClaimed(row, order, reference)
    }
}
