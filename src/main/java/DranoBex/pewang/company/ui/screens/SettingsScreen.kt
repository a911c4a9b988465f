/*
 * Renders the setup screen where a client code is entered, pasted and saved, next to cards for
 * readiness and background-monitoring status. State comes from two places: flows collected from
 * SettingsViewModel (effective paths, the stored code and paste feedback) and remembered local UI
 * state for the code draft and the support unlock dialog. Once a client code is stored, editing is
 * locked. A long press on the header card opens a PIN dialog whose input is hashed and compared
 * with a stored digest, and a match unlocks editing until the user relocks. Edits and pastes clear
 * the view model's feedback, saving hands the draft to the view model, and its messages fade in at
 * the bottom of the list.
 */
package DranoBex.pewang.company.ui.screens

import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.MpesaSmsParser
import DranoBex.pewang.company.ui.SettingsViewModel
import DranoBex.pewang.company.util.BackgroundPermissionsHelper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

// The app holds only the SHA-256 digest of the support PIN, never the PIN itself.
private const val SUPPORT_PIN_SHA256 = "2edb1c4037931fa76404af1b368248940f9b98c77850ac8860ef3ef64a2e955a"

/**
 * Stateless apart from remembered UI state: all persisted values are read from the view model's
 * flows, and the only writes back are saveClientCode and clearFeedback.
 */
@Composable
fun SettingsRoute(viewModel: SettingsViewModel, modifier: Modifier = Modifier) {
    val effectivePaths by viewModel.effectivePaths.collectAsState()
    val clientCodeStored by viewModel.clientCode.collectAsState()
    val pasteError by viewModel.pasteError.collectAsState()
    val pasteOk by viewModel.pasteOk.collectAsState()
    // Local editable copy of the client code; it diverges from the stored value only until Save is
    // pressed or the stored value changes again.
    var clientCodeDraft by remember { mutableStateOf("") }
    var unlockDialogOpen by remember { mutableStateOf(false) }
    var pinDraft by remember { mutableStateOf("") }
    // Held with remember rather than in the view model, so the unlock lasts only while this
    // composable stays in composition; a fresh composition starts locked again whenever a code is
    // stored.
    var supportUnlocked by remember { mutableStateOf(false) }
    var unlockError by remember { mutableStateOf<String?>(null) }
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // Read directly during composition rather than collected from a flow, so the battery card
    // reflects the value at the last recomposition.
    val ignoringBatteryOptimizations = BackgroundPermissionsHelper.isIgnoringBatteryOptimizations(context)
    // Runs on first composition and again whenever the stored code changes, overwriting any
    // unsaved text in the draft with the stored value.
    LaunchedEffect(clientCodeStored) { clientCodeDraft = clientCodeStored }
    // The status card reports ready only when at least one effective path exists.
    val isReady = !effectivePaths.isEmpty()
    val activeCode = if (clientCodeStored.isBlank()) "--" else clientCodeStored
    // Example: stored "AB12" with no PIN entered gives locked; after a correct PIN,
    // supportUnlocked is true and editing opens; with a blank stored code the screen is never
    // locked, so a first code can always be entered.
    val isLocked = clientCodeStored.isNotBlank() && !supportUnlocked
    // Resolved here because stringResource is composable and cannot be called from inside the
    // onClick lambda below.
    val invalidPinMessage = stringResource(R.string.setup_unlock_pin_invalid)
    // Dismissing by tapping outside and pressing Cancel both clear the PIN and the error, so
    // reopening the dialog always starts empty.
    if (unlockDialogOpen) {
        AlertDialog(
            onDismissRequest = {
                unlockDialogOpen = false
                pinDraft = ""
                unlockError = null
            },
            confirmButton = {
                TextButton(onClick = {
                    if (MpesaSmsParser.sha256Hex(pinDraft.trim()) == SUPPORT_PIN_SHA256) {
                        // Success path: the draft is trimmed before hashing, so surrounding spaces
                        // do not cause a mismatch. The draft is also cleared so the PIN does not
                        // stay in memory state. A mismatch keeps the dialog open and only sets the
                        // error text.
                        supportUnlocked = true
                        unlockDialogOpen = false
                        pinDraft = ""
                        unlockError = null
                    } else unlockError = invalidPinMessage
                }) {
                    SettingsScreenComposables.unlockConfirmText(this)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    unlockDialogOpen = false
                    pinDraft = ""
                    unlockError = null
                }) {
                    SettingsScreenComposables.unlockCancelText(this)
                }
            },
            title = SettingsScreenComposables.unlockTitle,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Any keystroke clears the previous error, so the message only describes the
                    // last confirm attempt.
                    OutlinedTextField(
                        value = pinDraft,
                        onValueChange = {
                            pinDraft = it
                            unlockError = null
                        },
                        label = SettingsScreenComposables.unlockPinLabel,
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    // The error text is only composed while a message is set; the elvis fallback
                    // just satisfies the nullable type.
                    if (unlockError != null) {
                        Text(
                            text = unlockError ?: "",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            },
        )
    }
    // Five items in fixed order: the header card, the status card, the background-monitor card,
    // the client code editor with its buttons, and the feedback messages.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            ) {
                Column(
                    modifier = Modifier
                        .padding(20.dp)
                        // A long press on the header opens the support unlock dialog while the code is locked.
                        .pointerInput(isLocked) {
                            // pointerInput is keyed on isLocked, so the gesture detector restarts
                            // whenever the lock changes and the long-press lambda reads the
                            // current value rather than the one captured when it first started.
                            detectTapGestures(onLongPress = {
                                if (isLocked && !SUPPORT_PIN_SHA256.isBlank()) {
                                    unlockDialogOpen = true
                                }
                            })
                        },
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // A fixed-height Box lets the badge sit at the start while the title centres
                    // across the full width, independent of the badge's size.
                    Box(modifier = Modifier.height(56.dp).fillMaxWidth()) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .clip(CircleShape)
                                .background(MaterialTheme.colorScheme.primary)
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                        ) {
                            Text(
                                text = "PC",
                                color = MaterialTheme.colorScheme.onPrimary,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                        Text(
                            text = stringResource(R.string.setup_screen_title),
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                    }
                    Text(
                        text = stringResource(R.string.setup_where_title),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = stringResource(R.string.setup_where_steps),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
                ),
            ) {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Chosen from isReady, so it depends only on whether effective paths exist,
                    // not on whether a client code is stored.
                    val statusText = if (isReady) {
                        stringResource(R.string.setup_status_ready)
                    } else {
                        stringResource(R.string.setup_status_waiting)
                    }
                    Text(
                        text = statusText,
                        color = if (isReady) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // Shows "--" in place of a blank stored code; it shows the saved value, not
                    // the draft being typed.
                    Text(
                        text = stringResource(R.string.setup_status_preview, activeCode),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Text(
                        text = stringResource(R.string.setup_provider_managed_note),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
                ),
            ) {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Text(
                        text = stringResource(R.string.background_monitor_title),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The battery line, the button below and its visibility all derive from the
                    // one boolean read at composition.
                    val batteryText = if (ignoringBatteryOptimizations) {
                        stringResource(R.string.background_monitor_battery_ok)
                    } else {
                        stringResource(R.string.background_monitor_battery_needed)
                    }
                    Text(
                        text = batteryText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Shown unconditionally with the primary colour; it does not depend on the
                    // battery setting.
                    Text(
                        text = stringResource(R.string.background_monitor_active),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The button is offered only while the app is not exempt; once exempt, only
                    // the app-settings link remains.
                    if (!ignoringBatteryOptimizations) {
                        Button(
                            onClick = {
                                val intent = BackgroundPermissionsHelper.batteryOptimizationIntent(context)
                                if (intent != null) {
                                    // A null intent from the helper means nothing is launched and
                                    // the click does nothing.
                                    context.startActivity(intent)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            content = SettingsScreenComposables.allowBatteryButtonText,
                        )
                    }
                    // Always available, and the helper's intent is started without a null check,
                    // unlike the battery intent above.
                    TextButton(
                        onClick = {
                            context.startActivity(BackgroundPermissionsHelper.appDetailsIntent(context))
                        },
                        modifier = Modifier.fillMaxWidth(),
                        content = SettingsScreenComposables.openAppSettingsButtonText,
                    )
                }
            }
        }
        item {
            // Disabled while locked, so neither typing nor paste can change the draft until the
            // PIN is accepted. Each edit clears the view model's previous paste feedback.
            OutlinedTextField(
                value = clientCodeDraft,
                onValueChange = {
                    clientCodeDraft = it
                    viewModel.clearFeedback()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLocked,
                label = SettingsScreenComposables.clientCodeLabel,
                placeholder = SettingsScreenComposables.clientCodePlaceholder,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                singleLine = true,
            )
            if (isLocked) {
                Text(
                    text = stringResource(R.string.setup_locked_note),
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Shown only after a successful unlock while a code is stored; pressing it returns the
            // screen to the locked state without touching the draft.
            if (supportUnlocked && !clientCodeStored.isBlank()) {
                Button(
                    onClick = { supportUnlocked = false },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    content = SettingsScreenComposables.relockButtonText,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Null clipboard text is treated as empty, and blank content is ignored so it
                // never wipes the draft. Otherwise the text is trimmed, for example "  ab12 \n"
                // becomes "ab12". Case is left as pasted, because the keyboard capitalization
                // option only affects typed input.
                Button(
                    onClick = {
                        val text = clipboard.getText()?.text
                        val value = text ?: ""
                        if (!value.isBlank()) {
                            clientCodeDraft = value.trim()
                            viewModel.clearFeedback()
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !isLocked,
                    content = SettingsScreenComposables.pasteClientCodeButtonText,
                )
                // The draft is handed over exactly as it stands, without trimming here, and any
                // outcome reaches the user only through pasteError or pasteOk.
                Button(
                    onClick = { viewModel.saveClientCode(clientCodeDraft) },
                    modifier = Modifier.weight(1f),
                    enabled = !isLocked,
                    content = SettingsScreenComposables.saveClientCodeButtonText,
                )
            }
        }
        // Error and success messages are separate flows, so each fades on its own; both can show
        // at once if the view model sets both.
        item {
            AnimatedVisibility(
                visible = pasteError != null,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // When the value turns null the exit fade still recomposes this content, so the
                // elvis shows empty text while it fades out.
                Text(
                    text = pasteError ?: "",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            AnimatedVisibility(
                visible = pasteOk != null,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Same fallback as the error text, for the success message during its fade-out.
                Text(
                    text = pasteOk ?: "",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
