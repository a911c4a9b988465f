/*
 * Asks a backend over HTTP GET whether the given versionCode must or may be updated, and turns the
 * JSON reply into a Result. check builds the URL, reads the body, rejects non-2xx status and hands
 * the body to parseResponse. Any failure, including a parse error or a server-reported error, is
 * logged and returned as null rather than thrown.
 */
package DranoBex.pewang.company.data

import android.util.Log
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checks the backend for a required or optional APK update.
 */
object AppUpdateChecker {
    private const val TAG = "AppUpdateChecker"
    /**
     * check blocks for up to these limits while connecting and while reading.
     */
    private const val CONNECT_TIMEOUT_MS = 5_000
    private const val READ_TIMEOUT_MS = 8_000

    data class Result(
        val updateRequired: Boolean,
        val updateAvailable: Boolean,
        val latestVersionName: String,
        val downloadPageUrl: String,
        val apkDownloadUrl: String,
        val releaseNotes: String
    )

    fun check(baseUrl: String, versionCode: Int): Result? {
        /**
         * Trailing slashes are dropped, so "base/" and "base" both give "base/api/..."; a blank
         * base returns null without any request.
         */
        val base = baseUrl.trim().trimEnd('/')
        if (base.isBlank()) return null
        val url = "$base/api/mobile-app/version?versionCode=$versionCode"
        return runCatching {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = CONNECT_TIMEOUT_MS
            conn.readTimeout = READ_TIMEOUT_MS
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("Connection", "close")
            try {
                val code = conn.responseCode
                val body = if (code in 200..299) {
                    conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
                } else {
                    conn.errorStream?.bufferedReader(Charsets.UTF_8)?.readText().orEmpty()
                }
                // The error body, capped at 120 characters, only reaches the log message; the
                // caller still gets null.
                if (code !in 200..299) error("HTTP $code ${body.take(120)}")
                parseResponse(body)
            } finally {
                conn.disconnect()
            }
        }.onFailure { Log.w(TAG, "Version check failed", it) }.getOrNull()
    }

    internal fun parseResponse(json: String): Result {
        val o = JSONObject(json)
        // A missing ok counts as true, and ok false without an error field still parses, with
        // absent fields becoming false or "".
        if (!o.optBoolean("ok", true) && o.has("error")) {
            error(o.optString("error"))
        }
        return Result(
            updateRequired = o.optBoolean("updateRequired", false),
            updateAvailable = o.optBoolean("updateAvailable", false),
            latestVersionName = o.optString("latestVersionName", ""),
            downloadPageUrl = o.optString("downloadPageUrl", ""),
            apkDownloadUrl = o.optString("apkDownloadUrl", ""),
            releaseNotes = o.optString("releaseNotes", "")
        )
    }
}
