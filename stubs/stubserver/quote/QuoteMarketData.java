package stubserver.quote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

/**
 * Security master and price walk of the stand-in quote server (stands in for the real quote
 * server's data). Every price is computed, never stored: a day's close is a deterministic function
 * of (code, trade date) around the security's base price, the previous trade day's close is the
 * day's pre-close, and the intraday path runs from the open to the close as a bridge walk seeded by
 * (code, trade date) in 5-second ticks over the type's trade sections (Asia/Shanghai clock).
 * Realtime, ranking and search all read the same walk, so they agree.
 */
public final class QuoteMarketData {
	static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
	static final int TICK_SECONDS = 5;
	static final int PRICE_UNIT = 1000;

	static final int STATUS_PRE_OPEN = 0;
	static final int STATUS_TRADING = 2;
	static final int STATUS_BREAK = 3;
	static final int STATUS_CLOSED = 5;

	private static final int[] AM_PM = { 930, 1130, 1300, 1500 };
	private static final int[] HK = { 930, 1200, 1300, 1600 };
	/**
	 * These are Nasdaq's 09:30–16:00 hours, but tick() reads them on the Asia/Shanghai clock like
	 * every other type, whereas the exchange keeps them in New York time.
	 */
	private static final int[] US = { 930, 1600 };

	/** market code, name, abbreviation, time zone code, time zone hours */
	public static final String[][] MARKETS = {
			{ "XSHG", "上海证券交易所", "SS", "Asia/Shanghai", "8" },
			{ "XSHE", "深圳证券交易所", "SZ", "Asia/Shanghai", "8" },
			{ "XHKG", "香港联合交易所", "HK", "Asia/Hong_Kong", "8" },
			{ "XNAS", "纳斯达克证券交易所", "O", "America/New_York", "-5" },
			{ "CCFX", "中国金融期货交易所", "CFE", "Asia/Shanghai", "8" },
			{ "XBHS", "沪深板块", "BK", "Asia/Shanghai", "8" },
			{ "NEEQ", "全国中小企业股份转让系统", "OC", "Asia/Shanghai", "8" } };

	/** code type, name, price precision, trade sections (HHmm open/close pairs) */
	static final Object[][] TYPES = {
			{ "XSHG.ESA", "上证A股", 2, AM_PM }, { "XSHG.MRI", "上证指数", 2, AM_PM },
			{ "XSHG.EM.ETF", "上证ETF", 3, AM_PM }, { "XSHG.D", "上证国债", 3, AM_PM },
			{ "XSHE.ESA.M", "深证主板", 2, AM_PM }, { "XSHE.ESA.SMSE", "中小板", 2, AM_PM },
			{ "XSHE.ESA.GEM", "创业板", 2, AM_PM }, { "XSHE.MRI", "深证指数", 2, AM_PM },
			{ "XHKG.ES", "港股主板", 3, HK }, { "XNAS.ES", "纳斯达克股票", 2, US },
			{ "CCFX.FF.IF", "沪深300股指期货", 1, AM_PM }, { "XBHS.HY", "行业板块", 2, AM_PM },
			{ "XBHS.GN", "概念板块", 2, AM_PM }, { "NEEQ.ESA", "股转A股", 2, AM_PM } };

	public static final class Sec {
		public final String code, name, type, pinyin;
		final double base;
		public final int lot;
		public final long totalShares, circShares, marker;
		final String[] members;

		Sec(String code, String name, String type, String pinyin, double base, int lot, double totalShares,
				double circShares, long marker, String... members) {
			this.code = code;
			this.name = name;
			this.type = type;
			this.pinyin = pinyin;
			this.base = base;
			this.lot = lot;
			this.totalShares = (long) totalShares;
			this.circShares = (long) circShares;
			this.marker = marker;
			this.members = members;
		}

		public String market() {
			return type.split("\\.")[0];
		}
	}

	// special markers: 0x10 沪港通, 0x20 港股通, 0x04|0x08 融资融券
	public static final Sec[] MASTER = {
			new Sec("600570", "恒生电子", "XSHG.ESA", "HSDZ", 30.00, 100, 1.90e9, 1.89e9, 0x1C),
			new Sec("600000", "浦发银行", "XSHG.ESA", "PFYH", 8.00, 100, 2.94e10, 2.94e10, 0x1C),
			new Sec("600519", "贵州茅台", "XSHG.ESA", "GZMT", 1700.00, 100, 1.26e9, 1.26e9, 0x1C),
			new Sec("601318", "中国平安", "XSHG.ESA", "ZGPA", 45.00, 100, 1.82e10, 1.08e10, 0x1C),
			new Sec("000001", "平安银行", "XSHE.ESA.M", "PAYH", 11.00, 100, 1.94e10, 1.94e10, 0x0C),
			new Sec("002415", "海康威视", "XSHE.ESA.SMSE", "HKWS", 32.00, 100, 9.33e9, 9.05e9, 0x0C),
			new Sec("300059", "东方财富", "XSHE.ESA.GEM", "DFCF", 15.00, 100, 1.58e10, 1.33e10, 0x0C),
			new Sec("000001", "上证指数", "XSHG.MRI", "SZZS", 3000.00, 1, 0, 4.0e11, 0),
			new Sec("399001", "深证成指", "XSHE.MRI", "SZCZ", 10000.00, 1, 0, 3.0e11, 0),
			new Sec("399006", "创业板指", "XSHE.MRI", "CYBZ", 2000.00, 1, 0, 1.0e11, 0),
			new Sec("510050", "50ETF", "XSHG.EM.ETF", "50ETF", 2.500, 100, 2.0e10, 2.0e10, 0x0C),
			new Sec("019547", "22国债14", "XSHG.D", "22GZ14", 100.000, 10, 1.0e8, 1.0e8, 0),
			new Sec("993001", "软件服务", "XBHS.HY", "RJFW", 1000.00, 1, 0, 1.0e10, 0, "600570", "300059", "002415"),
			new Sec("993002", "银行", "XBHS.HY", "YH", 1200.00, 1, 0, 1.0e10, 0, "600000", "000001"),
			new Sec("993003", "保险", "XBHS.HY", "BX", 1100.00, 1, 0, 1.0e10, 0, "601318"),
			new Sec("993101", "人工智能", "XBHS.GN", "RGZN", 900.00, 1, 0, 1.0e10, 0, "600570", "002415"),
			new Sec("993102", "大金融", "XBHS.GN", "DJR", 1300.00, 1, 0, 1.0e10, 0, "600000", "601318"),
			new Sec("00700", "腾讯控股", "XHKG.ES", "TXKG", 350.000, 100, 9.4e9, 9.4e9, 0x20),
			new Sec("00005", "汇丰控股", "XHKG.ES", "HFKG", 60.000, 400, 1.9e10, 1.9e10, 0x20),
			new Sec("AAPL", "苹果", "XNAS.ES", "PG", 180.00, 1, 1.55e10, 1.55e10, 0),
			new Sec("IFL0", "沪深主连", "CCFX.FF.IF", "HSZL", 3500.0, 1, 0, 2.0e5, 0),
			new Sec("SH2HK", "沪股通", "SS.M", "HGT", 520.00, 1, 0, 0, 0),
			new Sec("HK2SH", "港股通(沪)", "SS.M", "GGTH", 420.00, 1, 0, 0, 0),
			new Sec("SZ2HK", "深股通", "SZ.M", "SGT", 520.00, 1, 0, 0, 0),
			new Sec("HK2SZ", "港股通(深)", "SZ.M", "GGTS", 420.00, 1, 0, 0, 0),
			new Sec("839999", "泉鑫股份", "NEEQ.ESA", "QXGF", 6.00, 100, 1.2e8, 6.0e7, 0) };

	/** One trade day of a security: price, cumulative volume and money per tick. */
	static final class Day {
		double preClose;
		double[] px;
		long[] volume;
		double[] money;
	}

	/** A security's state at one moment. */
	public static final class Snap {
		public double last, preClose, open, high, low, money;
		public long volume, current;
		int timestamp, status;
	}

	private static final HashMap<String, Day> sDays = new HashMap<String, Day>();
	private static final HashMap<String, double[]> sBars = new HashMap<String, double[]>();

	public static Object[] typeOf(String codeType) {
		for (Object[] t : TYPES) {
			if (t[0].equals(codeType)) {
				return t;
			}
		}
		return new Object[] { codeType, codeType, 2, AM_PM };
	}

	/** Does codeType name this security's type: equal, a prefix ending at a dot, or the market's abbreviation. */
	static boolean typeMatches(Sec s, String codeType) {
		if (codeType == null || codeType.length() == 0) {
			return true;
		}
		String t = codeType.toUpperCase();
		if (s.type.equals(t) || s.type.startsWith(t + ".")) {
			return true;
		}
		for (String[] m : MARKETS) {
			if (m[0].equals(s.market()) && m[2].equals(t)) {
				return true;
			}
		}
		return false;
	}

	public static Sec find(String code, String codeType) {
		for (Sec s : MASTER) {
			if (s.code.equals(code) && typeMatches(s, codeType)) {
				return s;
			}
		}
		return null;
	}

	public static Calendar now() {
		Calendar c = Calendar.getInstance(ZONE);
		Long fixed = QuoteStubServer.sNow;
		if (fixed != null) {
			c.setTimeInMillis(fixed);
		}
		return c;
	}

	public static int ymd(Calendar c) {
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Only Saturday and Sunday are non-trade days in this stub, so exchange holidays count as
	 * trade days, unlike the real exchange calendars.
	 */
	static boolean weekend(Calendar c) {
		int d = c.get(Calendar.DAY_OF_WEEK);
		return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
	}

	/** The trade date of the moment: today, or the last weekday before a weekend. */
	public static int tradeDate(Calendar now) {
		Calendar c = (Calendar) now.clone();
		while (weekend(c)) {
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return ymd(c);
	}

	public static int prevTradeDate(int date) {
		Calendar c = Calendar.getInstance(ZONE);
		c.clear();
		c.set(date / 10000, date / 100 % 100 - 1, date % 100);
		do {
			c.add(Calendar.DAY_OF_MONTH, -1);
		} while (weekend(c));
		return ymd(c);
	}

	private static double round(double v, int precision) {
		double f = Math.pow(10, precision);
		return Math.round(v * f) / f;
	}

	private static int precision(Sec s) {
		return (Integer) typeOf(s.type)[2];
	}

	/** A well-mixed seed of (code, date, stream), so neighbouring dates give unrelated numbers. */
	private static long seed(Sec s, int date, long stream) {
		long z = (s.code.hashCode() * 1000003L + date) * 31 + stream + 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}

	/** The day's close: within ±4.5% of the base price, so a day's move stays inside ±10%. */
	public static double close(Sec s, int date) {
		Random r = new Random(seed(s, date, 1));
		return round(s.base * (1 + 0.045 * (r.nextDouble() * 2 - 1)), precision(s));
	}

	static int minutes(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	static int[] sections(Sec s) {
		return (int[]) typeOf(s.type)[3];
	}

	static int tradeSeconds(int[] sections) {
		int sum = 0;
		for (int i = 0; i < sections.length; i += 2) {
			sum += (minutes(sections[i + 1]) - minutes(sections[i])) * 60;
		}
		return sum;
	}

	static synchronized Day day(Sec s, int date) {
		String key = s.type + "-" + s.code + "-" + date;
		Day d = sDays.get(key);
		if (d == null) {
			d = computeDay(s, date);
			sDays.put(key, d);
		}
		return d;
	}

	/** A past day's bar {open, high, low, close, volume, money}, kept without the day's ticks. */
	public static synchronized double[] dayBar(Sec s, int date) {
		String key = s.type + "-" + s.code + "-" + date;
		double[] bar = sBars.get(key);
		if (bar == null) {
			Day d = sDays.containsKey(key) ? sDays.get(key) : computeDay(s, date);
			bar = bar(d, 0, d.px.length - 1);
			sBars.put(key, bar);
		}
		return bar;
	}

	/** {open, high, low, close, volume, money} of the ticks from..to of a day. */
	static double[] bar(Day d, int from, int to) {
		double high = d.px[from], low = d.px[from];
		for (int k = from; k <= to; k++) {
			high = Math.max(high, d.px[k]);
			low = Math.min(low, d.px[k]);
		}
		long v0 = from > 0 ? d.volume[from - 1] : 0;
		double m0 = from > 0 ? d.money[from - 1] : 0;
		return new double[] { d.px[from], high, low, d.px[to], d.volume[to] - v0, d.money[to] - m0 };
	}

	private static Day computeDay(Sec s, int date) {
		Day d = new Day();
		int ticks = tradeSeconds(sections(s)) / TICK_SECONDS;
		int precision = precision(s);
		double pc = close(s, prevTradeDate(date));
		double c = close(s, date);
		Random r = new Random(seed(s, date, 2));
		double open = Math.max(pc * 0.95, Math.min(pc * 1.05, pc * (1 + 0.01 * r.nextGaussian())));
		double sigma = pc * 0.02 / Math.sqrt(ticks);
		double[] w = new double[ticks + 1];
		for (int k = 1; k <= ticks; k++) {
			w[k] = w[k - 1] + sigma * r.nextGaussian();
		}
		d.preClose = pc;
		d.px = new double[ticks + 1];
		d.volume = new long[ticks + 1];
		d.money = new double[ticks + 1];
		double perTick = s.circShares * 0.008 / ticks;
		for (int k = 0; k <= ticks; k++) {
			double p = open + (c - open) * k / ticks + w[k] - w[ticks] * k / ticks;
			d.px[k] = round(Math.max(pc * 0.9, Math.min(pc * 1.1, p)), precision);
			long v = Math.max(s.lot, Math.round(perTick * (0.2 + 1.6 * r.nextDouble()) / s.lot) * s.lot);
			d.volume[k] = (k > 0 ? d.volume[k - 1] : 0) + v;
			d.money[k] = (k > 0 ? d.money[k - 1] : 0) + v * d.px[k];
		}
		return d;
	}

	/** The tick in force at the moment (-1 before the open) and the trade status. */
	static int[] tick(Sec s, Calendar now) {
		int[] sec = sections(s);
		int ticks = tradeSeconds(sec) / TICK_SECONDS;
		if (ymd(now) != tradeDate(now)) {
			return new int[] { ticks, STATUS_CLOSED };
		}
		int t = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 + now.get(Calendar.SECOND);
		if (t < minutes(sec[0]) * 60) {
			return new int[] { -1, STATUS_PRE_OPEN };
		}
		int elapsed = 0;
		int status = STATUS_CLOSED;
		for (int i = 0; i < sec.length; i += 2) {
			int open = minutes(sec[i]) * 60, close = minutes(sec[i + 1]) * 60;
			elapsed += Math.max(0, Math.min(t, close) - open);
			if (t >= open && t < close) {
				status = STATUS_TRADING;
			} else if (t >= close && i + 2 < sec.length && t < minutes(sec[i + 2]) * 60) {
				status = STATUS_BREAK;
			}
		}
		return new int[] { Math.min(ticks, elapsed / TICK_SECONDS), status };
	}

	/** HHmmssSSS of a tick. */
	static int tickTime(Sec s, int tick) {
		int[] sec = sections(s);
		int left = Math.max(0, tick) * TICK_SECONDS;
		for (int i = 0; i < sec.length; i += 2) {
			int len = (minutes(sec[i + 1]) - minutes(sec[i])) * 60;
			if (left < len || i + 2 == sec.length) {
				int t = minutes(sec[i]) * 60 + Math.min(left, len);
				return (t / 3600 * 10000 + t / 60 % 60 * 100 + t % 60) * 1000;
			}
			left -= len;
		}
		return 0;
	}

	public static Snap snapshot(Sec s) {
		Calendar now = now();
		Day d = day(s, tradeDate(now));
		int[] tick = tick(s, now);
		Snap p = new Snap();
		p.preClose = d.preClose;
		p.status = tick[1];
		p.timestamp = tickTime(s, tick[0]);
		if (tick[0] < 0) {
			p.last = p.open = p.high = p.low = d.preClose;
			return p;
		}
		p.open = p.high = p.low = d.px[0];
		for (int k = 0; k <= tick[0]; k++) {
			p.high = Math.max(p.high, d.px[k]);
			p.low = Math.min(p.low, d.px[k]);
		}
		p.last = d.px[tick[0]];
		p.volume = d.volume[tick[0]];
		p.money = d.money[tick[0]];
		p.current = (d.volume[tick[0]] - (tick[0] > 0 ? d.volume[tick[0] - 1] : 0)) / s.lot;
		return p;
	}

	static double changePercent(Snap p) {
		return p.preClose == 0 ? 0 : (p.last - p.preClose) / p.preClose;
	}

	/** Constituents of a block, or the market's A shares for an index; empty for anything else. */
	static ArrayList<Sec> members(Sec s) {
		ArrayList<Sec> list = new ArrayList<Sec>();
		for (Sec m : MASTER) {
			boolean member = false;
			for (String code : s.members) {
				member |= code.equals(m.code) && m.type.contains(".ESA");
			}
			if (member || (s.type.endsWith(".MRI") && m.type.startsWith(s.market() + ".ESA"))) {
				list.add(m);
			}
		}
		return list;
	}

	/** A ranking value by sort key (QWQuoteBase.SORT_KEY); unknown keys rank by change percent. */
	static Comparable<?> sortValue(Sec s, Snap p, int key) {
		switch (key) {
		case 4097:
			return s.code;
		case 4098:
			return s.name;
		case 4099:
			return p.last;
		case 4100:
			return p.open;
		case 4101:
			return p.preClose;
		case 4102:
			return p.volume == 0 ? 0.0 : p.money / p.volume;
		case 4103:
			return p.high;
		case 4104:
			return p.low;
		case 4105:
			return p.preClose == 0 ? 0.0 : (p.high - p.low) / p.preClose;
		case 4115:
			return s.circShares == 0 ? 0.0 : (double) p.volume / s.circShares;
		case 4117:
			return p.last - p.preClose;
		case 4118:
			return p.money;
		case 4119:
			return (double) p.volume;
		case 4120:
			return (double) p.current;
		case 4144:
			return p.last * s.totalShares;
		default:
			return changePercent(p);
		}
	}
}
