// Stands in for the app's server (the backend behind MemesService): a small HTTP server on
// 127.0.0.1 that answers every endpoint from data.json beside this file, computing each reply
// from the request, records reports, requests, uploads, downloads and likes per device, and serves
// the placeholder files of media/ under /media/ (media/clip.mp4 is no real video: nothing decodes
// it under Robolectric). Files are read from stubs/stubserver/ under the working directory, the
// project root. Endpoints are told apart by the last path segment, so /api/v5/x and /api/v2/x
// are the same endpoint x.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.text.Charsets.ISO_8859_1
import kotlin.text.Charsets.UTF_8

object StubServer {
    data class Report(val videoId: Int, val reason: String, val message: String, val app: String)
    data class Request(val name: String, val deviceId: String)
    data class Upload(val fileName: String, val size: Int, val title: String)
    class Quote(val id: Int, val categoryId: Int, val language: String, val quote: String)
    class Meme(val id: Int, val title: String, val imageUrl: String)

    private val dir = File("stubs/stubserver")
    private val gson = Gson()
    private val data = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
    /** Newer videos have higher ids: "latest" and "oldest" sort by id. */
    private val videos = data["videos"].asJsonArray.map { it.asJsonObject }
    /** Quotes are numbered from the templates of the data; ids run 1, 2, ... across templates. */
    private val quotes = ArrayList<Quote>().apply {
        for (t in data["quoteTemplates"].asJsonArray.map { it.asJsonObject })
            for (n in 1..t["count"].asInt)
                add(Quote(size + 1, t["categoryId"].asInt, t["language"].asString, t["text"].asString.format(n)))
    }
    private val memes = data["memeTemplate"].asJsonObject.let { t ->
        (1..t["count"].asInt).map { Meme(it, t["title"].asString.format(it), t["imageUrl"].asString) }
    }

    // What the app sent; changed only while holding the StubServer lock.
    val reports = mutableListOf<Report>()
    val requests = mutableListOf<Request>()
    val uploads = mutableListOf<Upload>()
    /** Video id -> number of downloads. */
    val downloads = mutableMapOf<Int, Int>()
    /** Device id -> ids of the quotes / memes it likes, in the order liked. */
    val quoteLikes = mutableMapOf<String, MutableSet<Int>>()
    val memeLikes = mutableMapOf<String, MutableSet<Int>>()

    private var server: HttpServer? = null

    /** Starts listening on 127.0.0.1:[port]; does nothing when already started. */
    @Synchronized
    fun start(port: Int = 8089) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex ->
                try { handle(ex) } finally { ex.close() }
            }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Forgets everything recorded (reports, requests, uploads, downloads, likes). */
    @Synchronized
    fun reset() {
        reports.clear(); requests.clear(); uploads.clear(); downloads.clear(); quoteLikes.clear(); memeLikes.clear()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (path.startsWith("/media/")) {
            val f = File(dir, "media/" + path.substringAfterLast('/'))
            return if (f.isFile) reply(ex, 200, if (f.name.endsWith(".png")) "image/png" else "video/mp4", f.readBytes())
            else reply(ex, 404, "text/plain", "not found".toByteArray())
        }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val params = parseForm(ex.requestURI.rawQuery) +
                if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, UTF_8)) else emptyMap()
        val answer = synchronized(this) { answer(path.trimEnd('/').substringAfterLast('/'), params, type, body) }
        if (answer == null) reply(ex, 404, "text/plain", "not found".toByteArray())
        else reply(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray(UTF_8))
    }

    private fun answer(name: String, p: Map<String, String>, type: String, body: ByteArray): Any? {
        fun s(key: String) = p[key] ?: ""
        fun i(key: String) = s(key).trim().toIntOrNull() ?: 0
        fun page(key: String) = maxOf(i(key), 1)
        fun lang(language: String) = s("language").isEmpty() || language.equals(s("language"), true)
        val device = s("device_id")
        return when (name) {
            "videos" -> {
                val shown = ids(s("video_ids"))
                val list = videos.filter {
                    (s("cat_id").isEmpty() || it.int("categoryId") == i("cat_id")) && it.int("id") !in shown
                }
                videoList(when (s("sort_by").lowercase()) {
                    "oldest" -> list.sortedBy { it.int("id") }
                    "popular" -> list.sortedByDescending { it["views"].asLong }
                    "random" -> list.shuffled()
                    else -> list.sortedByDescending { it.int("id") }
                }.take(10))
            }
            "search" -> videoList(videos.filter { it["title"].asString.contains(s("query"), true) }.page(page("page"), 10), "no data")
            "related" -> videoList(videos.filter { it.int("categoryId") == i("cat_id") && it.int("id") != i("video_id") })
            "download" -> {
                downloads.merge(i("video_id"), 1, Int::plus)
                mapOf("result" to "success")
            }
            "report" -> {
                reports += Report(i("video_id"), s("reason"), s("message"), s("app"))
                counted(reports.size)
            }
            "request" -> {
                requests += Request(s("name"), device)
                counted(requests.size)
            }
            "upload" -> {
                uploads += parseUpload(type, body)
                counted(uploads.size)
            }
            "categories" -> mapOf("result" to "success", "categoryList" to data["categories"])
            "quote_categories" -> mapOf("result" to "success",
                    "arrayList" to data["quoteCategories"].asJsonArray.filter { lang(it.asJsonObject["language"].asString) })
            "quotes" -> quoteList(quotes.filter { it.categoryId == i("cat_id") && lang(it.language) }, page("page"), device)
            "liked_quotes" -> quoteList(quoteLikes[device].orEmpty().mapNotNull { id -> quotes.find { it.id == id } }
                    .filter { lang(it.language) }, page("page"), device)
            "like_quote" -> {
                like(quoteLikes, device, i("quote_id"), i("like"))
                mapOf("result" to "success")
            }
            "tags" -> mapOf("result" to "success", "arrayList" to data["tags"])
            "memes" -> {
                val shown = ids(s("lids"))
                memeList(memes.filter { it.id !in shown }.take(10), device)
            }
            "liked_memes" -> memeList(memeLikes[device].orEmpty().mapNotNull { id -> memes.find { it.id == id } }
                    .page(page("page"), 20), device, "no data")
            "like_meme" -> {
                like(memeLikes, device, i("meme_id"), i("like"))
                mapOf("success" to "success")
            }
            else -> null
        }
    }

    // A search or liked-memes page with no items answers [empty] ("no data"), as an empty quote page
    // does: the app shows its "no videos" note or empty state on that, and keeps the items listed
    // when it is a page past the end.
    private fun videoList(list: List<JsonObject>, empty: String = "success") =
        mapOf("success" to if (list.isEmpty()) empty else "success", "videoList" to list)

    private fun counted(count: Int) = mapOf("result" to "success", "count" to count)

    // A page with no quotes answers "no data": the liked screen shows its empty state on that.
    private fun quoteList(list: List<Quote>, page: Int, device: String) = list.page(page, 20).let { quotes ->
        mapOf("result" to if (quotes.isEmpty()) "no data" else "success",
            "quotesArrayList" to quotes.map {
                mapOf("id" to it.id, "quote" to it.quote, "liked" to (it.id in quoteLikes[device].orEmpty()))
            })
    }

    private fun memeList(list: List<Meme>, device: String, empty: String = "success") =
        mapOf("success" to if (list.isEmpty()) empty else "success",
            "dpList" to list.map {
                mapOf("id" to it.id, "title" to it.title, "imageUrl" to it.imageUrl, "liked" to (it.id in memeLikes[device].orEmpty()))
            })

    private fun like(likes: MutableMap<String, MutableSet<Int>>, device: String, id: Int, like: Int) {
        if (like == 1) likes.getOrPut(device) { LinkedHashSet() } += id else likes[device]?.remove(id)
    }

    /** Pages count from 1. */
    private fun <T> List<T>.page(page: Int, size: Int) = drop((page - 1) * size).take(size)

    private fun JsonObject.int(key: String) = this[key].asInt

    /** The ids of a ",1,2,3" list. */
    private fun ids(list: String) = list.split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()

    private fun parseForm(s: String?): Map<String, String> =
        if (s.isNullOrEmpty()) emptyMap() else s.split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }

    /** Reads the file part (any part with a filename) and the "title" part of a multipart body. */
    private fun parseUpload(type: String, body: ByteArray): Upload {
        val boundary = type.substringAfter("boundary=", "").substringBefore(';').trim('"')
        var fileName = ""
        var size = 0
        var title = ""
        if (boundary.isNotEmpty()) for (part in String(body, ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (file != null) {
                fileName = file
                size = content.length
            } else if (head.contains("name=\"title\"")) title = String(content.toByteArray(ISO_8859_1), UTF_8)
        }
        return Upload(fileName, size, title)
    }

    private fun reply(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
