package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.quote.QuoteMarketData;

/**
 * Stand-in for the HTTP quote services (OpenAPI gateway) under /openapi/: a client-credentials
 * token, then GETs that need "Bearer <token>": fund flow, fund net worth, US company info and
 * finance, futures contract info, and the info lists (news 20103001 and reports 20103004 by
 * function_id, notices under v3, company profile and finance by query). Prices and shares come
 * from the quote stand-in's security master (QuoteMarketData); news, reports and notices from this
 * class's own store, a few items a trade day per security, newest first, paged by page_no and
 * page_count (start_id is not needed to page them).
 */
public class QuoteOpenApi implements HttpHandler {
	static final String ROOT = "/openapi/";
	private static final int ITEMS_PER_KIND = 23;
	private static final String[][] HEADLINES = {
			{ "{n}发布经营情况简报", "{n}获机构调研", "{n}成交活跃，资金关注度上升", "{n}所在行业景气度回升", "{n}召开业绩说明会" },
			{ "{n}：年度报告", "{n}：董事会决议公告", "{n}：股东大会通知", "{n}：权益分派实施公告", "{n}：关于回购股份的进展公告" },
			{ "{n}深度报告：主业稳健增长", "{n}点评：业绩符合预期", "{n}跟踪报告：维持评级", "{n}调研纪要：新业务推进顺利", "{n}季报点评：毛利率改善" } };
	private static final String[] MEDIA = { "证券时报", "上海证券报", "中国证券报", "证券日报" };

	private final HashSet<String> mTokens = new HashSet<String>();
	private int mTokenCount;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(ROOT.length());
		Map<String, String> params = StubHttpServer.params(exchange);
		try {
			if (path.equals("oauth2/oauth2/token")) {
				token(exchange, params);
				return;
			}
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			synchronized (mTokens) {
				if (auth == null || !auth.startsWith("Bearer ") || !mTokens.contains(auth.substring(7))) {
					StubHttpServer.reply(exchange, 401, "application/json;charset=UTF-8", "{\"error_no\":\"401\",\"error_info\":\"invalid token\"}".getBytes("UTF-8"));
					return;
				}
			}
			JSONObject reply = answer(path, params);
			if (reply == null) {
				StubHttpServer.reply(exchange, 404, "text/plain", ("no such service: " + path).getBytes("UTF-8"));
			} else {
				StubHttpServer.replyJson(exchange, reply.toString());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void token(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
		if (!"client_credentials".equals(params.get("grant_type")) || params.get("open_id") == null) {
			StubHttpServer.reply(exchange, 400, "application/json;charset=UTF-8", "{\"error\":\"invalid_request\"}".getBytes("UTF-8"));
			return;
		}
		String token;
		synchronized (mTokens) {
			token = "tk" + (++mTokenCount) + "-" + Integer.toHexString(params.get("open_id").hashCode());
			mTokens.add(token);
		}
		StubHttpServer.replyJson(exchange, new JSONObject().put("token_type", "Bearer").put("access_token", token).put("expires_in", 86400).toString());
	}

	/** "600570.SS" → the security, by code and market abbreviation; null if unknown. */
	static QuoteMarketData.Sec sec(String displayCode) {
		if (displayCode == null || displayCode.indexOf('.') < 0) {
			return null;
		}
		int dot = displayCode.lastIndexOf('.');
		return QuoteMarketData.find(displayCode.substring(0, dot), displayCode.substring(dot + 1));
	}

	private static String marketName(QuoteMarketData.Sec s) {
		for (String[] m : QuoteMarketData.MARKETS) {
			if (m[0].equals(s.market())) {
				return m[1];
			}
		}
		return s.market();
	}

	private static String day(int date) {
		return String.format(Locale.US, "%04d-%02d-%02d 00:00:00", date / 10000, date / 100 % 100, date % 100);
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private JSONObject answer(String path, Map<String, String> params) throws JSONException {
		QuoteMarketData.Sec s = sec(params.get("en_prod_code"));
		String code = params.get("en_prod_code");
		if (path.equals("quote/v1/fundflow")) {
			return s == null ? error("unknown security") : fundFlow(s, code);
		} else if (path.equals("quote/v1/fund/networth")) {
			return s == null ? error("unknown security") : netWorth(s, code);
		} else if (path.equals("quote/v1/us/companyinfo")) {
			return s == null ? error("unknown security") : usCompany(s, code);
		} else if (path.equals("quote/v1/us/finance")) {
			return s == null ? error("unknown security") : usFinance(s, code);
		} else if (path.equals("quote/v1/future/contract")) {
			return s == null ? error("unknown security") : future(s);
		} else if (path.equals("info/v2/infolist")) {
			return infoList(params);
		} else if (path.equals("info/v3/notices")) {
			return notices(params);
		} else if (path.equals("info/v2/query")) {
			return query(params);
		}
		return null;
	}

	private static JSONObject error(String info) throws JSONException {
		return new JSONObject().put("error_no", "-1").put("error_info", info);
	}

	/** Today's money flow so far, split by order size: {fields, <code>: values}. */
	private static JSONObject fundFlow(QuoteMarketData.Sec s, String code) throws JSONException {
		QuoteMarketData.Snap p = QuoteMarketData.snapshot(s);
		double[] shares = { 0.18, 0.27, 0.30, 0.25 };
		JSONArray fields = new JSONArray().put("prod_code");
		JSONArray values = new JSONArray().put(code);
		String[] sizes = { "super", "large", "medium", "little" };
		double up = p.last >= p.preClose ? 0.53 : 0.47;
		for (int i = 0; i < sizes.length; i++) {
			fields.put(sizes[i] + "_in").put(sizes[i] + "_out");
			values.put(money(p.money * shares[i] * up)).put(money(p.money * shares[i] * (1 - up)));
		}
		return new JSONObject().put("data", new JSONObject().put("fundflow", new JSONObject().put("fields", fields).put(code, values)));
	}

	/** Unit and accumulated net value of the last 60 trade days (from the daily closes), oldest first. */
	private static JSONObject netWorth(QuoteMarketData.Sec s, String code) throws JSONException {
		ArrayList<Integer> dates = new ArrayList<Integer>();
		for (int d = QuoteMarketData.prevTradeDate(QuoteMarketData.tradeDate(QuoteMarketData.now())); dates.size() < 60; d = QuoteMarketData.prevTradeDate(d)) {
			dates.add(0, d);
		}
		JSONArray list = new JSONArray();
		for (int d : dates) {
			double unit = QuoteMarketData.close(s, d);
			list.put(new JSONObject().put("date", day(d)).put("unit_net_value", String.format(Locale.US, "%.4f", unit))
					.put("accum_net_value", String.format(Locale.US, "%.4f", unit + 0.35)));
		}
		return new JSONObject().put("data", new JSONObject().put(code, list));
	}

	private static JSONObject usCompany(QuoteMarketData.Sec s, String code) throws JSONException {
		JSONObject info = new JSONObject().put("list_date", day(20100104)).put("secu_category", "普通股").put("listed_sector", "主板")
				.put("chi_name", s.name).put("introduction", s.name + "在" + marketName(s) + "上市，总股本" + s.totalShares + "股。")
				.put("country", "美国").put("secu_market", marketName(s));
		return new JSONObject().put("data", new JSONObject().put(code, info));
	}

	/** Yearly statements scaled from the market value at the last close. */
	private static JSONObject usFinance(QuoteMarketData.Sec s, String code) throws JSONException {
		int date = QuoteMarketData.prevTradeDate(QuoteMarketData.tradeDate(QuoteMarketData.now()));
		double cap = QuoteMarketData.close(s, date) * s.totalShares;
		String end = day(date / 10000 * 10000 - 10000 + 1231);
		JSONObject income = new JSONObject().put("end_date", end).put("total_revenue", money(cap * 0.12)).put("gross_profit", money(cap * 0.05))
				.put("operating_income", money(cap * 0.036)).put("pretax_income", money(cap * 0.037))
				.put("net_operating_income", money(cap * 0.031)).put("net_income", money(cap * 0.03));
		JSONObject cashflow = new JSONObject().put("end_date", end).put("operating_cash_flow", money(cap * 0.04))
				.put("investing_cash_flow", money(-cap * 0.01)).put("financing_cash_flow", money(-cap * 0.025)).put("cash_increase", money(cap * 0.005));
		JSONObject balance = new JSONObject().put("end_date", end).put("cash", money(cap * 0.02)).put("current_assets", money(cap * 0.05))
				.put("total_assets", money(cap * 0.12)).put("current_liabilities", money(cap * 0.04)).put("long_term_liabilities", money(cap * 0.03))
				.put("total_liabilities", money(cap * 0.07)).put("shareholder_equity", money(cap * 0.05));
		return new JSONObject().put("data", new JSONObject().put(code, new JSONObject().put("income", income).put("cashflow", cashflow).put("balance", balance)));
	}

	private static JSONObject future(QuoteMarketData.Sec s) throws JSONException {
		JSONObject c = new JSONObject().put("contract_abbr", s.name).put("contract_code", s.code).put("exchange_code", s.market())
				.put("contract_type", QuoteMarketData.typeOf(s.type)[1]).put("contract_multiplier", "300").put("price_unit", "指数点")
				.put("littlest_changeunit", "0.2").put("changepct_limit", "10%").put("contract_month", "当月、下月及随后两个季月")
				.put("exchange_date", "9:30-11:30,13:00-15:00").put("min_marginratio", "12%");
		return new JSONObject().put("data", new JSONArray().put(c));
	}

	/** The store: kind 0 news, 1 notices, 2 reports of a security, newest first; one a trade day, ids falling with age. */
	static ArrayList<JSONObject> items(QuoteMarketData.Sec s, String code, int kind) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		int date = QuoteMarketData.tradeDate(QuoteMarketData.now());
		int base = (Math.abs((s.type + s.code).hashCode()) % 90000 + 10000) * 100 + kind * 30;
		for (int i = 0; i < ITEMS_PER_KIND; i++, date = QuoteMarketData.prevTradeDate(date)) {
			String title = HEADLINES[kind][i % HEADLINES[kind].length].replace("{n}", s.name);
			JSONObject item = new JSONObject().put("id", String.valueOf(base + ITEMS_PER_KIND - i)).put("date", day(date).replace("00:00:00", "09:0" + i % 10 + ":00"))
					.put("title", title).put("jsid", String.valueOf(base + ITEMS_PER_KIND - i)).put("media", MEDIA[i % MEDIA.length]);
			item.put(kind == 1 ? "prod_code" : "stock_code", code);
			if (kind == 1) {
				item.put("type", "公告");
			}
			list.add(item);
		}
		return list;
	}

	private static int intParam(Map<String, String> params, String key, int dflt) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** One page (page_no from 1) of a list. */
	private static JSONArray page(ArrayList<JSONObject> list, Map<String, String> params) {
		int size = intParam(params, "page_count", 10);
		int from = (intParam(params, "page_no", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, from); i < list.size() && i < from + size; i++) {
			page.put(list.get(i));
		}
		return page;
	}

	/** News (20103001) or reports (20103004): {data:[{<function>:[{<code>:[items]}]}]}. */
	private static JSONObject infoList(Map<String, String> params) throws JSONException {
		String function = params.get("function_id");
		String code = params.get("prod_code");
		QuoteMarketData.Sec s = sec(code);
		int kind = "20103001".equals(function) ? 0 : "20103004".equals(function) ? 2 : -1;
		if (kind < 0 || s == null) {
			return error("unknown function or security");
		}
		JSONArray byCode = new JSONArray().put(new JSONObject().put(code, page(items(s, code, kind), params)));
		return new JSONObject().put("data", new JSONArray().put(new JSONObject().put(function, byCode)));
	}

	/** Notices of the symbols: {data:[items]}. */
	private static JSONObject notices(Map<String, String> params) throws JSONException {
		String code = params.get("symbols");
		QuoteMarketData.Sec s = sec(code);
		if (s == null) {
			return error("unknown security");
		}
		return new JSONObject().put("data", page(items(s, code, 1), params));
	}

	/** Company profile (20101002/4/5/11) and finance (20101009/10) of a security, each as {<function>:[{<code>:[...]}]}. */
	private static JSONObject query(Map<String, String> params) throws JSONException {
		String code = params.get("prod_code") != null ? params.get("prod_code") : params.get("en_prod_code");
		QuoteMarketData.Sec s = sec(code);
		if (s == null || params.get("function_id") == null) {
			return error("unknown function or security");
		}
		double price = QuoteMarketData.close(s, QuoteMarketData.prevTradeDate(QuoteMarketData.tradeDate(QuoteMarketData.now())));
		double cap = price * s.totalShares;
		JSONObject functions = new JSONObject();
		for (String f : params.get("function_id").split(",")) {
			JSONObject row = new JSONObject();
			JSONArray rows = new JSONArray().put(row);
			if (f.equals("20101002")) {
				row.put("chi_name", s.name + "股份有限公司").put("reg_addr", marketName(s).substring(0, 2)).put("indurstry", QuoteMarketData.typeOf(s.type)[1])
						.put("brief_intro", s.name + "是在" + marketName(s) + "上市的公司。");
			} else if (f.equals("20101004")) {
				row.put("industry", QuoteMarketData.typeOf(s.type)[1]);
			} else if (f.equals("20101005")) {
				row.put("total_shares", String.valueOf(s.totalShares)).put("a_floats_shares", String.valueOf(s.circShares));
			} else if (f.equals("20101011")) {
				rows = new JSONArray();
				for (int i = 0; i < 10; i++) {
					double pct = 20.0 / (i + 1);
					rows.put(new JSONObject().put("sh_list", "股东" + (i + 1)).put("hold_sum", String.valueOf(Math.round(s.totalShares * pct / 100)))
							.put("is_insti", i % 2 == 0 ? "1" : "0").put("pct_of_total_shares", String.format(Locale.US, "%.2f", pct)));
				}
			} else if (f.equals("20101009")) {
				row.put("basic_eps", String.format(Locale.US, "%.3f", price / 25)).put("total_oper_revenueps", String.format(Locale.US, "%.3f", price / 6))
						.put("ebitps", String.format(Locale.US, "%.3f", price / 20)).put("naps", String.format(Locale.US, "%.3f", price / 4));
			} else if (f.equals("20101010")) {
				row.put("total_assets", money(cap * 0.6)).put("total_current_assets", money(cap * 0.35)).put("total_non_current_assets", money(cap * 0.25))
						.put("total_current_liability", money(cap * 0.2)).put("total_liability", money(cap * 0.3))
						.put("total_shareholder_equity", money(cap * 0.3));
			} else {
				continue;
			}
			functions.put(f, new JSONArray().put(new JSONObject().put(code, rows)));
		}
		return new JSONObject().put("data", new JSONArray().put(functions));
	}
}
