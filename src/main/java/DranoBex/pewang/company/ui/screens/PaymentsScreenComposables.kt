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
   * RowScope lambdas here are button bodies; the receiverless ones fill slots with no layout
   * scope.
   */
  val lambda3: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_apply))
  }

  /**
   * Icon-only content: this description is the only label screen readers get, and a null one would
   * mark the icon decorative.
   */
  val lambda1: @Composable () -> Unit = {
    Icon(
      Icons.Filled.Refresh,
      contentDescription = stringResource(R.string.refresh),
    )
  }

  val lambda8: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_reference_label))
  }

  val lambda6: @Composable () -> Unit = {
    Text(stringResource(R.string.partial_claim_input_label))
  }

  val lambda5: @Composable () -> Unit = {
    Text(stringResource(R.string.partial_claim_title))
  }

  /**
   * Same string as lambda10 but a separate instance, so each call site keeps its own reference.
   */
  val lambda16: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.mark_claimed))
  }

  val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.force_sync_now))
  }

  val lambda9: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.claim_generate_reference))
  }

  val lambda17: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_button))
  }

  val lambda10: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.mark_claimed))
  }

  val lambda11: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_cancel))
  }

  val lambda15: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.claim_generate_reference))
  }

  val lambda14: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_reference_label))
  }

  val lambda13: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_order_number_label))
  }

  val lambda12: @Composable () -> Unit = {
    Text(stringResource(R.string.full_claim_title))
  }

  val lambda7: @Composable () -> Unit = {
    Text(stringResource(R.string.claim_order_number_label))
  }

  /**
   * Same text as lambda11; editing partial_claim_cancel changes both.
   */
  val lambda4: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_cancel))
  }
}
