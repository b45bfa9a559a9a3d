package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the version back end (GET /data/flatservice/nativeapp/version.json?app_id=&amp;platform=&amp;light_appid=),
 * not the real service. It keeps each app's latest and minimum version ({@link #release}); for a known app
 * it answers {"err_no":0,"data":{last_version,min_version,url,version_desc}} with the keys it holds, an
 * app with no release {"err_no":-1}, and an unknown app or a request without app_id / platform
 * {"err_no":1} without "data". The app compares its own version with these.
 */
public final class VersionServer implements HttpHandler {

	/** The app's id (its package), known from the start */
	public static final String APP_ID = "com.hs.net.hopesspecial";

	private static final Map<String, String[]> releases = new HashMap<>();

	static {
		reset();
	}

	/** Sets an app's latest and minimum version (null: none); a null latest means no release yet. */
	public static synchronized void release(String appId, String latest, String minimum) {
		releases.put(appId, new String[] { latest, minimum });
	}

	/** Forgets an app. */
	public static synchronized void forget(String appId) {
		releases.remove(appId);
	}

	/** Back to the start state: the app's release 1.0.0, minimum 1.0.0. */
	public static synchronized void reset() {
		releases.clear();
		release(APP_ID, "1.0.0", "1.0.0");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubHttpServer.params(exchange);
		JSONObject r = new JSONObject(true);
		synchronized (VersionServer.class) {
			String[] rel = releases.get(p.get("app_id"));
			if (rel == null || !"android".equals(p.get("platform"))) {
				r.put("err_no", 1);
				r.put("err_msg", "未登记的应用或平台：" + p.get("app_id") + "/" + p.get("platform"));
			} else if (rel[0] == null) {
				r.put("err_no", -1);
				r.put("err_msg", "暂无版本");
			} else {
				JSONObject d = new JSONObject(true);
				d.put("last_version", rel[0]);
				d.put("min_version", rel[1]);
				d.put("url", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/download/" + p.get("app_id") + "-" + rel[0] + ".apk");
				d.put("version_desc", rel[0] + "版本更新");
				r.put("err_no", 0);
				r.put("data", d);
			}
		}
		StubHttpServer.replyJson(exchange, r.toJSONString());
	}
}
