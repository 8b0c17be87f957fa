package com.bellaria.ocpos.tableorder.update

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Self-update for OCPOS-TableOrder:
 *
 *   1. poll [UPDATE_MANIFEST_URL]
 *   2. compare [Manifest.versionCode] with our own
 *   3. download the APK
 *   4. verify its SHA-256 digest against the manifest, when one is given
 */
object AppUpdater {

    private const val UPDATE_MANIFEST_URL =
        "https://updates.example/apps/ocpos-tableorder/latest.json"

    /** Context used for package-info and cache-directory lookups. */
    lateinit var appContext: Context

    /** Parsed update-manifest entry. */
    data class Manifest(
        val versionCode: Int,
        val versionName: String,
        /** URL of the APK asset. */
        val apkUrl: String,
        /** Hex SHA-256 of the APK, from the manifest. */
        val sha256: String,
        val sizeBytes: Long,
        val minVersionCode: Int,
        val notes: String,
    )

    sealed class State {
        /** Initial state. */
        object Idle : State()

        /** A check is in flight. */
        object Checking : State()

        /** [manifest] is newer than the installed versionCode. */
        data class Available(val manifest: Manifest) : State()

        /** APK download in flight. */
        data class Downloading(val manifest: Manifest, val progress: Float) : State()

        /** Downloaded + digest-verified APK; ready for hand-off. */
        data class ReadyToInstall(val manifest: Manifest, val file: File) : State()

        /** Latest check: the installed build is current. */
        data class UpToDate(val checkedAtMs: Long) : State()

        /** The most recent check or download failed. */
        data class Error(
            val message: String,
            val manifest: Manifest?,
        ) : State()
    }

    private val currentState = mutableStateOf<State>(State.Idle)

    val state: State get() = currentState.value

    /**
     * versionName of the build the user is currently running. Used in the
     * `User-Agent` header. Reads from PackageManager; falls back to `-` on failure.
     */
    fun getInstalledVersionName(): String = try {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: "-"
    } catch (_: Throwable) {
        "-"
    }

    /**
     * Fetch the raw update manifest text. Throws on network failure or a
     * non-2xx response.
     */
    fun httpGetText(): String {
        val conn = open(UPDATE_MANIFEST_URL)
        return try {
            val rc = conn.responseCode
            if (rc !in 200..299) throw IllegalStateException("HTTP $rc")
            conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Download [url] to [file]. Streams the body, reporting bytes read and
     * the total length through [onProgress].
     */
    fun httpDownload(url: String, file: File, onProgress: (Long, Long) -> Unit) {
        val conn = open(url)
        try {
            val rc = conn.responseCode
            if (rc !in 200..299) throw IllegalStateException("HTTP $rc")
            val total = conn.contentLengthLong // -1 if unknown
            conn.inputStream.use { input ->
                FileOutputStream(file).use { out ->
                    val buf = ByteArray(65_536)
                    var read: Int
                    var done = 0L
                    val step = 256 * 1024 // report in ~256 KiB steps
                    var nextMark = step.toLong()
                    while (input.read(buf).also { read = it } >= 0) {
                        out.write(buf, 0, read)
                        done += read
                        if (done >= nextMark) {
                            onProgress(done, total)
                            nextMark = done + step
                        }
                    }
                    onProgress(done, total)
                }
            }
        } finally {
            conn.disconnect()
        }
    }

    /** Open a GET connection with timeouts and no-cache headers. */
    fun open(url: String): HttpURLConnection {
        return (java.net.URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 60_000
            instanceFollowRedirects = true
            setRequestProperty("Cache-Control", "no-cache")
            setRequestProperty("User-Agent", "ocpos-tableorder/${getInstalledVersionName()}")
        }
    }

    /** Lowercase hex SHA-256 of [file]. */
    fun sha256Of(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(65_536)
            var n: Int
            while (input.read(buf).also { n = it } >= 0) {
                md.update(buf, 0, n)
            }
        }
        val bytes = md.digest()
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) sb.append("%02x".format(b))
        return sb.toString()
    }

    /**
     * Check the update manifest for a newer build. A ready-to-install APK
     * for the same versionCode is kept rather than replaced.
     */
    suspend fun check() {
        val previous = currentState.value
        val prevReady = previous as? State.ReadyToInstall
        if (previous !is State.ReadyToInstall) {
            setState(State.Checking)
        }

        val text = withContext(Dispatchers.IO) {
            runCatching { parse(httpGetText()) }
        }

        text.fold(
            onSuccess = { manifest ->
                // If we're already sitting on a downloaded-and-verified APK
                // built from THIS exact manifest, preserve that state.
                val next = if (
                    prevReady != null && prevReady.manifest.versionCode == manifest.versionCode
                ) {
                    prevReady
                } else {
                    val installed = try {
                        val pi = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            pi.longVersionCode.toInt()
                        } else {
                            @Suppress("DEPRECATION")
                            pi.versionCode
                        }
                    } catch (_: Throwable) {
                        0
                    }
                    if (manifest.versionCode > installed) {
                        State.Available(manifest)
                    } else {
                        State.UpToDate(System.currentTimeMillis())
                    }
                }
                setState(next)
            },
            onFailure = { e ->
                Log.e("AppUpdater", "update check failed: $UPDATE_MANIFEST_URL", e)
                setState(
                    prevReady ?: State.Error(
                        message = "Could not check for updates. ${e.message ?: ""}".trim(),
                        manifest = null,
                    )
                )
            },
        )
    }

    /**
     * Download → digest-verify for the manifest held by the Available,
     * Downloading, ReadyToInstall or Error state. No-op if no manifest is staged.
     *
     * If the manifest carries a [Manifest.sha256], the downloaded file is
     * re-hashed and refused on mismatch.
     */
    suspend fun download() {
        val m = when (val s = currentState.value) {
            is State.Available -> s.manifest
            is State.Downloading -> s.manifest
            is State.ReadyToInstall -> s.manifest
            is State.Error -> s.manifest
            else -> null
        } ?: return

        setState(State.Downloading(m, 0f))

        val version = m.versionName.ifBlank { m.versionCode.toString() }
        val dir = File(appContext.cacheDir, "updates").apply { mkdirs() }
        val out = File(dir, "ocpos-tableorder-$version.apk")

        val result = withContext(Dispatchers.IO) {
            runCatching {
                httpDownload(m.apkUrl, out, progressReporter(m))
                if (m.sha256.isNotBlank()) {
                    val actual = sha256Of(out)
                    if (actual != m.sha256) {
                        out.delete()
                        throw IllegalStateException(
                            "Downloaded file is corrupted (checksum mismatch)."
                        )
                    }
                }
                out
            }
        }

        result.fold(
            onSuccess = { apk ->
                setState(State.ReadyToInstall(m, apk))
            },
            onFailure = { e ->
                Log.e("AppUpdater", "update download failed: ${m.apkUrl}", e)
                setState(State.Error(e.message ?: "Download failed.", m))
            },
        )
    }

    private fun progressReporter(m: Manifest): (Long, Long) -> Unit {
        return { downloaded, total ->
            val pct = if (total > 0) {
                (downloaded.toFloat() / total.toFloat()).coerceIn(0f, 1f)
            } else 0f
            currentState.value = State.Downloading(m, pct)
        }
    }

    fun setState(s: State) {
        currentState.value = s
    }

}
