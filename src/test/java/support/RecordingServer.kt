/*
 * Serves HTTP on a free loopback port, queuing each request's method, path, query, body and
 * Content-Type and answering every request with the same status and body. take() hands the
 * requests back in arrival order.
 */
package support

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A local HTTP server on 127.0.0.1 that records each request and answers with a fixed body. */
class RecordingServer(var body: String = "{}", private val status: Int = 200) : AutoCloseable {
    class Request(val method: String, val path: String, val query: String?, val body: String, val contentType: String?)

    val requests = LinkedBlockingQueue<Request>()
    /**
     * Port 0 lets the system pick a free port, which url reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(Request(exchange.requestMethod, exchange.requestURI.path, exchange.requestURI.query, text,
                exchange.requestHeaders.getFirst("Content-Type")))
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /**
     * Throws AssertionError after ten seconds, so a missing request fails the test instead of
     * hanging it.
     */
    fun take(): Request = requests.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no request arrived")

    override fun close() = server.stop(0)
}
