/*
 * Supplies the dialog titles, field labels, button texts and refresh icon for the payments
 * screen's partial and full claim flows, as lambdas created once with the object. Several
 * properties resolve the same resource: the reference label, order number label,
 * generate-reference text, cancel text and mark-claimed text each appear in both flows. Changing
 * one of those strings therefore changes both dialogs.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import DranoBex.pewang.company.R

// Cached composable lambdas used by `PaymentsScreen`.
internal object PaymentsScreenComposables {
  /**
   * The RowScope receiver matches a row-scoped content slot such as a button's content.
   */
  val partialClaimApplyText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_apply))
  }

  /**
   * The icon's content description reuses the refresh string, the same resource the archive
   * refresh button shows as visible text.
   */
  val refreshIcon: @Composable () -> Unit = {
    Icon(
      Icons.Filled.Refresh,
      contentDescription = stringResource(R.string.refresh),
    )
  }

  /**
   * It has no receiver, so it fits slots that take a plain composable, such as text field labels.
   */
  val partialClaimReferenceLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_reference_label))
  }

  val partialClaimAmountLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.partial_claim_input_label))
  }

  val partialClaimTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.partial_claim_title))
  }

  /**
   * Same string as fullClaimConfirmText but a separate instance, so each call site keeps its own
   * reference.
   */
  val markClaimedButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.mark_claimed))
  }

  val forceSyncButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.force_sync_now))
  }

  val partialClaimGenerateReferenceText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.claim_generate_reference))
  }

  /**
   * This opens the partial flow, while partialClaimApplyText shows a different resource.
   */
  val partialClaimButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_button))
  }

  val fullClaimConfirmText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.mark_claimed))
  }

  val fullClaimCancelText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_cancel))
  }

  /**
   * Resolves the same resource as partialClaimGenerateReferenceText.
   */
  val fullClaimGenerateReferenceText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.claim_generate_reference))
  }

  /**
   * Resolves the same resource as partialClaimReferenceLabel.
   */
  val fullClaimReferenceLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_reference_label))
  }

  val fullClaimOrderLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_order_number_label))
  }

  val fullClaimTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.full_claim_title))
  }

  /**
   * Resolves the same resource as fullClaimOrderLabel but is a separate instance.
   */
  val partialClaimOrderLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_order_number_label))
  }

  /**
   * Same text as fullClaimCancelText; editing partial_claim_cancel changes both.
   */
  val partialClaimCancelText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_cancel))
  }
}
