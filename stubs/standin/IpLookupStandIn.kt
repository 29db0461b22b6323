// Stand-in for the public-IP lookup service that NetworkUtils asks at login (no outside network here):
// a local HTTP server that answers each request with the address it came from, as such services do.
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

object IpLookupStandIn {
    private var server: HttpServer? = null

    /** Starts the server on 127.0.0.1 (once) and returns its address. */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { s ->
            s.createContext("/") { exchange ->
                val body = exchange.remoteAddress.address.hostAddress.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            s.start()
            server = s
        }
        return "http://127.0.0.1:${running.address.port}/"
    }
}
