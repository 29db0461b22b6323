// Stand-in for Cloudinary's upload API (https://api.cloudinary.com/v1_1/{cloud}/{resource_type}/upload), which
// can't be reached here. It takes the Cloudinary library's multipart upload, keeps the file's bytes, answers the
// upload JSON (url, secure_url) with URLs pointing back at itself, and serves the bytes on GET.
// It does not check signatures or upload presets beyond requiring one of them.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object CloudinaryStandIn {
    private class Stored(val bytes: ByteArray, val contentType: String)

    private var server: HttpServer? = null
    private val stored = ConcurrentHashMap<String, Stored>()
    /**
     * Only the image resource type is routed, so video, raw and auto uploads get 404 here,
     * although Cloudinary accepts them.
     */
    private val uploadPath = Regex("^/v1_1/([^/]+)/image/upload/?$")

    /** Base address, e.g. http://127.0.0.1:40123, once started. */
    @Volatile
    var baseUrl: String = ""
        private set

    /** Starts on 127.0.0.1 on an ephemeral port and returns the base address (the upload prefix). */
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        s.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                runCatching { reply(ex, 500, error("Stand-in failure: $e")) }
            } finally {
                ex.close()
            }
        }
        s.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "cloudinary-standin").apply { isDaemon = true } }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}"
        return baseUrl
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        when (ex.requestMethod) {
            "POST" -> {
                val m = uploadPath.matchEntire(path)
                if (m == null) reply(ex, 404, error("No such API endpoint: $path"))
                else upload(ex, m.groupValues[1])
            }
            "GET" -> {
                val s = stored[path]
                if (s == null) reply(ex, 404, error("Resource not found - $path"))
                else {
                    ex.responseHeaders.add("Content-Type", s.contentType)
                    ex.sendResponseHeaders(200, s.bytes.size.toLong())
                    ex.responseBody.write(s.bytes)
                }
            }
            else -> reply(ex, 405, error("Method not allowed"))
        }
    }

    private fun upload(ex: HttpExchange, cloud: String) {
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1)
        if (!contentType.startsWith("multipart/form-data") || boundary == null) {
            return reply(ex, 400, error("Expected multipart/form-data"))
        }
        val parts = parseMultipart(ex.requestBody.readBytes(), boundary)
        val fields = parts.filter { it.filename == null }.associate { it.name to String(it.data, Charsets.UTF_8) }
        val file = parts.firstOrNull { it.name == "file" }
            ?: return reply(ex, 400, error("Missing required parameter - file"))
        if (fields["upload_preset"].isNullOrBlank() && fields["signature"].isNullOrBlank()) {
            return reply(ex, 400, error("Upload preset must be specified when using unsigned upload"))
        }
        if (file.filename == null) return reply(ex, 400, error("Remote URL uploads are not supported here"))
        val bytes = file.data
        if (bytes.isEmpty()) return reply(ex, 400, error("Empty file"))

        // Only JPEG and PNG are recognized from content, and anything else takes its format from
        // the filename extension, or bin. Cloudinary itself detects many more formats and refuses
        // non-images.
        val format = sniffFormat(bytes) ?: file.filename.substringAfterLast('.', "").lowercase().ifEmpty { "bin" }
        val id = fields["public_id"]?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().replace("-", "").take(20)
        val publicId = fields["folder"]?.trim('/')?.takeIf { it.isNotBlank() }?.let { "$it/$id" } ?: id
        val version = Instant.now().epochSecond
        val servedPath = "/$cloud/image/upload/v$version/$publicId.$format"
        stored[servedPath] = Stored(bytes, "image/${if (format == "jpg") "jpeg" else format}")
        val url = baseUrl + servedPath
        // The reply carries only url and secure_url, both plain http. Cloudinary's upload response
        // uses an https secure_url and also includes public_id, version, format, width, height and
        // more.
        reply(ex, 200, toJson(mapOf("url" to url, "secure_url" to url)))
    }

    private class Part(val name: String, val filename: String?, val data: ByteArray)

    /** Splits a multipart/form-data body into its parts (name, optional filename, raw bytes). */
    private fun parseMultipart(body: ByteArray, boundary: String): List<Part> {
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val parts = ArrayList<Part>()
        var pos = indexOf(body, delimiter, 0)
        while (pos >= 0) {
            var start = pos + delimiter.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            if (start + 1 < body.size && body[start] == '\r'.code.toByte()) start += 2
            val next = indexOf(body, delimiter, start)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd in 0 until next) {
                val headers = String(body, start, headerEnd - start, Charsets.UTF_8)
                var end = next
                if (end - 2 >= headerEnd + 4 && body[end - 2] == '\r'.code.toByte() && body[end - 1] == '\n'.code.toByte()) end -= 2
                val disposition = headers.lineSequence().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val filename = Regex("\\bfilename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (name != null) parts.add(Part(name, filename, body.copyOfRange(headerEnd + 4, end)))
            }
            pos = next
        }
        return parts
    }

    private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..hay.size - needle.size) {
            for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }

    private fun sniffFormat(b: ByteArray): String? {
        fun at(i: Int) = if (i < b.size) b[i].toInt() and 0xff else -1
        return when {
            at(0) == 0xff && at(1) == 0xd8 -> "jpg"
            at(0) == 0x89 && at(1) == 'P'.code && at(2) == 'N'.code && at(3) == 'G'.code -> "png"
            else -> null
        }
    }

    private fun error(message: String) = toJson(mapOf("error" to mapOf("message" to message)))

    private fun reply(ex: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun toJson(v: Any?): String = when (v) {
        is Map<*, *> -> v.entries.joinToString(",", "{", "}") { toJson(it.key.toString()) + ":" + toJson(it.value) }
        else -> buildString {
            append('"')
            for (c in v.toString()) when {
                c == '"' || c == '\\' -> append('\\').append(c)
                c < ' ' -> append("\\u%04x".format(c.code))
                else -> append(c)
            }
            append('"')
        }
    }
}
