/*
 * Stand-in for the ad network's server: answers every request with the file at
 * <folder>/<host>/<path> (the query is not read), 404 when there is none. The library's urls name
 * fixed hosts, so clients reach it as an HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>) and it takes the host from the absolute request uri.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
	private final HttpServer server;
	/** Every request received, as http://host/path?query. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private AdServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String host = uri.getHost() != null ? uri.getHost()
						: exchange.getRequestHeaders().getFirst("Host").split(":")[0];
				requests.add("http://" + host + uri.getRawPath()
						+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
				File file = new File(folder, host + uri.getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				// Not image/*: the JDK's URLConnection.getContent() would then hand out an AWT
				// image where Android's hands out the stream.
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** Serves folder on the loopback port (0 picks a free one). */
	public static AdServer start(File folder, int port) throws IOException {
		return new AdServer(folder, port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: the folder to serve and the port. */
	public static void main(String[] args) throws IOException {
		AdServer adServer = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("ad server on 127.0.0.1:" + adServer.getPort() + ", serving " + args[0]);
	}
}
