/*
 * Exposes the settings screen's state as StateFlows read from SettingsRepository and
 * FirebaseRuntime, and turns user actions into repository writes launched in viewModelScope. Each
 * save action first clears feedback, then validates or parses its input and writes settings. It
 * then sets pasteError or pasteOk to a localized message from the Application's resources.
 * Successful saves also notify PaymentSyncRepository by clearing its sync message and, after a
 * client-code or project change, requesting a rules sync or a refresh. A companion factory builds
 * the view model from its four dependencies.
 */
package DranoBex.pewang.company.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import DranoBex.pewang.company.R
import DranoBex.pewang.company.data.FirebaseRuntime
import DranoBex.pewang.company.data.FirestorePathParser
import DranoBex.pewang.company.data.PaymentSyncRepository
import DranoBex.pewang.company.data.SettingsRepository

class SettingsViewModel(
    application: Application,
    private val settingsRepository: SettingsRepository,
    private val paymentSyncRepository: PaymentSyncRepository,
    private val firebaseRuntime: FirebaseRuntime,
) : AndroidViewModel(application) {

    /**
     * Each repository flow is shared with WhileSubscribed(2_000), so upstream collection stops
     * only two seconds after the last collector leaves. Until the first emission, collectors see
     * the given initial value: an empty list, false, an empty string or AppDefault.
     */
    val manualPaths: StateFlow<List<String>> =
        settingsRepository.destinationPathsFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            emptyList(),
        )
    val effectivePaths: StateFlow<List<String>> =
        settingsRepository.effectiveDestinationPathsFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            emptyList(),
        )
    val useClientCodeMode: StateFlow<Boolean> =
        settingsRepository.useClientCodeModeFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            false,
        )
    val clientCode: StateFlow<String> =
        settingsRepository.clientCodeFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            "",
        )
    val useCustomProject: StateFlow<Boolean> =
        settingsRepository.useCustomProjectFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            false,
        )
    val storedProjectJson: StateFlow<String> =
        settingsRepository.customProjectJsonFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            "",
        )
    val cloudDisplay: StateFlow<FirebaseRuntime.CloudConnectionDisplay> =
        firebaseRuntime.cloudDisplay.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2_000),
            FirebaseRuntime.CloudConnectionDisplay.AppDefault,
        )

    /**
     * clearFeedback resets this and _pasteOk to null, so a non-null value marks a message from the
     * latest action.
     */
    private val _pasteError = MutableStateFlow<String?>(null)
    val pasteError: StateFlow<String?> = _pasteError

    private val _pasteOk = MutableStateFlow<String?>(null)
    val pasteOk: StateFlow<String?> = _pasteOk

    /**
     * Resolves the application through getApplication on every access, for loading string
     * resources.
     */
    private val app: Application
        get() = getApplication()

    /**
     * On a successful parse, client-code mode is turned off before the path is added, so a pasted
     * path switches the screen to manual locations.
     */
    fun addFromPaste(raw: String) {
        viewModelScope.launch {
            clearFeedback()
            FirestorePathParser.parseUserInput(raw)
                .onSuccess { path ->
                    // Storage failures get the generic message; parse failures keep their own.
                    runCatching {
                        settingsRepository.setUseClientCodeMode(false)
                        settingsRepository.addDestinationPath(path)
                    }
                        .onSuccess {
                            _pasteOk.value = app.getString(R.string.msg_saved_location)
                            paymentSyncRepository.clearSyncMessage()
                        }
                        .onFailure {
                            _pasteError.value = app.getString(R.string.msg_could_not_save_location)
                        }
                }
                .onFailure {
                    // A parse failure shows the parser's own exception message, falling back to
                    // the generic text when that message is null.
                    _pasteError.value =
                        it.message ?: app.getString(R.string.msg_could_not_save_location)
                }
        }
    }

    fun clearFeedback() {
        _pasteError.value = null
        _pasteOk.value = null
    }

    /**
     * Sets no feedback, and no failure from the repository is caught here.
     */
    fun remove(path: String) {
        viewModelScope.launch {
            settingsRepository.removeDestinationPath(path)
        }
    }

    /**
     * A null result from normalizeClientCode means the code is invalid, so the action stops before
     * anything is stored.
     */
    fun saveClientCode(raw: String) {
        viewModelScope.launch {
            clearFeedback()
            val code = SettingsRepository.normalizeClientCode(raw) ?: run {
                _pasteError.value = app.getString(R.string.msg_invalid_client_code)
                return@launch
            }
            val path = SettingsRepository.tenantCollectionPath(code)
            // The tenant path derived from the code is checked with the collection-path rules. A
            // code whose path fails those rules is rejected, and nothing is written.
            FirestorePathParser.validateCollectionPath(path)
                .onFailure {
                    _pasteError.value =
                        it.message ?: app.getString(R.string.msg_could_not_save_location)
                    return@launch
                }
            // The code is stored before the mode is enabled, so the new code is already saved when
            // client-code mode takes effect.
            settingsRepository.setClientCodeNormalized(code)
            settingsRepository.setUseClientCodeMode(true)
            paymentSyncRepository.syncProviderRulesFromCloudAsync()
            _pasteOk.value = app.getString(R.string.msg_saved_location)
            paymentSyncRepository.clearSyncMessage()
        }
    }

    fun saveCloudProject(useCustom: Boolean, json: String) {
        viewModelScope.launch {
            clearFeedback()
            // FirebaseRuntime decides whether the save succeeded and which message to show. A
            // failure shows its message or the generic connection error.
            val outcome = firebaseRuntime.applyAfterSettingsSave(useCustom, json)
            if (!outcome.success) {
                _pasteError.value =
                    outcome.message
                        ?: app.getString(R.string.msg_could_not_save_connection)
                return@launch
            }
            paymentSyncRepository.refreshAfterProjectSwitch()
            // The message shown is chosen in order: outcome.message first, then the restart hint
            // when restartRecommended is set, then the generic saved text. For example, success
            // with a null message and restartRecommended true shows msg_restart_app.
            _pasteOk.value =
                outcome.message
                    ?: if (outcome.restartRecommended) {
                        app.getString(R.string.msg_restart_app)
                    } else {
                        app.getString(R.string.msg_saved_connection)
                    }
        }
    }

    /**
     * Only switches the mode; it leaves feedback unchanged and does not notify payment sync.
     */
    fun setLocationMode(clientCodeMode: Boolean) {
        viewModelScope.launch {
            settingsRepository.setUseClientCodeMode(clientCodeMode)
        }
    }

    companion object {
        fun factory(
            application: Application,
            settingsRepository: SettingsRepository,
            paymentSyncRepository: PaymentSyncRepository,
            firebaseRuntime: FirebaseRuntime,
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // Builds a SettingsViewModel whatever modelClass is passed and casts it to T,
                // which is why the unchecked-cast warning is suppressed.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    SettingsViewModel(
                        application,
                        settingsRepository,
                        paymentSyncRepository,
                        firebaseRuntime,
                    ) as T
            }
    }
}
