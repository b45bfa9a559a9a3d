package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage analytics collector (GET /analytics/stat.gif?userinfo=&lt;JSON array of events&gt;&amp;appKey=&amp;platform=&amp;secretCode=),
 * not the real service. It stores each event it receives, with the request's appKey and platform added,
 * and answers a 1x1 GIF; a request without appKey or with an unreadable userinfo gets 400 and is not
 * stored. {@link #events} gives the stored events to a test.
 */
public final class AnalyticsCollector implements HttpHandler {

	private static final byte[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1,
			'!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';' };

	private static final List<JSONObject> events = new ArrayList<>();

	/** The events received so far, oldest first. */
	public static synchronized List<JSONObject> events() {
		return new ArrayList<>(events);
	}

	public static synchronized void clear() {
		events.clear();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubHttpServer.params(exchange);
		JSONArray arr = null;
		try {
			arr = JSON.parseArray(p.get("userinfo"));
		} catch (RuntimeException e) {
			// unreadable: 400 below
		}
		if (arr == null || p.get("appKey") == null) {
			StubHttpServer.reply(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		synchronized (AnalyticsCollector.class) {
			for (int i = 0; i < arr.size(); i++) {
				JSONObject e = arr.getJSONObject(i);
				e.put("appKey", p.get("appKey"));
				e.put("platform", p.get("platform"));
				events.add(e);
			}
		}
		StubHttpServer.reply(exchange, 200, "image/gif", GIF);
	}
}
