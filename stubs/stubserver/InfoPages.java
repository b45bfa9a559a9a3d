package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stubserver.quote.QuoteMarketData;

/**
 * Stand-in for the web pages the stock page opens (its H5 info tabs, the level-2 shop) and for
 * an info item's detail page, under /infopages/. The news, notice and report pages list the items
 * of QuoteOpenApi's store for the code, each linking to its detail page; detail.html shows one
 * item (by id, func_no and stock_code); the other pages name the page and the security. The shop
 * sells nothing here: level 2 is granted only by a test's own call to the quote stand-in.
 */
public class InfoPages implements HttpHandler {
	static final String ROOT = "/infopages/";

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(ROOT.length());
		Map<String, String> params = StubHttpServer.params(exchange);
		String code = params.containsKey("stock_code") ? params.get("stock_code") : params.get("s");
		QuoteMarketData.Sec s = QuoteOpenApi.sec(code);
		StringBuilder body = new StringBuilder();
		try {
			if (path.equals("detail.html")) {
				JSONObject item = s == null ? null : find(s, code, params.get("id"));
				if (item == null) {
					StubHttpServer.reply(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
					return;
				}
				body.append("<h3>").append(item.getString("title")).append("</h3><p>").append(item.getString("media")).append(' ')
						.append(item.getString("date")).append("</p><p>").append(item.getString("title")).append("。</p>");
			} else if (path.endsWith("v3_xin_wen_zi_xun/index.html") && s != null) {
				String type = params.get("info_type");
				int kind = "notice".equals(type) ? 1 : "report".equals(type) ? 2 : 0;
				for (JSONObject item : QuoteOpenApi.items(s, code, kind)) {
					body.append("<p><a href=\"").append(ROOT).append("detail.html?id=").append(item.getString("id")).append("&stock_code=")
							.append(code).append("\">").append(item.getString("title")).append("</a> ").append(item.getString("date")).append("</p>");
				}
			} else if (path.startsWith("shop/")) {
				body.append("<h3>Level2</h3><p>Level2 十档行情需开通后使用。</p>");
			} else {
				body.append("<h3>").append(path).append("</h3><p>").append(s == null ? "" : s.name + " " + code).append("</p>");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
		StubHttpServer.reply(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject find(QuoteMarketData.Sec s, String code, String id) throws JSONException {
		for (int kind = 0; kind < 3; kind++) {
			for (JSONObject item : QuoteOpenApi.items(s, code, kind)) {
				if (item.getString("id").equals(id)) {
					return item;
				}
			}
		}
		return null;
	}
}
