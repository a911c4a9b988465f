package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.data.PaymentUiModel
import DranoBex.pewang.company.ui.PaymentsViewModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class PaymentItemContent(private val items: List<PaymentUiModel>, private val viewModel: PaymentsViewModel) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // Scope bits (mask 6) are set only if the caller left them unknown: 4 changed, 2 same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Same for the index bits under 0x30: 0x20 changed, 0x10 same.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skip the whole item only when the masked bits show nothing changed and the composer
        // allows skipping.
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val row: PaymentUiModel = items[index]
        composer.startReplaceableGroup(-1542826104)
        composer.startReplaceableGroup(-1019597332)
        // Rebuild the claim callback only when the view model instance or row changes, so
        // PaymentCard keeps a stable lambda.
        val claimInvalid = composer.changedInstance(viewModel) or composer.changed(row)
        var rememberedValue: Any? = composer.rememberedValue()
        if (claimInvalid || rememberedValue == Composer.Empty) {
            rememberedValue = { order: String, reference: String ->
                viewModel.claim(row, order, reference)
            }
            composer.updateRememberedValue(rememberedValue)
        }
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1019593763)
        val partialClaimInvalid = composer.changedInstance(viewModel) or composer.changed(row)
        var rememberedValue2: Any? = composer.rememberedValue()
        if (partialClaimInvalid || rememberedValue2 == Composer.Empty) {
            rememberedValue2 = { amount: Double, order: String, reference: String ->
                viewModel.claimPartial(
                    row,
                    amount,
                    order,
                    reference,
                )
            }
            composer.updateRememberedValue(rememberedValue2)
        }
        composer.endReplaceableGroup()
        // The casts rely on each slot holding the lambda stored above it.
        @Suppress("UNCHECKED_CAST")
        PaymentCard(row, rememberedValue as (String, String) -> Unit, rememberedValue2 as (Double, String, String) -> Unit, composer, 0)
        composer.endReplaceableGroup()
    }
}
