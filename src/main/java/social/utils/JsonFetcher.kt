/*
 * Performs a blocking HTTP GET and parses the response body as a JSON object. Only status 200
 * yields a result, and any other status throws. Because it does network I/O on the calling thread,
 * it must not run on Android's main thread.
 */
package social.utils

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object JsonFetcher {

    // 获取JSON数据
    fun fetchJson(url: String): JSONObject? {
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(url)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            // Both timeouts are 5000 ms, so a stalled connect or read fails after about 5 seconds
            // and the exception reaches the caller.
            urlConnection.readTimeout = 5000
            urlConnection.connectTimeout = 5000
            urlConnection.connect()

            val responseCode = urlConnection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
                val result = reader.readText()
                Log.i("WechatHandler", "initSSLWithHttpClient: $result")
                // JSONObject throws if the body is not a JSON object; despite the nullable return
                // type, every path either returns a parsed object or throws.
                return JSONObject(result)
            } else {
                throw Exception("请求接口错误$responseCode")
            }
        } finally {
            // Runs whether the request succeeded or threw, so the connection is always released.
            urlConnection?.disconnect()
        }
    }
}
