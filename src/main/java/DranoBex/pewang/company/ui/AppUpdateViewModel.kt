/*
 * Fetches the update status for this app on a background thread and exposes it, with whether the
 * user has dismissed an optional update notice, as state flows. The first check runs when the view
 * model is created, and refresh can run it again; a result that requires an update clears an
 * earlier dismissal.
 */
package DranoBex.pewang.company.ui

import DranoBex.pewang.company.data.AppUpdateChecker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Checks via [updateCheckBaseUrl] whether an update is available for this app, compared to
 * [currentVersionCode].
 */
class AppUpdateViewModel(
    private val updateCheckBaseUrl: String,
    private val currentVersionCode: Int,
) : ViewModel() {
    /**
     * Stays null until the first check completes, and is set back to null whenever the checker
     * itself returns null.
     */
    private val _update = MutableStateFlow<AppUpdateChecker.Result?>(null)
    val update: StateFlow<AppUpdateChecker.Result?> = _update.asStateFlow()

    /** Whether the user dismissed the optional update notice. */
    private val _optionalDismissed = MutableStateFlow(false)
    val optionalDismissed: StateFlow<Boolean> = _optionalDismissed.asStateFlow()

    init {
        refresh()
    }

    fun dismissOptionalUpdate() {
        _optionalDismissed.value = true
    }

    fun refresh() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                AppUpdateChecker.check(updateCheckBaseUrl, currentVersionCode)
            }
            _update.value = result
            // Only a required update resets the flag, so a dismissed optional notice stays hidden
            // after later optional results but shows again once an update becomes required.
            if (result?.updateRequired == true) {
                _optionalDismissed.value = false
            }
        }
    }

    companion object {
        fun factory(updateCheckBaseUrl: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Whatever modelClass is requested, this builds an AppUpdateViewModel with a
                    // current version code of 14; the cast is unchecked.
                    return AppUpdateViewModel(updateCheckBaseUrl, 14) as T
                }
            }
        }
    }
}
