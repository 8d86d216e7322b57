/*
 * Stand-in for the app's backend (the endpoints NetworkConfig names: discover, tutorials, icons-fix,
 * wallpapers). It serves the data files under stubs/data at their request paths and keeps what
 * is POSTed to it. The start command and the tests that need it start it and point NetworkConfig
 * at it through the system property "networkconfig.base". It also stands in for YouTube's
 * thumbnail host (img.youtube.com) when serveThumbnails puts it behind the app's image loader.
 */
package stubs

import android.content.Context
import coil.Coil
import coil.ImageLoaderFactory
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import okhttp3.OkHttpClient

class StubServer(private val root: File = File("stubs/data")) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Each POST as (path, body), in the order it arrived. */
    val received: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())

    /** Checks a POST body by its path; a check that throws answers 400 and keeps nothing. */
    val postChecks = mutableMapOf<String, (String) -> Unit>("/api/icons-fix/v1/" to ::checkIconsFix)

    val base: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StubServer {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        System.setProperty("networkconfig.base", base)
        return this
    }

    fun stop() {
        System.clearProperty("networkconfig.base")
        // The app's own image loader comes back on its next use.
        if (thumbnailsServed) Coil.reset()
        server.stop(0)
    }

    private var thumbnailsServed = false

    /**
     * Makes the app's image loader (MyApplication's) fetch https://img.youtube.com/<path> from here
     * instead, from stubs/data/img.youtube.com/<path>.
     */
    fun serveThumbnails(context: Context) {
        thumbnailsServed = true
        val appLoader = (context.applicationContext as ImageLoaderFactory).newImageLoader()
        Coil.setImageLoader(appLoader.newBuilder().okHttpClient {
            OkHttpClient.Builder().addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(if (request.url.host != "img.youtube.com") request
                    else request.newBuilder().url("$base/img.youtube.com${request.url.encodedPath}").build())
            }.build()
        }.build())
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "POST") {
            val body = exchange.requestBody.bufferedReader().readText()
            val status = try {
                postChecks[path]?.invoke(body)
                received += path to body
                200
            } catch (e: Exception) {
                400
            }
            respond(exchange, status, """{"status":${if (status == 200) "\"ok\"" else "\"bad request\""}}""".toByteArray())
            return
        }
        // "/api/discover/v5" is served from stubs/data/api/discover/v5.json; "{base}" in a JSON
        // file becomes this server's address, so the links in it lead back here.
        val file = listOf(File(root, path), File(root, path.trimEnd('/') + ".json")).firstOrNull { it.isFile }
        when {
            file == null -> respond(exchange, 404, ByteArray(0))
            file.extension == "json" -> respond(exchange, 200, file.readText().replace("{base}", base).toByteArray())
            else -> respond(exchange, 200, file.readBytes())
        }
    }

    /**
     * The icons-fix endpoint takes {"app": id, "v": 1, "items": [{"package", "name", "note"}]}: one
     * to three items, each with a package name of at most 128 characters, a name of at most 64 and
     * a note of at most 280, none of them blank.
     */
    private fun checkIconsFix(body: String) {
        val json = JsonParser.parseString(body).asJsonObject
        require(json["app"].asString.isNotBlank()) { "app" }
        require(json["v"].asInt == 1) { "v" }
        val items = json["items"].asJsonArray
        require(items.size() in 1..3) { "items" }
        for (item in items) {
            val fields = item.asJsonObject
            listOf("package" to 128, "name" to 64, "note" to 280).forEach { (key, max) ->
                require(fields[key].asString.let { it.isNotBlank() && it.length <= max }) { key }
            }
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }
}
