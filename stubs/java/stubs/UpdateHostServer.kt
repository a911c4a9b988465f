// Stand-in for the update host: a small HTTP server on 127.0.0.1 that answers
// GET /api/mobile-app/version?versionCode=N from its own settings, as AppUpdateChecker reads it.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONObject

/**
 * Serves the version endpoint on an OS-chosen loopback port, building each JSON reply from the
 * current property values, so changes apply to later requests; close stops it without delay.
 */
class UpdateHostServer(
    var latestVersionCode: Int,
    var minimumVersionCode: Int,
    var latestVersionName: String,
    var downloadPageUrl: String = "http://127.0.0.1/download",
    var apkDownloadUrl: String = "http://127.0.0.1/download/app.apk",
    var releaseNotes: String = "",
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/mobile-app/version") { exchange ->
            val versionCode = Regex("versionCode=(\\d+)").find(exchange.requestURI.query.orEmpty())?.groupValues?.get(1)?.toInt()
            val (status, body) = if (versionCode == null) {
                400 to JSONObject().put("ok", false).put("error", "versionCode is required")
            } else {
                200 to JSONObject()
                    .put("ok", true)
                    .put("updateRequired", versionCode < minimumVersionCode)
                    .put("updateAvailable", versionCode < latestVersionCode)
                    .put("latestVersionName", latestVersionName)
                    .put("downloadPageUrl", downloadPageUrl)
                    .put("apkDownloadUrl", apkDownloadUrl)
                    .put("releaseNotes", releaseNotes)
            }
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /** The base URL to give AppUpdateViewModel.factory. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}
