package DranoBex.pewang.company.data

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Runs on IO. SupervisorJob keeps one failing child from cancelling the store's scope.
 */
private val Context.dataStore by preferencesDataStore(
    name = "payment-engine",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
)
