package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the H5 resource server (GET /h5/widget/&lt;widgetID&gt;/manifest.json and
 * /h5/widget/&lt;widgetID&gt;/&lt;path&gt;), not the real service. It keeps each widget's files
 * ({@link #put}); the manifest lists them as {"widgetID","files":[{path,size}]}, a file is answered with
 * the type its name gives, and an unknown widget or file gets 404. {@link #requests} counts the answers
 * per path. It starts with the widget "news" (index.html, news.css).
 */
public final class H5ResourceServer implements HttpHandler {

	private static final Map<String, TreeMap<String, byte[]>> widgets = new HashMap<>();

	private static final Map<String, Integer> served = new HashMap<>();

	static {
		put("news", "index.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><link rel=\"stylesheet\" href=\"news.css\">"
				+ "<title>要闻</title></head><body><h3>要闻</h3></body></html>");
		put("news", "news.css", "h3{color:#c62828}");
	}

	/** Stores (or replaces) a widget's file. */
	public static synchronized void put(String widgetID, String path, String content) {
		widgets.computeIfAbsent(widgetID, k -> new TreeMap<>()).put(path, content.getBytes(StandardCharsets.UTF_8));
	}

	/** How many times /h5/widget/&lt;widgetID&gt;/&lt;path&gt; was answered with the file. */
	public static synchronized int requests(String widgetID, String path) {
		return served.getOrDefault(widgetID + "/" + path, 0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// /h5/widget/<id>/<path>
		String[] parts = exchange.getRequestURI().getPath().split("/", 5);
		byte[] data = null;
		String type = "application/json;charset=UTF-8";
		synchronized (H5ResourceServer.class) {
			TreeMap<String, byte[]> files = parts.length == 5 ? widgets.get(parts[3]) : null;
			if (files != null && "manifest.json".equals(parts[4])) {
				JSONArray list = new JSONArray();
				for (Map.Entry<String, byte[]> f : files.entrySet()) {
					JSONObject item = new JSONObject(true);
					item.put("path", f.getKey());
					item.put("size", f.getValue().length);
					list.add(item);
				}
				JSONObject m = new JSONObject(true);
				m.put("widgetID", parts[3]);
				m.put("files", list);
				data = m.toJSONString().getBytes(StandardCharsets.UTF_8);
			} else if (files != null && files.containsKey(parts[4])) {
				data = files.get(parts[4]);
				type = URLConnection.guessContentTypeFromName(parts[4]);
				served.merge(parts[3] + "/" + parts[4], 1, Integer::sum);
			}
		}
		if (data == null) {
			StubHttpServer.reply(exchange, 404, "text/plain", new byte[0]);
		} else {
			StubHttpServer.reply(exchange, 200, type == null ? "application/octet-stream" : type, data);
		}
	}
}
