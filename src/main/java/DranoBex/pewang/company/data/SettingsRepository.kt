/*
 * Keeps sync destinations, client-code mode, custom project settings and provider rules in one
 * Preferences DataStore. Each setting is exposed as a Flow mapped from the same data stream.
 * Setters are suspend functions that each edit one key. The add and remove helpers read the
 * current value with first() and then write the whole list back. effectiveDestinationPathsFlow
 * combines three of these flows to choose between the manual path list and a single tenant path
 * built from the client code.
 */
package DranoBex.pewang.company.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate yields one DataStore instance for this file name, with its file work on the IO
 * dispatcher. SupervisorJob keeps one failed child from cancelling the whole scope.
 */
private val Context.dataStore by preferencesDataStore(
    name = "payment-engine",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
)

class SettingsRepository(private val context: Context) {
    // All paths are stored as one newline-joined string, so a path containing a line break would
    // read back split in two.
    private val destinationsKey = stringPreferencesKey("sync_destinations_newline")
    private val useCustomProjectKey = booleanPreferencesKey("use_custom_project_file")
    private val customProjectJsonKey = stringPreferencesKey("custom_project_json")
    private val useClientCodeModeKey = booleanPreferencesKey("use_client_code_mode")
    private val clientCodeKey = stringPreferencesKey("client_code_normalized")
    private val providerRulesJsonKey = stringPreferencesKey("provider_rules_json")

    // Splits the string into lines, trims each one and drops empties. A missing key therefore
    // reads as an empty list.
    val destinationPathsFlow = context.dataStore.data.map { prefs ->
        val raw = prefs[destinationsKey].orEmpty()
        raw.lines().map { it.trim() }.filter { it.isNotEmpty() }
    }

    val useClientCodeModeFlow = context.dataStore.data.map { prefs ->
        prefs[useClientCodeModeKey] == true
    }

    val clientCodeFlow = context.dataStore.data.map { prefs ->
        prefs[clientCodeKey].orEmpty()
    }

    // In client-code mode the manual paths are ignored. For example, code "acme" yields
    // ["clients/acme/mpesa_inbox"], and a blank code yields no destinations at all.
    val effectiveDestinationPathsFlow = combine(
        useClientCodeModeFlow,
        clientCodeFlow,
        destinationPathsFlow
    ) { clientMode, clientCode, manualPaths ->
        if (!clientMode) {
            return@combine manualPaths
        }

        val normalized = clientCode.trim()
        if (normalized.isEmpty()) emptyList() else listOf(tenantCollectionPath(normalized))
    }

    val useCustomProjectFlow = context.dataStore.data.map { prefs ->
        prefs[useCustomProjectKey] == true
    }

    val customProjectJsonFlow = context.dataStore.data.map { prefs ->
        prefs[customProjectJsonKey].orEmpty()
    }

    val providerRulesFlow = context.dataStore.data.map { prefs ->
        ProviderRuleCodec.decode(prefs[providerRulesJsonKey].orEmpty())
    }

    // Overwrites the whole list. An empty list stores an empty string, which reads back as no
    // paths.
    suspend fun setDestinationPaths(paths: List<String>) {
        context.dataStore.edit { prefs ->
            prefs[destinationsKey] = paths.joinToString(separator = "\n")
        }
    }

    suspend fun addDestinationPath(path: String) {
        // The path is validated first, and its normalized form is what gets compared and stored. A
        // failed validation throws from getOrThrow before anything is written.
        val normalized = FirestorePathParser.validateCollectionPath(path).getOrThrow()
        val mutable = currentPaths().toMutableList()
        // A duplicate is not appended, but the unchanged list is still written back.
        if (!mutable.contains(normalized)) {
            mutable.add(normalized)
        }
        setDestinationPaths(mutable)
    }

    suspend fun removeDestinationPath(path: String) {
        // Matches stored strings exactly, so the caller must pass the path as it appears in the
        // list.
        val updated = currentPaths().filterNot { it == path }
        setDestinationPaths(updated)
    }

    suspend fun setUseClientCodeMode(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[useClientCodeModeKey] = enabled
        }
    }

    // The code is stored exactly as given; normalizeClientCode is not applied here.
    suspend fun setClientCodeNormalized(clientCode: String) {
        context.dataStore.edit { prefs ->
            prefs[clientCodeKey] = clientCode
        }
    }

    // Returns the trimmed code only when client-code mode is on and the code is non-blank;
    // otherwise it returns null.
    suspend fun currentDocumentClientKey(): String? {
        val enabled = useClientCodeModeFlow.first()
        if (!enabled) {
            return null
        }

        return clientCodeFlow.first().trim().ifBlank { null }
    }

    suspend fun setUseCustomProject(enabled: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[useCustomProjectKey] = enabled
        }
    }

    suspend fun setCustomProjectJson(json: String) {
        context.dataStore.edit { prefs ->
            prefs[customProjectJsonKey] = json
        }
    }

    suspend fun currentPaths(): List<String> = destinationPathsFlow.first()

    suspend fun currentEffectivePaths(): List<String> = effectiveDestinationPathsFlow.first()

    suspend fun setProviderRules(rules: List<ProviderParsingRule>) {
        context.dataStore.edit { prefs ->
            prefs[providerRulesJsonKey] = ProviderRuleCodec.encode(rules)
        }
    }

    // Appends without checking for an existing id. removeProviderRule then drops every rule that
    // shares the given id.
    suspend fun addProviderRule(rule: ProviderParsingRule) {
        val current = currentProviderRules().toMutableList()
        current.add(rule)
        setProviderRules(current)
    }

    suspend fun removeProviderRule(ruleId: String) {
        val filtered = currentProviderRules().filterNot { it.id == ruleId }
        setProviderRules(filtered)
    }

    suspend fun currentProviderRules(): List<ProviderParsingRule> = providerRulesFlow.first()

    companion object {
        const val TENANT_ROOT_COLLECTION = "clients"
        const val TENANT_MPESA_SUBCOLLECTION = "mpesa_inbox"

        // Matches 1 to 64 characters drawn from lowercase letters, digits, underscore and hyphen,
        // where the first and last must be a letter or digit. For example, "a" and "shop-1" match,
        // while "-a" and "a_" do not.
        private val CLIENT_CODE_REGEX = Regex("^[a-z0-9][a-z0-9_-]{0,62}[a-z0-9]$|^[a-z0-9]$")

        fun normalizeClientCode(input: String): String? {
            // Trims the input and lowercases it with Locale.US before matching, so " Shop-1 "
            // becomes "shop-1". Any input that fails the pattern returns null.
            val normalized = input.trim().lowercase(Locale.US)
            return normalized.takeIf { it.isNotEmpty() && CLIENT_CODE_REGEX.matches(it) }
        }

        fun tenantCollectionPath(normalizedClientCode: String): String {
            return "$TENANT_ROOT_COLLECTION/$normalizedClientCode/$TENANT_MPESA_SUBCOLLECTION"
        }
    }
}
