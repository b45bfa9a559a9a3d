package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.quote.QuoteMarketData;
import stubserver.quote.QuoteMarketData.Sec;

/**
 * Stand-in for the buy/sell-signal server (POST &lt;url&gt;/fstock/analytics/*.json, form user_id=…; the
 * app's prefs "gmu" url is http://127.0.0.1:18080/fstock.front), not the real one. Its store: each user's
 * stocks ({@link #saveStocks}), chosen pattern (setSignal.json, "kdj" until one is chosen) and check date
 * (setCheckDate.json). Signals are computed from the quote stand-in's daily
 * bars over the last {@link #DAYS} trade days before today: the five indicators (kdj, macd, rsi, ma, boll)
 * give a buy (1) or sell (2) where their two lines cross, the six candle patterns where they form. Every
 * answer is {"success":"true"|"false","data":…}.
 */
public final class SignalServer implements HttpHandler {
	static final String ROOT = "/fstock.front/fstock/analytics/";
	static final List<String> PATTERNS = Arrays.asList("kdj", "macd", "rsi", "ma", "boll", "zczx", "sgcx", "hsb", "hhzx", "wygd", "szwy");
	static final int DAYS = 20;
	private static final int WARM = 40;

	private static final Map<String, List<Sec>> stocks = new HashMap<>();
	private static final Map<String, String> patterns = new HashMap<>();
	private static final Map<String, Integer> checkDates = new HashMap<>();

	/** Stores a user's stocks as code, code type pairs (e.g. "600570", "XSHG"). */
	public static synchronized void saveStocks(String user, String... codeTypes) {
		List<Sec> list = new ArrayList<>();
		for (int i = 0; i + 1 < codeTypes.length; i += 2) {
			Sec s = QuoteMarketData.find(codeTypes[i], codeTypes[i + 1]);
			if (s != null) {
				list.add(s);
			}
		}
		stocks.put(user, list);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(ROOT.length());
		Map<String, String> params = StubHttpServer.params(exchange);
		String user = params.getOrDefault("user_id", "");
		JSONObject r = new JSONObject(true);
		Object data = null;
		synchronized (SignalServer.class) {
			String pattern = patterns.getOrDefault(user, "kdj");
			if (path.equals("getSignal.json")) {
				data = new JSONObject().fluentPut("index_pattern", pattern);
			} else if (path.equals("setSignal.json")) {
				String chosen = params.get("index_pattern");
				if (PATTERNS.contains(chosen) && !user.isEmpty()) {
					patterns.put(user, chosen);
					data = new JSONObject().fluentPut("index_pattern", chosen);
				}
			} else if (path.equals("setCheckDate.json")) {
				if (!user.isEmpty()) {
					checkDates.put(user, QuoteMarketData.tradeDate(QuoteMarketData.now()));
					data = new JSONObject();
				}
			} else if (path.equals("getUnCheckNum.json")) {
				int count = 0;
				for (Object[] s : signals(user, pattern)) {
					count += (Integer) s[3] > checkDates.getOrDefault(user, 0) ? 1 : 0;
				}
				data = new JSONObject().fluentPut("count", String.valueOf(count));
			} else if (path.equals("getIndexPattern.json")) {
				// each stock's latest signal of each pattern
				JSONArray list = new JSONArray();
				for (String p : PATTERNS) {
					Map<Sec, Object[]> latest = new HashMap<>();
					for (Object[] s : signals(user, p)) {
						if (!latest.containsKey(s[0]) || (Integer) latest.get(s[0])[3] < (Integer) s[3]) {
							latest.put((Sec) s[0], s);
						}
					}
					for (Object[] s : latest.values()) {
						list.add(new JSONObject(true).fluentPut("prod_code", ((Sec) s[0]).code).fluentPut("index_pattern", p)
								.fluentPut("entrust_bs", String.valueOf(s[2])));
					}
				}
				data = list;
			} else if (path.equals("getPiStock.json")) {
				JSONArray list = new JSONArray();
				for (Object[] s : signals(user, pattern)) {
					Sec sec = (Sec) s[0];
					list.add(new JSONObject(true).fluentPut("stock_code", sec.code).fluentPut("code_type", sec.type)
							.fluentPut("stock_name", sec.name).fluentPut("index_pattern", s[1])
							.fluentPut("entrust_bs", String.valueOf(s[2])).fluentPut("create_date", String.valueOf(s[3])));
				}
				data = list;
			}
		}
		r.put("success", String.valueOf(data != null));
		r.put("data", data);
		StubHttpServer.replyJson(exchange, r.toJSONString());
	}

	/** The user's signals of a pattern, stock by stock, each {stock, pattern, 1 buy | 2 sell, date yyyyMMdd}, oldest first. */
	static List<Object[]> signals(String user, String pattern) {
		List<Object[]> out = new ArrayList<>();
		int[] dates = new int[WARM + DAYS];
		int date = QuoteMarketData.tradeDate(QuoteMarketData.now());
		for (int i = dates.length - 1; i >= 0; i--) {
			dates[i] = date = QuoteMarketData.prevTradeDate(date);
		}
		for (Sec s : stocks.getOrDefault(user, new ArrayList<>())) {
			double[][] b = new double[dates.length][];
			for (int i = 0; i < dates.length; i++) {
				b[i] = QuoteMarketData.dayBar(s, dates[i]);
			}
			double[][] lines = lines(pattern, b);
			for (int i = WARM; i < dates.length; i++) {
				int bs = lines == null ? candle(pattern, b[i - 2], b[i - 1], b[i])
						: lines[0][i - 1] <= lines[1][i - 1] && lines[0][i] > lines[1][i] ? 1
						: lines[0][i - 1] >= lines[1][i - 1] && lines[0][i] < lines[1][i] ? 2 : 0;
				if (bs != 0) {
					out.add(new Object[] { s, pattern, bs, dates[i] });
				}
			}
		}
		return out;
	}

	/** An indicator's fast and slow line over the bars {open, high, low, close}; null for a candle pattern. */
	private static double[][] lines(String pattern, double[][] b) {
		int n = b.length;
		double[] c = new double[n];
		for (int i = 0; i < n; i++) {
			c[i] = b[i][3];
		}
		switch (pattern) {
		case "ma":
			return new double[][] { ma(c, 5), ma(c, 10) };
		case "boll":
			return new double[][] { c, ma(c, 20) };
		case "rsi":
			return new double[][] { rsi(c, 6), rsi(c, 12) };
		case "macd": {
			double[] e12 = ema(c, 12), e26 = ema(c, 26), dif = new double[n];
			for (int i = 0; i < n; i++) {
				dif[i] = e12[i] - e26[i];
			}
			return new double[][] { dif, ema(dif, 9) };
		}
		case "kdj": {
			double[] k = new double[n], d = new double[n];
			for (int i = 0; i < n; i++) {
				double hi = b[i][1], lo = b[i][2];
				for (int j = Math.max(0, i - 8); j < i; j++) {
					hi = Math.max(hi, b[j][1]);
					lo = Math.min(lo, b[j][2]);
				}
				double rsv = hi == lo ? 50 : (c[i] - lo) / (hi - lo) * 100;
				k[i] = (i > 0 ? k[i - 1] : 50) * 2 / 3 + rsv / 3;
				d[i] = (i > 0 ? d[i - 1] : 50) * 2 / 3 + k[i] / 3;
			}
			return new double[][] { k, d };
		}
		default:
			return null;
		}
	}

	private static double[] ma(double[] c, int m) {
		double[] out = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			int from = Math.max(0, i - m + 1);
			for (int j = from; j <= i; j++) {
				out[i] += c[j] / (i - from + 1);
			}
		}
		return out;
	}

	private static double[] ema(double[] c, int m) {
		double[] out = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			out[i] = i == 0 ? c[0] : out[i - 1] + (c[i] - out[i - 1]) * 2 / (m + 1);
		}
		return out;
	}

	private static double[] rsi(double[] c, int m) {
		double[] out = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			double up = 0, down = 0;
			for (int j = Math.max(1, i - m + 1); j <= i; j++) {
				up += Math.max(0, c[j] - c[j - 1]);
				down += Math.max(0, c[j - 1] - c[j]);
			}
			out[i] = up + down == 0 ? 50 : up * 100 / (up + down);
		}
		return out;
	}

	/** A candle pattern ending on bar z after x and y: 1 buy, 2 sell, 0 none. */
	private static int candle(String pattern, double[] x, double[] y, double[] z) {
		switch (pattern) {
		case "hsb": // 红三兵
			return up(x) && up(y) && up(z) && x[3] < y[3] && y[3] < z[3] ? 1 : 0;
		case "szwy": // 三只乌鸦
			return !up(x) && !up(y) && !up(z) && x[3] > y[3] && y[3] > z[3] ? 2 : 0;
		case "zczx": // 早晨之星
			return !up(x) && body(y) < body(x) / 2 && up(z) && z[3] > (x[0] + x[3]) / 2 ? 1 : 0;
		case "hhzx": // 黄昏之星
			return up(x) && body(y) < body(x) / 2 && !up(z) && z[3] < (x[0] + x[3]) / 2 ? 2 : 0;
		case "sgcx": // 曙光初现
			return !up(y) && up(z) && z[0] < y[3] && z[3] > (y[0] + y[3]) / 2 && z[3] < y[0] ? 1 : 0;
		case "wygd": // 乌云盖顶
			return up(y) && !up(z) && z[0] > y[3] && z[3] < (y[0] + y[3]) / 2 && z[3] > y[0] ? 2 : 0;
		default:
			return 0;
		}
	}

	private static boolean up(double[] bar) {
		return bar[3] > bar[0];
	}

	private static double body(double[] bar) {
		return Math.abs(bar[3] - bar[0]);
	}
}
