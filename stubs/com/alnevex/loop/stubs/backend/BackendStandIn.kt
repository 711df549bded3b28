// Stand-in for the app's backend, which can't be had here: the REST server behind
// https://api.example/api/ (every /api/v1 and /api/v2 endpoint of LoopApiService and BabyApiService,
// as /work/shared/api-contract.md sets them out) and the assistant function behind
// https://assistant-functions.example/talkToGemini. It runs in the same process, on the JDK's
// HttpServer, keeps its state in memory and computes every answer from what was stored.
package com.alnevex.loop.stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Starts and stops the stand-in. start() binds 127.0.0.1 on a free port (or the given one), points
 * the app's base-URL settings (the system properties below) at it and returns the API base URL,
 * e.g. "http://127.0.0.1:41234/api/". Each start begins with an empty state.
 */
object BackendStandIn {
    /** Read by LoopBasicsModule for LoopApiService and BabyApiService. */
    const val API_BASE_URL_PROPERTY = "loop.api.baseUrl"
    /** Read by AlnevexAiApiService for the talkToGemini function. */
    const val AI_BASE_URL_PROPERTY = "loop.ai.baseUrl"

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The running server's API base URL, or null when stopped. */
    @JvmStatic
    var baseUrl: String? = null
        private set

    /** The running stand-in's state, for tests that set what no endpoint can (e.g. a verified purchase). */
    internal var state: BackendState? = null
        private set

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0, setProperties: Boolean = true): String {
        stop()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val root = "http://127.0.0.1:${http.address.port}/"
        val router = Router(BackendState(root + "api/").also { state = it }).apply {
            accountRoutes()
            locationRoutes()
            chatRoutes()
            todoRoutes()
            babyRoutes()
            nannyRoutes()
        }
        http.createContext("/") { router.handle(it) }
        executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        http.executor = executor
        http.start()
        server = http
        baseUrl = root + "api/"
        if (setProperties) {
            System.setProperty(API_BASE_URL_PROPERTY, root + "api/")
            System.setProperty(AI_BASE_URL_PROPERTY, root)
        }
        return root + "api/"
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        val url = baseUrl ?: return
        server?.stop(0)
        executor?.shutdownNow()
        if (System.getProperty(API_BASE_URL_PROPERTY) == url) System.clearProperty(API_BASE_URL_PROPERTY)
        if (System.getProperty(AI_BASE_URL_PROPERTY) == url.removeSuffix("api/")) System.clearProperty(AI_BASE_URL_PROPERTY)
        server = null
        executor = null
        baseUrl = null
        state = null
    }

    /** Start command: runs the stand-in until the process is ended. Optional argument: the port. */
    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.toInt() ?: 0))
        Thread.currentThread().join()
    }
}

/** Ends a request with this status and a JSON {"error","message"} body. */
internal class Fail(val status: Int, message: String) : RuntimeException(message)

/** A handler's answer that is not JSON (an uploaded file served back). */
internal class RawBody(val bytes: ByteArray, val type: String)

internal class Upload(val fileName: String, val type: String, val bytes: ByteArray)

internal class Route(val method: String, val pattern: Regex, val names: List<String>, val auth: Boolean, val handler: Call.() -> Any)

/** The router table: method + path pattern -> handler. Handlers run one at a time under the state's lock. */
internal class Router(val s: BackendState) {
    private val routes = mutableListOf<Route>()
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    fun get(path: String, auth: Boolean = true, handler: Call.() -> Any) = add("GET", "/api/$path", auth, handler)
    fun post(path: String, auth: Boolean = true, handler: Call.() -> Any) = add("POST", "/api/$path", auth, handler)
    fun delete(path: String, auth: Boolean = true, handler: Call.() -> Any) = add("DELETE", "/api/$path", auth, handler)

    fun add(method: String, fullPath: String, auth: Boolean, handler: Call.() -> Any) {
        val names = Regex("\\{(\\w+)}").findAll(fullPath).map { it.groupValues[1] }.toList()
        val pattern = Regex(fullPath.split(Regex("\\{\\w+}")).joinToString("([^/]+)") { Regex.escape(it) })
        routes += Route(method, pattern, names, auth, handler)
    }

    fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val path = exchange.requestURI.rawPath
            val matching = routes.filter { it.pattern.matches(path) }
            val route = matching.firstOrNull { it.method == exchange.requestMethod }
                ?: throw Fail(if (matching.isEmpty()) 404 else 405, "No route for ${exchange.requestMethod} $path")
            val values = route.pattern.matchEntire(path)!!.groupValues.drop(1).map { URLDecoder.decode(it, Charsets.UTF_8) }
            val call = Call(s, exchange, route.names.zip(values).toMap())
            synchronized(s) {
                if (route.auth) call.me
                200 to route.handler(call)
            }
        } catch (f: Fail) {
            f.status to mapOf("error" to f.message, "message" to f.message)
        } catch (e: Exception) {
            500 to mapOf("error" to e.toString(), "message" to "Server error")
        }
        val (bytes, type) = if (body is RawBody) body.bytes to body.type else gson.toJson(body).toByteArray() to "application/json; charset=UTF-8"
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** One request: its path parameters, its JSON or form fields, its uploads and the caller. */
internal class Call(val s: BackendState, exchange: HttpExchange, private val params: Map<String, String>) {
    private val json: JsonObject?
    private val form = HashMap<String, String>()
    private val files = HashMap<String, Upload>()
    private val authorization: String? = exchange.requestHeaders.getFirst("Authorization")

    init {
        val raw = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        json = if (type.startsWith("multipart/", true)) {
            parseMultipart(raw, type)
            null
        } else {
            runCatching { JsonParser.parseString(String(raw, Charsets.UTF_8)) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
        }
        exchange.requestURI.rawQuery?.split('&')?.forEach {
            form.putIfAbsent(URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8), URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8))
        }
    }

    /** The caller, from "Authorization: Bearer <token>"; null when the token is missing or unknown. */
    val user: User? by lazy {
        val token = authorization?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
        token?.let { s.tokens[it] }?.let { s.users[it] }
    }
    val me: User get() = user ?: throw Fail(401, "Unauthenticated.")

    fun param(name: String): String = params.getValue(name)
    fun paramId(name: String): Int = idOf(param(name)) ?: throw Fail(404, "Not found: $name ${param(name)}")

    /** A field as text: a JSON string, number or boolean, the first element of a JSON array, or a form field. */
    fun str(name: String): String? {
        json?.let { return text(it.get(name)) }
        return form[name]
    }

    fun req(name: String): String = str(name)?.trim()?.takeIf { it.isNotEmpty() } ?: throw Fail(422, "The $name field is required.")

    /** A field as a list: a JSON array, or text split on commas. */
    fun list(name: String): List<String> {
        val element = json?.get(name)
        if (element is JsonArray) return element.mapNotNull { text(it) }
        return (str(name) ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun obj(name: String): JsonObject? = json?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject

    fun has(name: String): Boolean = json?.has(name) ?: form.containsKey(name)

    /** Keeps an uploaded file part and returns the URL it is served at, or null when there is none. */
    fun file(name: String): String? = files[name]?.takeIf { it.bytes.isNotEmpty() }?.let { s.storeFile(it) }

    private fun text(element: JsonElement?): String? = when {
        element == null || element.isJsonNull -> null
        element.isJsonPrimitive -> element.asString
        element is JsonArray -> if (element.size() == 0) null else text(element[0])
        else -> element.toString()
    }

    private fun parseMultipart(raw: ByteArray, type: String) {
        val boundary = type.substringAfter("boundary=", "").substringBefore(';').trim('"', ' ')
        if (boundary.isEmpty()) return
        // ISO-8859-1 keeps one char per byte, so string offsets are byte offsets.
        val text = String(raw, Charsets.ISO_8859_1)
        val delimiter = "--$boundary"
        var start = text.indexOf(delimiter)
        while (start >= 0) {
            var pos = start + delimiter.length
            if (text.startsWith("--", pos)) break
            if (text.startsWith("\r\n", pos)) pos += 2
            val end = text.indexOf("\r\n$delimiter", pos)
            if (end < 0) break
            val headerEnd = text.indexOf("\r\n\r\n", pos).takeIf { it in 0..end } ?: end
            val headers = text.substring(pos, headerEnd)
            val body = if (headerEnd + 4 <= end) raw.copyOfRange(headerEnd + 4, end) else ByteArray(0)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val partType = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            if (name != null) {
                if (fileName != null) files[name] = Upload(fileName, partType ?: "application/octet-stream", body)
                else form[name] = String(body, Charsets.UTF_8)
            }
            start = end + 2
        }
    }
}

/** A number given as text ("3", "3.0") as an Int id, or null. */
internal fun idOf(text: String?): Int? = text?.trim()?.toDoubleOrNull()?.toInt()
