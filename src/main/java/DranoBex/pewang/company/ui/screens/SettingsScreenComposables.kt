/*
 * Provides the settings screen's client code field texts, the battery and app settings buttons,
 * and the PIN unlock dialog with its relock action. Each one is a lambda created once with the
 * object, so every composition receives the same instance. The strings are resolved through
 * stringResource when a lambda runs, so they follow the current configuration.
 */
package DranoBex.pewang.company.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import DranoBex.pewang.company.R

// Cached composable lambdas used by `SettingsScreen`.
internal object SettingsScreenComposables {
  val saveClientCodeButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_client_code_save))
  }

  val allowBatteryButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.background_allow_battery))
  }

  /**
   * Reuses the partial_claim_cancel resource from the payments claim dialogs, so editing that
   * string also changes this cancel button.
   */
  val unlockCancelText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.partial_claim_cancel))
  }

  /**
   * It has no receiver, unlike the button texts, so it fits a plain composable slot such as a
   * field label.
   */
  val unlockPinLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_unlock_pin_label))
  }

  val pasteClientCodeButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_client_code_paste))
  }

  val relockButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_relock_action))
  }

  val clientCodeLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_client_code_label))
  }

  val unlockConfirmText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.setup_unlock_action))
  }

  /**
   * The hint text is its own resource, separate from clientCodeLabel.
   */
  val clientCodePlaceholder: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_client_code_hint))
  }

  val openAppSettingsButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.background_open_app_settings))
  }

  /**
   * Shown as the unlock dialog's heading, while unlockConfirmText uses a separate action string.
   */
  val unlockTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.setup_unlock_title))
  }
}
