/*
 * Sends a blocking UTF-8 POST and returns the reply body as text; ApiClient calls it from a
 * background thread, so the wait never lands on the main thread.
 */
package _gmid.b

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object HttpUtil {

    /** Blocking POST; returns the reply body and throws on an error or a non-2xx answer. */
    @JvmStatic
    fun post(url: String, body: String, contentType: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "$contentType; charset=utf-8")
            // The body is written before responseCode is read, because reading the code sends the
            // request and waits for the reply.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode}")
            }
            return connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }
}
