package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP back ends (not the real servers): one small server on loopback
 * whose handlers compute their answers from the request and their own state. The app's settings
 * (string resources, assets) point at http://127.0.0.1:18080/.
 * Run alone with {@link #main}; the launcher and the tests start it in-process with {@link #start()}.
 */
public final class StubHttpServer {

	public static final int DEFAULT_PORT = 18080;

	private static HttpServer sServer;

	private StubHttpServer() {
	}

	/** Starts the server once per process; later calls return the same port. */
	public static synchronized int start() throws IOException {
		if (sServer != null) {
			return sServer.getAddress().getPort();
		}
		int port = Integer.getInteger("stub.http.port", DEFAULT_PORT);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// each back end registers its paths here
		register(server, "/netTradePlatform/", new PayPlatform());
		register(server, "/data/flatservice/nativeapp/notice.json", new NoticeServer());
		register(server, "/data/flatservice/nativeapp/version.json", new VersionServer());
		register(server, "/analytics/", new AnalyticsCollector());
		register(server, "/service", new FrameworkService());
		register(server, "/h5/widget/", new H5ResourceServer());
		register(server, QuoteOpenApi.ROOT, new QuoteOpenApi());
		register(server, InfoPages.ROOT, new InfoPages());
		register(server, SignalServer.ROOT, new SignalServer());
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-http");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		sServer = server;
		return port;
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	static void register(HttpServer server, String path, HttpHandler handler) {
		server.createContext(path, exchange -> {
			try {
				handler.handle(exchange);
			} catch (RuntimeException e) {
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** The query string and a form-encoded body, merged (the body wins). */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), map);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.contains("application/x-www-form-urlencoded")) {
			parse(new String(body(exchange), StandardCharsets.UTF_8), map);
		}
		return map;
	}

	/** The request body; it can be read once per exchange. */
	public static byte[] body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	private static void parse(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static void reply(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	public static void replyJson(HttpExchange exchange, String json) throws IOException {
		reply(exchange, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stub HTTP server on 127.0.0.1:" + start());
		Thread.currentThread().join();
	}
}
