/*
 * Stand-in for the sign-in services that the social sign-in reaches over the network (not rebuilt): WeChat's API
 * server (api.weixin.qq.com: /sns/oauth2/access_token, /sns/userinfo) and Facebook's Graph API (graph.facebook.com:
 * /me). One HTTPS server on this machine's loopback answers from the accounts it is given (a WeChat sign-in code and
 * its user, a Facebook access token and its user) and refuses an unknown code or token, or a revoked token, with the
 * error the service answers; it keeps the requests it gets. start() points the settings social.wechat.api and
 * social.facebook.domain at it, and gives the run a phone's https: Android's own HttpURLConnection (android-all's
 * okhttp HttpsHandler, with Android's hostname verifier), trusting the certificate that keytool makes for the server.
 */
package standin.signin

import com.android.okhttp.HttpsHandler
import com.android.okhttp.internal.tls.OkHostnameVerifier
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object SignInServices {
    private val wechatCodes = ConcurrentHashMap<String, JSONObject>()
    private val wechatTokens = ConcurrentHashMap<String, JSONObject>()
    private val facebookTokens = ConcurrentHashMap<String, JSONObject>()
    private val revoked = ConcurrentHashMap.newKeySet<String>()
    private var server: HttpsServer? = null
    private val host = InetAddress.getLoopbackAddress().hostAddress
    /** The server's key and certificate, made once a run (keytool is a process of its own). */
    private val tls by lazy { tls(host) }

    /** The path and query of each request, in order. */
    val requests = CopyOnWriteArrayList<String>()

    /** WeChat's user for a sign-in code: {openid, unionid, nickname, sex, country, headimgurl}. */
    fun wechatAccount(code: String, user: JSONObject) {
        wechatCodes[code] = user
    }

    /** Facebook's user for an access token: {id, name, email, picture: {data: {url}}}. */
    fun facebookAccount(token: String, user: JSONObject) {
        facebookTokens[token] = user
        revoked.remove(token)
    }

    /** The user takes back the app's access: Graph refuses the token from now on. */
    fun revoke(token: String) {
        if (facebookTokens.remove(token) != null) revoked.add(token)
    }

    fun start() {
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE)
        // Set once a JVM: a later run in the same JVM keeps the handler already set.
        runCatching { URL.setURLStreamHandlerFactory { if (it == "https") HttpsHandler() else null } }
        val server = HttpsServer.create(InetSocketAddress(host, 0), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { exchange ->
            requests.add(exchange.requestURI.toString())
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val (status, body) = answer(exchange.requestURI.path, query)
            val bytes = body.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        this.server = server
        val address = "$host:${server.address.port}"
        System.setProperty("social.wechat.api", "https://$address")
        System.setProperty("social.facebook.domain", "facebook.com@$address")
    }

    fun stop() {
        server?.stop(0)
        server = null
        listOf(wechatCodes, wechatTokens, facebookTokens).forEach { it.clear() }
        revoked.clear()
        requests.clear()
    }

    private fun answer(path: String, query: Map<String, String>): Pair<Int, JSONObject> = when {
        path == "/sns/oauth2/access_token" -> wechatCodes[query["code"]]?.let { user ->
            val token = "token-${query["code"]}"
            wechatTokens[token] = user
            200 to JSONObject().put("access_token", token).put("expires_in", 7200).put("openid", user.opt("openid"))
                .put("scope", "snsapi_userinfo").put("unionid", user.opt("unionid"))
        } ?: (200 to JSONObject().put("errcode", 40029).put("errmsg", "invalid code"))
        path == "/sns/userinfo" -> wechatTokens[query["access_token"]]?.takeIf { it.opt("openid") == query["openid"] }?.let { 200 to it }
            ?: (200 to JSONObject().put("errcode", 40001).put("errmsg", "invalid credential, access_token is invalid or not latest"))
        path.matches(Regex("(/v[0-9.]+)?/me")) -> facebookTokens[query["access_token"]]?.let { user ->
            val fields = query["fields"]?.split(",")?.map { it.trim() } ?: listOf("name")
            200 to JSONObject().put("id", user.opt("id")).apply { fields.forEach { put(it, user.opt(it)) } }
        } ?: if (query["access_token"] in revoked) graphError("OAuthException", 190, "Error validating access token: The user has not authorized application.", 458)
        else graphError("OAuthException", 190, "Invalid OAuth access token data.", null)
        else -> graphError("GraphMethodException", 100, "Unsupported get request.", null)
    }

    private fun graphError(type: String, code: Int, message: String, subcode: Int?) =
        400 to JSONObject().put("error", JSONObject().put("message", message).put("type", type).put("code", code).putOpt("error_subcode", subcode))

    /** A key and its self-signed certificate for the server's address, made by the JDK's keytool for this run. */
    private fun tls(host: String): SSLContext {
        val file = File.createTempFile("signin", ".p12").apply { delete(); deleteOnExit() }
        val password = UUID.randomUUID().toString()
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "EC",
            "-alias", "signin", "-dname", "CN=$host", "-ext", "SAN=ip:$host", "-validity", "2", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", password).redirectErrorStream(true).start()
        check(keytool.waitFor() == 0) { keytool.inputStream.bufferedReader().readText() }
        val keys = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password.toCharArray()) } }
        return SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password.toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers, null)
        }
    }
}
