/*
 * Turns pasted google-services.json text into what a Firebase app needs. parseProjectId only peeks
 * at the project id and gives null when the text does not parse or the id is blank.
 * parseToFirebaseOptions does the full read, matches the client by exact package name, and wraps
 * every problem in a failed Result whose message is written for the user.
 */
package DranoBex.pewang.company.data

import com.google.firebase.FirebaseOptions
import org.json.JSONObject

/**
 * Reads a pasted google-services.json: project_info gives the project, and the client entry whose
 * android_client_info.package_name is this app's gives the app id and API key.
 */
object GoogleServicesJsonParser {
    fun parseProjectId(json: String): String? =
        runCatching { JSONObject(json).getJSONObject("project_info").optString("project_id") }
            .getOrNull()?.ifBlank { null }

    fun parseToFirebaseOptions(json: String, packageName: String): Result<FirebaseOptions> = runCatching {
        // A syntax error is swapped for the user-facing message; the outer runCatching then turns
        // that throw into the failed Result.
        val root = runCatching { JSONObject(json) }
            .getOrElse { throw IllegalArgumentException("That is not a connection file. Paste the whole google-services.json text.") }
        val project = root.optJSONObject("project_info")
        val projectId = project?.optString("project_id").orEmpty()
        if (projectId.isBlank()) throw IllegalArgumentException("The connection file names no project.")
        val clients = root.optJSONArray("client")
        // A missing client array gives zero entries, so this reaches the no-entry error instead of
        // failing on null. The first entry whose package name matches wins.
        val client = (0 until (clients?.length() ?: 0)).map { clients!!.getJSONObject(it) }.firstOrNull {
            it.optJSONObject("client_info")?.optJSONObject("android_client_info")?.optString("package_name") == packageName
        } ?: throw IllegalArgumentException("The connection file has no entry for this app ($packageName).")
        val appId = client.getJSONObject("client_info").optString("mobilesdk_app_id")
        val apiKey = client.optJSONArray("api_key")?.optJSONObject(0)?.optString("current_key").orEmpty()
        if (appId.isBlank() || apiKey.isBlank()) throw IllegalArgumentException("The connection file lacks this app's id or key.")
        FirebaseOptions.Builder()
            .setApplicationId(appId)
            .setApiKey(apiKey)
            .setProjectId(projectId)
            .setGcmSenderId(project!!.optString("project_number").ifBlank { null })
            .setStorageBucket(project.optString("storage_bucket").ifBlank { null })
            .build()
    }
}
