package DranoBex.pewang.company.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import DranoBex.pewang.company.R

// Cached composable lambdas used by `AppUpdateGate`.
internal object AppUpdateGateComposables {
    // Each lambda skips its body when nothing changed since the last composition.
    val forceUpdateDownloadText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.update_download_now))
    }

    val forceUpdateApkText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.update_download_apk_direct))
    }

    val optionalUpdateDownloadText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.update_download_now))
    }

    val optionalUpdateLaterText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.update_later))
    }
}
