package media

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the host that serves the story's media (pictures, videos, voices, link pages): a
 * small HTTP server on this machine that answers GET /media/<name> with the file <name> from the
 * folder named by the setting "media.dir" (stubs/media/files by default), and 404 for any other
 * name. The setting "media.address" (host:port, localhost:8089 by default) is where it listens;
 * the Firestore stand-in's seed names its media by that address.
 */
object MediaServer {
    private var server: HttpServer? = null

    /** Starts the server once; later calls return the same base URL. */
    @Synchronized
    fun start(): String {
        val address = System.getProperty("media.address", "localhost:8089")
        if (server == null) {
            val host = address.substringBefore(":")
            val port = address.substringAfter(":").toInt()
            server = HttpServer.create(InetSocketAddress(host, port), 0).apply {
                createContext("/media/") { exchange ->
                    val dir = File(System.getProperty("media.dir", "stubs/media/files"))
                    val file = File(dir, exchange.requestURI.path.removePrefix("/media/"))
                    exchange.use {
                        if (file.isFile && file.parentFile.canonicalFile == dir.canonicalFile) {
                            it.responseHeaders.add("Content-Type", contentType(file.name))
                            it.sendResponseHeaders(200, file.length())
                            file.inputStream().use { input -> input.copyTo(it.responseBody) }
                        } else {
                            it.sendResponseHeaders(404, -1)
                        }
                    }
                }
                start()
            }
        }
        return "http://$address/media/"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun contentType(name: String) = when (name.substringAfterLast('.')) {
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        "mp3" -> "audio/mpeg"
        "html" -> "text/html"
        else -> "application/octet-stream"
    }
}
