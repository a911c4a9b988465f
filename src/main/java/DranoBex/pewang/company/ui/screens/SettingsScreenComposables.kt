package DranoBex.pewang.company.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import DranoBex.pewang.company.R

// Cached composable lambdas used by `SettingsScreen`.
internal object SettingsScreenComposables {
  /**
   * Held in an object so every recomposition gets the same lambda instance, which lets Compose
   * skip unchanged slots.
   */
  val lambda11: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_client_code_save))
  }

  val lambda5: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.background_allow_battery))
  }

  /**
   * Reuses the partial-claim cancel string, so editing that resource also renames this Settings
   * button.
   */
  val lambda2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_cancel))
  }

  val lambda4: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_unlock_pin_label))
  }

  val lambda10: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_client_code_paste))
  }

  val lambda9: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_relock_action))
  }

  val lambda7: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_client_code_label))
  }

  val lambda1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_unlock_action))
  }

  /**
   * The hint text is its own resource, separate from the label in lambda7.
   */
  val lambda8: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_client_code_hint))
  }

  val lambda6: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.background_open_app_settings))
  }

  val lambda3: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_unlock_title))
  }
}
