/*
 * Asks for the SMS permissions, plus the notification permission on Android 13 and later, and
 * starts a foreground SMS monitor service once it may post notifications. It then hosts the
 * Compose UI inside an update gate, which re-checks for app updates every time the activity
 * resumes. Inside the gate, a four-tab bottom bar switches between the payments, agent, archive
 * and settings screens. View models are built from repositories held on the application object,
 * and one payments view model serves two of the tabs. A change to the destination paths refreshes
 * the payments listener, and each sync message from the repository is shown once as a snackbar and
 * then cleared.
 */
package DranoBex.pewang.company

import DranoBex.pewang.company.service.SmsMonitorForegroundService
import DranoBex.pewang.company.ui.AppUpdateViewModel
import DranoBex.pewang.company.ui.ArchiveViewModel
import DranoBex.pewang.company.ui.ForceUpdateGate
import DranoBex.pewang.company.ui.PaymentsViewModel
import DranoBex.pewang.company.ui.SettingsViewModel
import DranoBex.pewang.company.ui.screens.ArchiveRoute
import DranoBex.pewang.company.ui.screens.PaymentsInboxMode
import DranoBex.pewang.company.ui.screens.PaymentsRoute
import DranoBex.pewang.company.ui.screens.SettingsRoute
import DranoBex.pewang.company.ui.theme.MpesaAgentRed
import DranoBex.pewang.company.ui.theme.DranoBexTheme
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.core.content.ContextCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

class MainActivity : ComponentActivity() {
    /**
     * The launcher is registered in a property initializer because AndroidX requires registration
     * before the activity is started. Its callback ignores which permissions were granted and just
     * retries the service start, which does its own notification check.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            startMonitorServiceWhenReady()
        }

    private fun requestSmsPermissionIfNeeded() {
        val permissions =
            mutableListOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // never ask for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Only permissions not yet granted are requested. For example, if RECEIVE_SMS is granted
        // but READ_SMS is not, the dialog asks for READ_SMS alone, plus notifications on API 33
        // and later.
        val missing =
            permissions.filter {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
        // When everything is already granted, no request is launched, so the launcher is never
        // called with an empty array.
        if (missing.isEmpty()) return
        permissionLauncher.launch(missing.toTypedArray())
    }

    /**
     * SMS permissions are not checked here. On API 33 and later, the start is skipped until
     * notifications are allowed; below API 33 the service is started without any check.
     */
    private fun startMonitorServiceWhenReady() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationGranted =
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED
            if (!notificationGranted) return
        }
        SmsMonitorForegroundService.start(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The permission dialog is asynchronous. The direct start on the next line covers the case
        // where permissions were granted earlier, and the launcher callback covers grants made in
        // the dialog. Both run on every creation, including after a configuration change.
        requestSmsPermissionIfNeeded()
        startMonitorServiceWhenReady()
        // This cast throws ClassCastException unless the application class is
        // PayConfirmApplication.
        val app = application as PayConfirmApplication

        setContent {
            DranoBexTheme {
                val updateVm: AppUpdateViewModel =
                    viewModel(factory = AppUpdateViewModel.factory("https://update-host.example"))
                val update by updateVm.update.collectAsState()
                val optionalDismissed by updateVm.optionalDismissed.collectAsState()
                val lifecycleOwner = LocalLifecycleOwner.current
                // repeatOnLifecycle(RESUMED) runs the block on each resume and cancels it on
                // pause, so the update check repeats on every return to the foreground, not only
                // at launch.
                LaunchedEffect(lifecycleOwner) {
                    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        updateVm.refresh()
                    }
                }
                // After the optional update has been dismissed, null is passed in place of the
                // dismiss callback.
                ForceUpdateGate(
                    info = update,
                    onDismissOptional = if (!optionalDismissed) {
                        { updateVm.dismissOptionalUpdate() }
                    } else {
                        null
                    },
                ) {
                val navController = rememberNavController()
                val snackbarHostState = remember { SnackbarHostState() }
                // viewModel() scopes these to the activity, so they survive recomposition and
                // configuration changes, and every destination below receives the same instances.
                val paymentsVm: PaymentsViewModel =
                    viewModel(factory = PaymentsViewModel.factory(app.paymentSyncRepository))
                val settingsVm: SettingsViewModel =
                    viewModel(
                        factory =
                            SettingsViewModel.factory(
                                application,
                                app.settingsRepository,
                                app.paymentSyncRepository,
                                app.firebaseRuntime,
                            ),
                    )
                val archiveVm: ArchiveViewModel =
                    viewModel(factory = ArchiveViewModel.factory(app.paymentSyncRepository))
                // Until the flow emits, paths is empty, so the payments screens are first told
                // that no destination paths exist.
                val paths by app.settingsRepository.effectiveDestinationPathsFlow.collectAsStateWithLifecycle(
                    initialValue = emptyList(),
                )
                // This effect is keyed on the list, so it runs once for the initial empty value
                // and again whenever the effective paths change.
                LaunchedEffect(paths) {
                    paymentsVm.refreshListener()
                }
                val syncNotice by app.paymentSyncRepository.syncMessage.collectAsState()
                // A null message returns at once. showSnackbar suspends until the snackbar is
                // dismissed or times out, and only then is the message cleared. Clearing resets
                // the key to null, so a later message with the same text still counts as a new key
                // and is shown again.
                LaunchedEffect(syncNotice) {
                    val msg = syncNotice ?: return@LaunchedEffect
                    snackbarHostState.showSnackbar(msg)
                    app.paymentSyncRepository.clearSyncMessage()
                }

                Scaffold(
                    bottomBar = {
                        val backStack by navController.currentBackStackEntryAsState()
                        val route = backStack?.destination?.route ?: "payments"
                        NavigationBar {
                            NavigationBarItem(
                                selected = route == "payments",
                                onClick = { navController.navigate("payments") { launchSingleTop = true } },
                                icon = { Text("P") },
                                label = { Text("Payments") },
                            )
                            NavigationBarItem(
                                selected = route == "agent",
                                onClick = { navController.navigate("agent") { launchSingleTop = true } },
                                icon = {
                                    Text(
                                        "M",
                                        color =
                                            if (route == "agent") {
                                                MpesaAgentRed
                                            } else {
                                                MaterialTheme.colorScheme.onSurfaceVariant
                                            },
                                    )
                                },
                                label = { Text("Agent") },
                            )
                            NavigationBarItem(
                                selected = route == "archive",
                                onClick = { navController.navigate("archive") { launchSingleTop = true } },
                                icon = { Text("R") },
                                label = { Text("Archive") },
                            )
                            NavigationBarItem(
                                selected = route == "settings",
                                onClick = { navController.navigate("settings") { launchSingleTop = true } },
                                icon = { Text("S") },
                                label = { Text("Settings") },
                            )
                        }
                    },
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                ) { innerPadding ->
                    NavHost(
                        navController = navController,
                        startDestination = "payments",
                        modifier = Modifier.padding(innerPadding),
                    ) {
                        composable("payments") {
                            // The payments and agent routes share one view model and differ only
                            // in inboxMode. The settings link here navigates without
                            // launchSingleTop, unlike the tab clicks.
                            PaymentsRoute(
                                paymentsVm,
                                paths.isNotEmpty(),
                                onOpenSettings = { navController.navigate("settings") },
                                inboxMode = PaymentsInboxMode.STANDARD,
                            )
                        }
                        composable("agent") {
                            PaymentsRoute(
                                paymentsVm,
                                paths.isNotEmpty(),
                                onOpenSettings = { navController.navigate("settings") },
                                inboxMode = PaymentsInboxMode.AGENT,
                            )
                        }
                        // Settings and archive each get their activity-scoped view model, so their
                        // state is kept while the user switches tabs.
                        composable("settings") { SettingsRoute(settingsVm) }
                        composable("archive") { ArchiveRoute(archiveVm) }
                    }
                }
            }
            }
        }
    }
}
