package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the notice back end (POST /data/flatservice/nativeapp/notice.json, form app_id,
 * light_appid, platform, version_id), not the real service. It keeps the notices published to it
 * ({@link #publish}); a request gets the newest one for its light app as
 * {"err_no":0,"data":{id,mode,title,content,href}}, or {"err_no":-1} without "data" when there is none,
 * and {"err_no":1} when app_id or platform is missing.
 */
public final class NoticeServer implements HttpHandler {

	private static final List<JSONObject> notices = new ArrayList<>();

	/** Publishes a notice for a light app ("*": every app); mode "1" means the app shows it once. */
	public static synchronized void publish(String lightAppid, String id, String mode, String title, String content, String href) {
		JSONObject n = new JSONObject(true);
		n.put("id", id);
		n.put("mode", mode);
		n.put("title", title);
		n.put("content", content);
		n.put("href", href);
		n.put("light_appid", lightAppid);
		notices.add(n);
	}

	public static synchronized void clear() {
		notices.clear();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubHttpServer.params(exchange);
		JSONObject r = new JSONObject(true);
		synchronized (NoticeServer.class) {
			if (p.get("app_id") == null || p.get("platform") == null) {
				r.put("err_no", 1);
				r.put("err_msg", "缺少参数app_id或platform");
			} else {
				for (JSONObject n : notices) {
					String target = n.getString("light_appid");
					if ("*".equals(target) || target.equals(p.get("light_appid"))) {
						r.put("data", n);
					}
				}
				r.put("err_no", r.containsKey("data") ? 0 : -1);
			}
		}
		StubHttpServer.replyJson(exchange, r.toJSONString());
	}
}
