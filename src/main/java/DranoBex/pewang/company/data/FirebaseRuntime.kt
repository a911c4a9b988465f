/*
 * Decides whether Firebase calls go to the app's default project or to a named secondary
 * FirebaseApp built from a pasted google-services JSON. Settings held by SettingsRepository are
 * read once at startup by initializeFromStoredSettings, or saved and applied right away by
 * applyAfterSettingsSave. Both set the volatile mode, and auth() and firestore() read it on every
 * call to pick an instance. A named FirebaseApp can be registered only once per process, so a
 * second initialization throws IllegalStateException. The code treats that as already being in
 * custom mode.
 */
package DranoBex.pewang.company.data

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Holds the active Firebase instances for this process. Switches between the app's bundled project
 * and a custom project parsed from a pasted google-services `.json`. A named secondary [FirebaseApp]
 * is used when custom mode is enabled.
 */
class FirebaseRuntime(
    private val application: Application,
    private val settingsRepository: SettingsRepository
) {
    enum class ActiveMode {
        BUNDLED,
        CUSTOM
    }

    data class ApplyOutcome(
        val success: Boolean,
        val restartRecommended: Boolean,
        val message: String? = null
    )

    /**
     * Volatile so that a mode written from a coroutine is seen by callers of auth() and
     * firestore() on other threads. It stays BUNDLED until one of the apply methods runs.
     */
    @Volatile
    private var mode: ActiveMode = ActiveMode.BUNDLED

    /**
     * Recomputed whenever either setting emits. For example, enabled with a blank file gives
     * CustomIncomplete, and disabled gives AppDefault whatever JSON is stored.
     */
    val cloudDisplay: Flow<CloudConnectionDisplay> =
        combine(
            settingsRepository.useCustomProjectFlow,
            settingsRepository.customProjectJsonFlow
        ) { enabled, json ->
            when {
                !enabled -> CloudConnectionDisplay.AppDefault
                json.isBlank() -> CloudConnectionDisplay.CustomIncomplete
                else -> CloudConnectionDisplay.CustomConnected(
                    GoogleServicesJsonParser.parseProjectId(json)
                )
            }
        }

    fun activeMode(): ActiveMode = mode

    private fun getCustomApp(): FirebaseApp? =
        runCatching { FirebaseApp.getInstance(CUSTOM_APP_NAME) }.getOrNull()

    /**
     * Startup path. With markCustomBestEffort a duplicate registration is not rethrown; instead
     * the mode follows whether the named app already exists.
     */
    private fun applyCustomOptions(jsonText: String, markCustomBestEffort: Boolean) {
        val parsed = GoogleServicesJsonParser.parseToFirebaseOptions(
            jsonText,
            application.packageName
        )
        parsed.fold(
            onSuccess = { options ->
                try {
                    FirebaseApp.initializeApp(application, options, CUSTOM_APP_NAME)
                    mode = ActiveMode.CUSTOM
                } catch (e: IllegalStateException) {
                    if (markCustomBestEffort) {
                        // When the named app is already registered, it keeps the options it was
                        // first created with, even if they differ from jsonText.
                        mode = if (getCustomApp() != null) ActiveMode.CUSTOM else ActiveMode.BUNDLED
                    } else {
                        throw e
                    }
                }
            },
            onFailure = { e ->
                Log.e(TAG, "Stored custom JSON invalid, falling back to bundled", e)
                mode = ActiveMode.BUNDLED
            }
        )
    }

    /**
     * Persists settings, then initializes the custom [FirebaseApp] if enabled, or switches back to
     * bundled.
     */
    suspend fun applyAfterSettingsSave(
        enabled: Boolean,
        jsonRaw: String
    ): ApplyOutcome {
        // Both settings are saved before any validation, so a blank or unparsable file is still
        // stored and enabled. The next startup will then try it again.
        settingsRepository.setUseCustomProject(enabled)
        // The trimmed text is what gets stored, but parsing below uses the untrimmed jsonRaw.
        settingsRepository.setCustomProjectJson(jsonRaw.trim())

        if (!enabled) {
            mode = ActiveMode.BUNDLED
            return ApplyOutcome(success = true, restartRecommended = false)
        }

        // Mode falls back to bundled while the enabled flag stays saved, so cloudDisplay reports
        // CustomIncomplete.
        if (jsonRaw.isBlank()) {
            mode = ActiveMode.BUNDLED
            return ApplyOutcome(
                false,
                restartRecommended = false,
                "Paste the full connection file first, or turn off the custom option."
            )
        }

        val parsed = GoogleServicesJsonParser.parseToFirebaseOptions(
            jsonRaw,
            application.packageName
        )
        return parsed.fold(
            onSuccess = { options ->
                try {
                    FirebaseApp.initializeApp(application, options, CUSTOM_APP_NAME)
                    mode = ActiveMode.CUSTOM
                    ApplyOutcome(true, restartRecommended = false)
                } catch (e: IllegalStateException) {
                    Log.w(TAG, "Custom app already initialized in this process", e)
                    mode = ActiveMode.CUSTOM
                    ApplyOutcome(
                        success = true,
                        restartRecommended = true,
                        message = "File saved. Fully close this app and open it again so the new connection applies everywhere."
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to initialize custom app", e)
                    mode = ActiveMode.BUNDLED
                    ApplyOutcome(
                        false,
                        restartRecommended = false,
                        "Could not apply that file. Ask support for help."
                    )
                }
            },
            onFailure = { e ->
                mode = ActiveMode.BUNDLED
                ApplyOutcome(
                    false,
                    restartRecommended = false,
                    e.message ?: "That file does not look right. Ask support to resend the mobile app file."
                )
            }
        )
    }

    fun auth(): FirebaseAuth =
        when (mode) {
            // Mode can be CUSTOM while the named app lookup fails. In that case the default
            // instance is returned instead of throwing.
            ActiveMode.CUSTOM -> {
                val app = getCustomApp()
                if (app != null) {
                    FirebaseAuth.getInstance(app)
                        ?: FirebaseAuth.getInstance()
                } else {
                    FirebaseAuth.getInstance()
                }
            }
            ActiveMode.BUNDLED -> FirebaseAuth.getInstance()
        }

    fun firestore(): FirebaseFirestore =
        when (mode) {
            // Same lookup and fallback as auth(), so both always point at the same project for a
            // given mode.
            ActiveMode.CUSTOM -> {
                val app = getCustomApp()
                if (app != null) {
                    FirebaseFirestore.getInstance(app)
                        ?: FirebaseFirestore.getInstance()
                } else {
                    FirebaseFirestore.getInstance()
                }
            }
            ActiveMode.BUNDLED -> FirebaseFirestore.getInstance()
        }

    /**
     * Applies the stored custom project settings, falling back to the bundled project when custom
     * mode is off or no file is stored.
     */
    suspend fun initializeFromStoredSettings() {
        // first() takes only the current stored value of each flow. Later changes are not followed
        // here.
        val enabled = settingsRepository.useCustomProjectFlow.first()
        val json = settingsRepository.customProjectJsonFlow.first()
        if (enabled && json.isNotBlank()) {
            applyCustomOptions(json, markCustomBestEffort = true)
        } else {
            mode = ActiveMode.BUNDLED
        }
    }

    companion object {
        /**
         * The same name is used to register the app and to look it up in getCustomApp.
         */
        const val CUSTOM_APP_NAME: String = "payconfirm_custom"

        private const val TAG = "FirebaseRuntime"
    }

    sealed class CloudConnectionDisplay {
        data object AppDefault : CloudConnectionDisplay()

        data object CustomIncomplete : CloudConnectionDisplay()

        data class CustomConnected(val projectId: String?) : CloudConnectionDisplay()
    }
}
