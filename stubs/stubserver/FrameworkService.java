package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework service (POST /service?reqcode=&lt;id&gt;, JSON body; HttpManager), not the
 * real service. The reqcode comes from the query or the body's "reqcode". It keeps each user's cloud
 * my-stock list ({@link #saveMyStocks}); reqcode 30001 {hsid,mystocks:[{stock_code,stock_type}]} stores it,
 * reqcode 30002 {hsid} answers {"serial_number":…,"data":{"mystocks":[{stock_code,stock_type}]}}. A missing
 * hsid, an unreadable body or another reqcode answer {"error_no","error_info"}.
 */
public final class FrameworkService implements HttpHandler {

	private static final Map<String, List<String[]>> myStocks = new HashMap<>();

	/** Stores a user's cloud list as code, type pairs. */
	public static synchronized void saveMyStocks(String hsid, String... codeTypes) {
		List<String[]> list = new ArrayList<>();
		for (int i = 0; i + 1 < codeTypes.length; i += 2) {
			list.add(new String[] { codeTypes[i], codeTypes[i + 1] });
		}
		myStocks.put(hsid, list);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(StubHttpServer.body(exchange), StandardCharsets.UTF_8);
		JSONObject req = null;
		try {
			req = JSON.parseObject(body);
		} catch (RuntimeException e) {
			// unreadable: error below
		}
		String query = exchange.getRequestURI().getRawQuery();
		String reqcode = query != null && query.startsWith("reqcode=") ? URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8)
				: req == null ? null : req.getString("reqcode");
		JSONObject r = new JSONObject(true);
		if (req == null || reqcode == null) {
			r.put("error_no", "-1");
			r.put("error_info", "请求格式错误");
		} else if (reqcode.matches("3000[12]")) {
			String hsid = req.getString("hsid");
			if (hsid == null || hsid.isEmpty()) {
				r.put("error_no", "-3");
				r.put("error_info", "用户未登录");
			} else if (reqcode.equals("30001")) {
				List<String> codeTypes = new ArrayList<>();
				JSONArray list = req.getJSONArray("mystocks");
				for (int i = 0; list != null && i < list.size(); i++) {
					codeTypes.add(list.getJSONObject(i).getString("stock_code"));
					codeTypes.add(list.getJSONObject(i).getString("stock_type"));
				}
				saveMyStocks(hsid, codeTypes.toArray(new String[0]));
			} else {
				JSONArray list = new JSONArray();
				synchronized (FrameworkService.class) {
					for (String[] s : myStocks.getOrDefault(hsid, new ArrayList<>())) {
						JSONObject o = new JSONObject(true);
						o.put("stock_code", s[0]);
						o.put("stock_type", s[1]);
						list.add(o);
					}
				}
				JSONObject data = new JSONObject();
				data.put("mystocks", list);
				r.put("data", data);
			}
		} else {
			r.put("error_no", "-2");
			r.put("error_info", "不支持的功能号" + reqcode);
		}
		if (req != null && req.containsKey("serial_number")) {
			r.put("serial_number", req.get("serial_number"));
		}
		StubHttpServer.replyJson(exchange, r.toJSONString());
	}
}
