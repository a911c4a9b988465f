/*
 * Wraps the app's content according to an update check result. ForceUpdateGate chooses between
 * three views: a full-screen required-update page, the content with an optional-update card over
 * it, or the plain content. Both update views show the release notes when there are any, and they
 * hand the download links to openUrl, which fires an ACTION_VIEW intent. Button labels come from
 * AppUpdateGateComposables, so the same lambda instances are passed on every composition.
 */
package DranoBex.pewang.company.ui

import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.AppUpdateChecker

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A required update replaces [content] with a blocking screen. An optional one shows [content]
 * with an overlay on top, but only while [onDismissOptional] is non-null.
 */
@Composable
fun ForceUpdateGate(
    info: AppUpdateChecker.Result?,
    onDismissOptional: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // A required update wins even when an optional one is also flagged. A null info falls through
    // to the plain content.
    if (info?.updateRequired == true) {
        RequiredUpdateScreen(info)
    } else if (info?.updateAvailable == true && onDismissOptional != null) {
        // With a null dismiss callback, an optional update also falls through to the plain
        // content, so the caller hides the card by passing null.
        OptionalUpdateOverlay(info, onDismissOptional, content)
    } else {
        content()
    }
}

/**
 * Replaces the whole UI: no content is composed and nothing can be dismissed, so the only ways on
 * are the two links.
 */
@Composable
private fun RequiredUpdateScreen(info: AppUpdateChecker.Result) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            Text(
                text = stringResource(R.string.update_required_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            // The latest version name is passed as the format argument of the body string.
            Text(
                text = stringResource(R.string.update_required_body, info.latestVersionName),
                style = MaterialTheme.typography.bodyLarge,
            )
            ReleaseNotes(info)
            // The filled button opens the download page and the outlined one opens the direct APK
            // link; both labels come from AppUpdateGateComposables.
            Button(
                onClick = { openDownloadPage(context, info) },
                modifier = Modifier.fillMaxWidth(),
                content = AppUpdateGateComposables.forceUpdateDownloadText,
            )
            OutlinedButton(
                onClick = { openApkDownload(context, info) },
                modifier = Modifier.fillMaxWidth(),
                content = AppUpdateGateComposables.forceUpdateApkText,
            )
        }
    }
}

/** Shows [content] with a card over its bottom edge; "Later" calls [onDismiss]. */
@Composable
private fun OptionalUpdateOverlay(
    info: AppUpdateChecker.Result,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // The Box stacks its children in order, so the card drawn after content sits on top of it at
    // the bottom edge.
    Box(modifier = Modifier.fillMaxSize()) {
        content()
        Card(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = stringResource(R.string.update_available_title, info.latestVersionName),
                    style = MaterialTheme.typography.titleMedium,
                )
                ReleaseNotes(info)
                Button(
                    onClick = { openDownloadPage(context, info) },
                    modifier = Modifier.fillMaxWidth(),
                    content = AppUpdateGateComposables.optionalUpdateDownloadText,
                )
                // Later only calls onDismiss. The card goes away only when the caller then passes
                // a null callback to ForceUpdateGate.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                    content = AppUpdateGateComposables.optionalUpdateLaterText,
                )
            }
        }
    }
}

@Composable
private fun ReleaseNotes(info: AppUpdateChecker.Result) {
    // Blank notes add nothing to the layout, not even an empty line.
    if (info.releaseNotes.isNotBlank()) {
        Text(
            text = info.releaseNotes,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

private fun openDownloadPage(context: Context, info: AppUpdateChecker.Result) {
    openUrl(context, info.downloadPageUrl)
}

private fun openApkDownload(context: Context, info: AppUpdateChecker.Result) {
    openUrl(context, info.apkDownloadUrl)
}

// Opens the link in whatever app handles it, usually the browser.
private fun openUrl(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
