/*
 * Sends JSON POST requests to the table-ordering backend at the base URL held in the settings
 * object and turns each reply into a JSON object or an exception. Every endpoint method goes
 * through post, which adds the token and device id only when auth is true. pair must succeed
 * first, because it stores the token; until then every authenticated call throws Unregistered
 * before any request is sent. Error statuses other than 401 or 403 become ApiError, built from the
 * error body when it parses as JSON.
 */
package com.bellaria.ocpos.tableorder.net

import com.bellaria.ocpos.tableorder.data.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Charsets

/**
 * QRテーブル注文APIクライアント。
 * 端末トークンは X-Table-Token ヘッダ。401/403はUnregistered（再ペアリング要）。
 */
class TableApi(private val delegate: AppSettings) {

    /**
     * Raised both when no token is stored and when the server answers 401 or 403.
     */
    class Unregistered : Exception("tablet is not registered")
    /**
     * code is empty and message reads like "HTTP 500" only when the error body is not JSON.
     */
    class ApiError(val code: String, override val message: String) : Exception(message)

    suspend fun post(path: String, auth: Boolean, body: JSONObject): JSONObject =
        withContext(Dispatchers.IO) {
            val url = URL(delegate.baseUrl.trimEnd('/') + path)
            val conn = url.openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                conn.connectTimeout = 15000
                conn.readTimeout = 15000
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("X-App-Version", "0.1.9")
                if (auth) {
                    // Checked before the body is written, so nothing reaches the server without a
                    // token.
                    val t = delegate.token ?: throw Unregistered()
                    conn.setRequestProperty("X-Table-Token", t)
                    conn.setRequestProperty("X-Device-Id", delegate.deviceId)
                }
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                val code = conn.responseCode
                val stream = if (code in 200..299) conn.inputStream else conn.errorStream
                // A null error stream leaves text empty instead of failing.
                val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
                if (code !in 200..299) {
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) throw Unregistered()
                    val j = runCatching { JSONObject(text) }.getOrNull()
                    throw ApiError(j?.optString("code") ?: "", j?.optString("message") ?: "HTTP $code")
                }
                // An empty or non-JSON success body yields an empty object.
                runCatching { JSONObject(text) }.getOrDefault(JSONObject())
            } finally {
                // 成功・失敗どちらでも接続を閉じる
                conn.disconnect()
            }
        }

    suspend fun pair(code: String): TableContext.Table {
        val r = post("/pair", false, json("code" to code, "deviceId" to delegate.deviceId))
        // getString throws if the reply has no token, before anything is stored in the settings.
        val token = r.getString("token")
        val table = TableContext.Table(r)
        delegate.setRegisteredTable(table)
        delegate.token = token
        return table
    }

    /** The menu payload, or `{"unchanged":true}` when [hash] is still the POS's current menu hash. */
    suspend fun menu(hash: String?): JSONObject = post("/menu", true, json("hash" to (hash ?: JSONObject.NULL)))

    suspend fun order(requestId: String, items: org.json.JSONArray): JSONObject =
        post("/order", true, json("requestId" to requestId, "items" to items))

    suspend fun status(): JSONObject? {
        val r = post("/status", true, json())
        // Returns null when hasSession is false or missing.
        if (r.optBoolean("hasSession")) return r.optJSONObject("session")
        return null
    }

    suspend fun checkout(paymentMethod: String): JSONObject =
        post("/checkout", true, json("paymentMethod" to paymentMethod))

    suspend fun heartbeat() {
        // Every failure, Unregistered included, is swallowed.
        runCatching { post("/heartbeat", true, json()) }
    }

    /**
     * Passing JSONObject.NULL keeps the key with an explicit JSON null.
     */
    private fun json(vararg pairs: Pair<String, Any>) = JSONObject().apply { pairs.forEach { (k, v) -> put(k, v) } }
}
