package network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * A form request (names and values URL-encoded in the body). It is sent once, by execute() or by
 * the first isSuccess(). With the system property stub.server set (for example
 * http://127.0.0.1:8765), the request goes to that server, keeping the URL's path.
 */
class HttpRequest(
    private val url: String,
    private val method: String,
    private val names: Array<String>,
    private val values: Array<out String?>
) {
    var response: String? = null
        private set
    private var code = 0
    private var sent = false

    /** True when the server answered, whatever its status. */
    fun execute(): Boolean {
        if (!sent) {
            sent = true
            code = try { send() } catch (e: IOException) { 0 }
        }
        return code > 0
    }

    fun isSuccessful() = code in 200..299

    fun isSuccess() = execute() && isSuccessful()

    fun hasResponse() = !response.isNullOrEmpty()

    private fun send(): Int {
        val connection = URL(target(url)).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val body = names.indices.joinToString("&") {
            URLEncoder.encode(names[it], "UTF-8") + "=" + URLEncoder.encode(values[it].orEmpty(), "UTF-8")
        }
        connection.outputStream.use { it.write(body.toByteArray()) }
        val status = connection.responseCode
        response = (if (status < 400) connection.inputStream else connection.errorStream)
            ?.bufferedReader()?.use { it.readText() }
        connection.disconnect()
        return status
    }

    private fun target(url: String): String {
        val server = System.getProperty("stub.server")
        return if (server.isNullOrEmpty()) url else server.trimEnd('/') + URL(url).path
    }
}
