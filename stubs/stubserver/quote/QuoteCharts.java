package stubserver.quote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.CRC32;

/**
 * Charts of the stand-in quote server (stands in for the real server's trend, K-line and tick
 * data), all read from QuoteMarketData's price walk: a trend point per trade minute, labelled with
 * the minute's end (HHmm) and carrying the price, average price and cumulative volume of the last
 * tick so far in that minute, so the last point is the realtime price; ticks are the walk's
 * 5-second steps; K-line bars are the ticks of a minute bucket or the days of a day, week, month
 * or year.
 */
final class QuoteCharts {
	static final int TICKS_PER_MINUTE = 60 / QuoteMarketData.TICK_SECONDS;
	/** the first trade day that K-lines reach back to */
	static final int FIRST_DATE = 20100104;
	private static final int[] MINUTE_PERIODS = { 1, 5, 15, 30, 60 };

	private QuoteCharts() {
	}

	/** The last tick of a trade date that is in force now (-1 before today's open). */
	static int lastTick(QuoteMarketData.Sec s, int date, Calendar now) {
		if (date == QuoteMarketData.tradeDate(now)) {
			return QuoteMarketData.tick(s, now)[0];
		}
		return tickCount(s);
	}

	/** The index of a day's closing tick. */
	static int tickCount(QuoteMarketData.Sec s) {
		return QuoteMarketData.tradeSeconds(QuoteMarketData.sections(s)) / QuoteMarketData.TICK_SECONDS;
	}

	static int minuteCount(QuoteMarketData.Sec s) {
		return QuoteMarketData.tradeSeconds(QuoteMarketData.sections(s)) / 60;
	}

	/** HHmm at the end of trade minute m. */
	static int minuteLabel(QuoteMarketData.Sec s, int m) {
		int[] sec = QuoteMarketData.sections(s);
		for (int i = 0; i < sec.length; i += 2) {
			int open = QuoteMarketData.minutes(sec[i]);
			int len = QuoteMarketData.minutes(sec[i + 1]) - open;
			if (m < len) {
				int t = open + m + 1;
				return t / 60 * 100 + t % 60;
			}
			m -= len;
		}
		return 0;
	}

	/** The last tick of trade minute m; the closing tick belongs to the last minute. */
	static int minuteEndTick(QuoteMarketData.Sec s, int m) {
		return m == minuteCount(s) - 1 ? tickCount(s) : m * TICKS_PER_MINUTE + TICKS_PER_MINUTE - 1;
	}

	/** Identifies a security's trend of one trade date. */
	static int trendCrc(QuoteMarketData.Sec s, int date) {
		CRC32 crc = new CRC32();
		crc.update((s.type + "-" + s.code + "-" + date).getBytes());
		return (int) (crc.getValue() & 0x7FFFFFFF);
	}

	/** {time, price, average price, cumulative volume} of each minute of a date up to the tick. */
	static ArrayList<double[]> trend(QuoteMarketData.Sec s, int date, int upTo) {
		ArrayList<double[]> points = new ArrayList<double[]>();
		QuoteMarketData.Day d = QuoteMarketData.day(s, date);
		for (int m = 0; m < minuteCount(s) && m * TICKS_PER_MINUTE <= upTo; m++) {
			int k = Math.min(minuteEndTick(s, m), upTo);
			points.add(new double[] { minuteLabel(s, m), d.px[k], d.volume[k] == 0 ? d.px[k] : d.money[k] / d.volume[k], d.volume[k] });
		}
		return points;
	}

	/** {time HHmmssSSS, price, volume, direction (1 buy, 0 sell)} of ticks from..to. */
	static ArrayList<double[]> ticks(QuoteMarketData.Sec s, int date, int from, int to) {
		ArrayList<double[]> list = new ArrayList<double[]>();
		QuoteMarketData.Day d = QuoteMarketData.day(s, date);
		for (int k = Math.max(0, from); k <= to; k++) {
			double prev = k > 0 ? d.px[k - 1] : d.preClose;
			list.add(new double[] { QuoteMarketData.tickTime(s, k), d.px[k], d.volume[k] - (k > 0 ? d.volume[k - 1] : 0),
					d.px[k] >= prev ? 1 : 0 });
		}
		return list;
	}

	private static Calendar calendar(int date) {
		Calendar c = Calendar.getInstance(QuoteMarketData.ZONE);
		c.clear();
		c.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return c;
	}

	/** Today's volume so far traded at the bid (inside, falling ticks) and at the ask (outside). */
	static long[] insideOutside(QuoteMarketData.Sec s) {
		Calendar now = QuoteMarketData.now();
		int date = QuoteMarketData.tradeDate(now);
		long[] sides = new long[2];
		for (double[] t : ticks(s, date, 0, lastTick(s, date, now))) {
			sides[(int) t[3]] += (long) t[2];
		}
		return sides;
	}

	/** {high, low} of the last 250 trade days, today so far included. */
	static double[] yearRange(QuoteMarketData.Sec s, QuoteMarketData.Snap today) {
		double[] range = { today.high, today.low };
		int date = QuoteMarketData.tradeDate(QuoteMarketData.now());
		for (int i = 1; i < 250; i++) {
			date = QuoteMarketData.prevTradeDate(date);
			double[] b = QuoteMarketData.dayBar(s, date);
			range[0] = Math.max(range[0], b[1]);
			range[1] = Math.min(range[1], b[2]);
		}
		return range;
	}

	/** Earnings per share: a 25th of the last close, as the info service's finance data has it. */
	static double eps(QuoteMarketData.Sec s) {
		return s.type.contains(".ES") ? QuoteMarketData.close(s, QuoteMarketData.prevTradeDate(QuoteMarketData.tradeDate(QuoteMarketData.now()))) / 25 : 0;
	}

	/** Bars of periods from the week up share a key: the week's Monday, the month or the year. */
	private static int groupKey(int date, int period) {
		if (period == 7) {
			Calendar c = calendar(date);
			c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			return QuoteMarketData.ymd(c);
		}
		return period == 8 ? date / 100 : period == 9 ? date / 10000 : date;
	}

	/** A day's bars of a minute period, oldest first: {date, time, open, high, low, close, volume, money}. */
	private static ArrayList<double[]> minuteBars(QuoteMarketData.Sec s, int date, int upTo, int size) {
		ArrayList<double[]> bars = new ArrayList<double[]>();
		QuoteMarketData.Day d = QuoteMarketData.day(s, date);
		for (int m = 0; m < minuteCount(s) && m * TICKS_PER_MINUTE <= upTo; m += size) {
			int last = Math.min(m + size, minuteCount(s)) - 1;
			double[] b = QuoteMarketData.bar(d, m * TICKS_PER_MINUTE, Math.min(minuteEndTick(s, last), upTo));
			bars.add(new double[] { date, minuteLabel(s, last), b[0], b[1], b[2], b[3], b[4], b[5] });
		}
		return bars;
	}

	/**
	 * K-line bars of a period (QWQuoteBase.KLinePeroid: 1-5 minutes, 6 day, 7 week, 8 month,
	 * 9 year), oldest first. With an anchor (date yyyyMMdd, time HHmm) the bars strictly before
	 * it, or strictly after it when after is set; without one (0, 0) the latest bars.
	 */
	static ArrayList<double[]> kline(QuoteMarketData.Sec s, int period, long date, long time, int count, boolean after) {
		Calendar now = QuoteMarketData.now();
		Pager pager = new Pager(date * 10000 + time, count, after);
		double[] group = null;
		for (int day = QuoteMarketData.tradeDate(now); day >= FIRST_DATE && !pager.done; day = QuoteMarketData.prevTradeDate(day)) {
			int upTo = lastTick(s, day, now);
			if (upTo < 0) {
				continue;
			} else if (period >= 1 && period <= 5) {
				ArrayList<double[]> dayBars = minuteBars(s, day, upTo, MINUTE_PERIODS[period - 1]);
				for (int i = dayBars.size() - 1; i >= 0 && !pager.done; i--) {
					pager.offer(dayBars.get(i));
				}
			} else {
				double[] b = upTo == tickCount(s) ? QuoteMarketData.dayBar(s, day) : QuoteMarketData.bar(QuoteMarketData.day(s, day), 0, upTo);
				if (group != null && groupKey((int) group[0], period) == groupKey(day, period)) {
					group[2] = b[0];
					group[3] = Math.max(group[3], b[1]);
					group[4] = Math.min(group[4], b[2]);
					group[6] += b[4];
					group[7] += b[5];
				} else {
					if (group != null) {
						pager.offer(group);
					}
					group = new double[] { day, 0, b[0], b[1], b[2], b[3], b[4], b[5] };
				}
			}
		}
		if (group != null && !pager.done) {
			pager.offer(group);
		}
		ArrayList<double[]> bars = new ArrayList<double[]>();
		for (int i = pager.newestFirst.size() - 1; i >= 0 && bars.size() < count; i--) {
			bars.add(pager.newestFirst.get(i));
		}
		return bars;
	}

	/** Takes bars newest first: the first count before the anchor, or all after it. */
	private static final class Pager {
		final long anchor;
		final int count;
		final boolean after;
		final ArrayList<double[]> newestFirst = new ArrayList<double[]>();
		boolean done;

		Pager(long anchor, int count, boolean after) {
			this.anchor = anchor;
			this.count = count;
			this.after = after;
		}

		void offer(double[] bar) {
			long key = (long) bar[0] * 10000 + (long) bar[1];
			if (after ? key <= anchor : anchor != 0 && key >= anchor) {
				done = after;
				return;
			}
			newestFirst.add(bar);
			done = !after && newestFirst.size() >= count;
		}
	}
}
