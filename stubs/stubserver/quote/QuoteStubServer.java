package stubserver.quote;

import com.wellebex.message.HSMessageFoctory;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsCommRecord;
import com.wellebex.message.HsMessageException;
import com.wellebex.message.HsProtoHeader;
import com.wellebex.message.fields.HsCommSequenceItem;
import com.wellebex.message.fields.HsFieldItem;
import com.wellebex.message.net.HsSession;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Stand-in for the quote server: the H5 binary protocol over TCP on 127.0.0.1:18090, encoded and
 * decoded with the app's own com.wellebex.message codec and the same template file the app syncs
 * (src/main/assets/h5_quote_template.dat, or -Dquote.template). Session functions (biz 0): template
 * sync (sends the template when the client's CRC differs), login (auth string "XSHGL1", free level
 * only; "XSHGL2" is added only after a test calls setLevel2Granted(true)), heartbeat. Quote functions
 * (biz 3) answer only after login: 2001 files, 2002 market info, 2003 code search, 3001 snapshot (with a five-level book, and
 * an index's or block's rise and fall leaders),
 * 5001 ranking, 6001 trend (from the asked minute on when the asked CRC is the day's), 6007 five-day
 * trend, 6002 K-line, 6005 ticks, 8001 block members ranked, 8002 a stock's blocks, 2006/2007 F10,
 * all computed from QuoteMarketData and QuoteCharts. 4001 subscribes a client to pushes (seq 0) of a
 * stock: type 4001 realtime whenever its tick moves (with a ten-level book at level 2), type 4002 the day's last ticks (as 4003) and
 * then each new tick batch (as 4002). Level 2 subscriptions are refused unless level 2 is granted;
 * a refused or revoked one gets a 1009 push with the level the client has.
 */
public class QuoteStubServer {
	public static final int PORT = 18090;
	public static final int ERR_NOT_LOGGED_IN = 1001;
	public static final int ERR_UNKNOWN_FUNCTION = 1002;
	public static final int ERR_NOT_ENTITLED = 1003;
	private static final long PUSH_INTERVAL = 100;
	private static final int LEVEL2_FIRST_TICKS = 100;

	/** a fixed clock (millis) for tests; null follows the system clock */
	static volatile Long sNow;
	private static volatile boolean sLevel2Granted;
	private static final Object sLoginGate = new Object();
	private static boolean sLoginsHeld;
	private static ServerSocket sServerSocket;
	private static Thread sAccept;
	private static final List<Client> sClients = Collections.synchronizedList(new ArrayList<Client>());
	private static HSMessageFoctory sFoctory;
	private static byte[] sTemplate;
	private static long sTemplateCrc;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("quote stand-in server on 127.0.0.1:" + PORT);
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Starts the server once; later calls do nothing while it runs. */
	public static synchronized void start() {
		if (sServerSocket != null) {
			return;
		}
		try {
			String path = System.getProperty("quote.template", "src/main/assets/" + HsSession.TEMPLATE_FILE);
			sTemplate = Files.readAllBytes(new File(path).toPath());
			CRC32 crc = new CRC32();
			crc.update(sTemplate);
			sTemplateCrc = crc.getValue();
			sFoctory = new HSMessageFoctory();
			sFoctory.loadTemplate(path);
			final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			server.setReuseAddress(true);
			sServerSocket = server;
			Thread accept = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!server.isClosed()) {
						try {
							final Client client = new Client(server.accept());
							synchronized (sClients) {
								// a connection accepted while stop() ran is not served
								if (server.isClosed()) {
									client.socket.close();
									continue;
								}
								sClients.add(client);
							}
							Thread t = new Thread(new Runnable() {
								@Override
								public void run() {
									serve(client);
								}
							}, "QuoteStubClient");
							t.setDaemon(true);
							t.start();
						} catch (IOException e) {
							// closed by stop()
						}
					}
				}
			}, "QuoteStubAccept");
			accept.setDaemon(true);
			accept.start();
			sAccept = accept;
			Thread push = new Thread(new Runnable() {
				@Override
				public void run() {
					while (!server.isClosed()) {
						try {
							Thread.sleep(PUSH_INTERVAL);
						} catch (InterruptedException e) {
							return;
						}
						Client[] clients;
						synchronized (sClients) {
							clients = sClients.toArray(new Client[0]);
						}
						for (Client c : clients) {
							c.push();
						}
					}
				}
			}, "QuoteStubPush");
			push.setDaemon(true);
			push.start();
		} catch (IOException e) {
			throw new IllegalStateException("quote stand-in server cannot start", e);
		}
	}

	/** Closes the listening socket and every client connection. */
	public static synchronized void stop() {
		try {
			if (sServerSocket != null) {
				sServerSocket.close();
				// the port is free once the thread blocked in accept() has left it
				sAccept.join(2000);
			}
			synchronized (sClients) {
				for (Client c : sClients) {
					c.socket.close();
				}
				sClients.clear();
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		sServerSocket = null;
	}

	/** Level 2 is bought: only a test's own call grants it to later logins. */
	public static void setLevel2Granted(boolean granted) {
		sLevel2Granted = granted;
	}

	/** Holds login answers until called with false, so that a test can act while a client logs in. */
	public static void holdLogins(boolean held) {
		synchronized (sLoginGate) {
			sLoginsHeld = held;
			sLoginGate.notifyAll();
		}
	}

	/** Fixes the server clock (millis), or follows the system clock again with null. */
	public static void setNow(Long millis) {
		sNow = millis;
	}

	/** The server's last price of a stock now, as a realtime answer carries it; 0 for an unknown stock. */
	public static double lastPrice(String code, String codeType) {
		QuoteMarketData.Sec s = QuoteMarketData.find(code, codeType);
		return s == null ? 0 : QuoteMarketData.snapshot(s).last;
	}

	/** A subscription of a client: a stock under the code type it was asked with, a data type and a level. */
	static final class Subscription {
		QuoteMarketData.Sec sec;
		String type;
		int dataType;
		String level;
		int lastTick = -2;
		int lastDate;
	}

	/** A connected client: its socket, login state, subscriptions and the level pushes it is owed. */
	static final class Client {
		final Socket socket;
		OutputStream out;
		boolean loggedIn;
		final ArrayList<Subscription> subs = new ArrayList<Subscription>();
		boolean levelOwed;

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized void write(HsCommMessage msg) throws IOException {
			out.write(msg.toByteArray(sFoctory));
			out.flush();
		}

		/** Sends what moved since the last push; drops level 2 subscriptions once level 2 is revoked. */
		void push() {
			try {
				ArrayList<HsCommMessage> msgs = new ArrayList<HsCommMessage>();
				synchronized (subs) {
					for (java.util.Iterator<Subscription> it = subs.iterator(); it.hasNext();) {
						Subscription sub = it.next();
						if ("level2".equals(sub.level) && !sLevel2Granted) {
							it.remove();
							levelOwed = true;
						} else {
							pushOf(sub, msgs);
						}
					}
					if (levelOwed) {
						levelOwed = false;
						HsCommMessage level = pushMessage(1009);
						level.getBodyRecord().setFieldValue(20068, sLevel2Granted ? "Level2" : "Level1");
						msgs.add(level);
					}
				}
				for (HsCommMessage msg : msgs) {
					write(msg);
				}
			} catch (IOException e) {
				// client gone
			}
		}
	}

	private static HsCommMessage pushMessage(int funcId) {
		return sFoctory.createMessage(3, funcId, HsCommMessage.PACKET_ANSWER);
	}

	private static void pushOf(Subscription sub, ArrayList<HsCommMessage> msgs) {
		Calendar now = QuoteMarketData.now();
		int date = QuoteMarketData.tradeDate(now);
		int tick = QuoteCharts.lastTick(sub.sec, date, now);
		if (tick == sub.lastTick && date == sub.lastDate) {
			return;
		}
		int from = date == sub.lastDate && sub.lastTick >= -1 ? sub.lastTick + 1 : tick + 1 - LEVEL2_FIRST_TICKS;
		HsCommMessage msg = pushMessage(sub.dataType == 4002 ? (sub.lastTick == -2 ? 4003 : 4002) : 4001);
		HsCommRecord out = msg.getBodyRecord();
		out.setUint32Value(20067, sub.dataType);
		out.setFieldValue(20068, sub.level);
		if (sub.dataType == 4002) {
			out.setFieldValue(20018, sub.sec.code);
			out.setFieldValue(20028, sub.type);
			putTicks(out, QuoteCharts.ticks(sub.sec, date, from, tick));
		} else {
			HsCommRecord r = out.newSequenceField(30100).newRecord();
			QuoteMarketData.Snap p = QuoteMarketData.snapshot(sub.sec);
			putSnapshot(r, sub.sec, p, sub.type);
			if ("level2".equals(sub.level)) {
				putBook(r, sub.sec, p, 10);
			}
		}
		sub.lastTick = tick;
		sub.lastDate = date;
		msgs.add(msg);
	}

	private static void serve(Client client) {
		try {
			DataInputStream in = new DataInputStream(client.socket.getInputStream());
			client.out = client.socket.getOutputStream();
			byte[] header = new byte[HsProtoHeader.HEADER_SIZE];
			while (true) {
				in.readFully(header);
				byte[] body = new byte[new HsProtoHeader(header).getBodyLength()];
				in.readFully(body);
				client.write(answer(sFoctory.decode(body), client));
			}
		} catch (IOException | InterruptedException e) {
			// client gone
		} catch (HsMessageException e) {
			e.printStackTrace();
		} finally {
			sClients.remove(client);
			try {
				client.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static HsCommMessage answer(HsCommMessage req, Client client) throws InterruptedException {
		HsCommMessage resp = sFoctory.createMessage(req.getBizId(), req.getFuncId(), HsCommMessage.PACKET_ANSWER);
		resp.setSeq(req.getSeq());
		HsCommRecord in = req.getBodyRecord();
		HsCommRecord out = resp.getBodyRecord();
		if (req.getBizId() == HSMessageFoctory.SYSTEM_BIZ) {
			if (req.getFuncId() == HSMessageFoctory.FUNC_TEMPLATE_SYNC) {
				out.setUint32Value(HSMessageFoctory.FIELD_TEMPLATE_CRC, sTemplateCrc);
				if (in.getInt64Value(HSMessageFoctory.FIELD_TEMPLATE_CRC) != sTemplateCrc) {
					out.setFieldValue(HSMessageFoctory.FIELD_TEMPLATE_DATA, sTemplate);
				}
			} else if (req.getFuncId() == HSMessageFoctory.FUNC_LOGIN) {
				synchronized (sLoginGate) {
					while (sLoginsHeld) {
						sLoginGate.wait();
					}
				}
				client.loggedIn = true;
				out.setFieldValue(HSMessageFoctory.FIELD_AUTH_STRING, sLevel2Granted ? "XSHGL1,XSHGL2" : "XSHGL1");
			}
			return resp;
		}
		if (!client.loggedIn) {
			resp.setErrorNo(ERR_NOT_LOGGED_IN);
			return resp;
		}
		switch (req.getFuncId()) {
		case 2001:
			files(in, out);
			break;
		case 2002:
			marketInfo(in, out);
			break;
		case 2003:
			search(in, out);
			break;
		case 3001:
			snapshots(in, out);
			break;
		case 5001:
			rank(in, out);
			break;
		case 6001:
		case 6007:
			trend(in, out, req.getFuncId() == 6007);
			break;
		case 6002:
			kline(in, out);
			break;
		case 6005:
			ticks(in, out);
			break;
		case 8001:
			blockRank(in, out);
			break;
		case 8002:
			relatedBlocks(in, out);
			break;
		case 2006:
		case 2007:
			f10(in, out, req.getFuncId() == 2007);
			break;
		case 4001:
			if (!subscribe(in, client)) {
				resp.setErrorNo(ERR_NOT_ENTITLED);
			}
			break;
		default:
			resp.setErrorNo(ERR_UNKNOWN_FUNCTION);
		}
		return resp;
	}

	private static ArrayList<HsCommRecord> records(HsCommRecord in, int fieldId) {
		ArrayList<HsCommRecord> list = new ArrayList<HsCommRecord>();
		HsFieldItem item = in.getItemByFieldId(fieldId);
		if (item instanceof HsCommSequenceItem) {
			HsCommSequenceItem seq = (HsCommSequenceItem) item;
			for (int i = 0; i < seq.getRecordCount(); i++) {
				list.add(seq.getRecord(i));
			}
		}
		return list;
	}

	private static int scaled(double price) {
		return (int) Math.round(price * QuoteMarketData.PRICE_UNIT);
	}

	private static void files(HsCommRecord in, HsCommRecord out) {
		byte[] name = in.getRawdataValue(16001);
		if (name != null && "welcome.html".equals(new String(name))) {
			int date = QuoteMarketData.tradeDate(QuoteMarketData.now());
			out.setFieldValue(96, ("行情服务已连接，当前交易日" + date).getBytes(Charset.forName("GB2312")));
		}
	}

	private static void marketInfo(HsCommRecord in, HsCommRecord out) {
		Calendar now = QuoteMarketData.now();
		int tradeDate = QuoteMarketData.tradeDate(now);
		HsCommSequenceItem markets = out.newSequenceField(30065);
		for (HsCommRecord r : records(in, 30065)) {
			String code = r.getStringValue(20018);
			for (String[] m : QuoteMarketData.MARKETS) {
				if (!m[0].equals(code)) {
					continue;
				}
				HsCommRecord market = markets.newRecord();
				market.setFieldValue(20018, m[0]);
				market.setFieldValue(20019, m[1]);
				market.setUint32Value(230, QuoteMarketData.ymd(now));
				market.setUint32Value(75, tradeDate);
				market.setUint32Value(20021, 0);
				market.setFieldValue(20020, Integer.parseInt(m[4]));
				market.setUint32Value(71, 2);
				market.setFieldValue(128, m[3]);
				market.setUint32Value(20337, 0);
				market.setFieldValue(103, m[2]);
				HsCommSequenceItem types = market.newSequenceField(20022);
				for (Object[] t : QuoteMarketData.TYPES) {
					if (!((String) t[0]).startsWith(code + ".")) {
						continue;
					}
					HsCommRecord type = types.newRecord();
					type.setFieldValue(167, ((String) t[0]).substring(code.length() + 1));
					type.setFieldValue(20023, (String) t[1]);
					type.setUint32Value(20024, QuoteMarketData.PRICE_UNIT);
					type.setUint32Value(71, (Integer) t[2]);
					type.setUint32Value(75, tradeDate);
					HsCommSequenceItem times = type.newSequenceField(20025);
					int[] sections = (int[]) t[3];
					for (int i = 0; i < sections.length; i += 2) {
						HsCommRecord section = times.newRecord();
						section.setUint32Value(20026, sections[i]);
						section.setUint32Value(20027, sections[i + 1]);
					}
				}
			}
		}
	}

	private static boolean inMarkets(QuoteMarketData.Sec s, ArrayList<HsCommRecord> markets) {
		for (HsCommRecord m : markets) {
			if (QuoteMarketData.typeMatches(s, m.getStringValue(20028))) {
				return true;
			}
		}
		return markets.isEmpty();
	}

	/** Code prefix, name or pinyin-initials prefix, inside the asked markets. */
	private static void search(HsCommRecord in, HsCommRecord out) {
		String keyword = in.getStringValue(20050);
		ArrayList<HsCommRecord> markets = records(in, 30101);
		int count = in.getIntValue(20043) > 0 ? in.getIntValue(20043) : 20;
		HsCommSequenceItem seq = out.newSequenceField(30100);
		int date = QuoteMarketData.tradeDate(QuoteMarketData.now());
		for (QuoteMarketData.Sec s : QuoteMarketData.MASTER) {
			if (keyword == null || keyword.length() == 0 || seq.getRecordCount() >= count || !inMarkets(s, markets)) {
				continue;
			}
			if (s.code.startsWith(keyword) || s.name.contains(keyword) || s.pinyin.startsWith(keyword.toUpperCase())) {
				HsCommRecord r = seq.newRecord();
				r.setFieldValue(20018, s.code);
				r.setFieldValue(20028, s.type);
				r.setFieldValue(20019, s.name);
				r.setFieldValue(32, scaled(QuoteMarketData.day(s, date).preClose));
				r.setUint64Value(41, s.marker);
			}
		}
	}

	/** The asked stocks, each answered under the code type it was asked with. */
	private static void snapshots(HsCommRecord in, HsCommRecord out) {
		HsCommSequenceItem seq = out.newSequenceField(30100);
		for (HsCommRecord r : records(in, 30100)) {
			String type = r.getStringValue(20028);
			QuoteMarketData.Sec s = QuoteMarketData.find(r.getStringValue(20018), type);
			if (s != null) {
				HsCommRecord record = seq.newRecord();
				QuoteMarketData.Snap snap = QuoteMarketData.snapshot(s);
				putSnapshot(record, s, snap, type == null ? s.type : type);
				putBook(record, s, snap, 5);
				putLeaders(record, s);
			}
		}
	}

	/**
	 * The asked stocks and the stocks of the asked markets, filtered by special marker, sorted by
	 * the sort key (ascending for 0, descending for 1; ties by code), then the page from the offset.
	 */
	private static void rank(HsCommRecord in, HsCommRecord out) {
		final ArrayList<QuoteMarketData.Sec> secs = new ArrayList<QuoteMarketData.Sec>();
		final ArrayList<String> types = new ArrayList<String>();
		for (HsCommRecord r : records(in, 30100)) {
			String type = r.getStringValue(20028);
			QuoteMarketData.Sec s = QuoteMarketData.find(r.getStringValue(20018), type);
			if (s != null && !secs.contains(s)) {
				secs.add(s);
				types.add(type == null ? s.type : type);
			}
		}
		ArrayList<HsCommRecord> markets = records(in, 30101);
		long filter = in.getInt64Value(20044);
		for (QuoteMarketData.Sec s : QuoteMarketData.MASTER) {
			if (!markets.isEmpty() && inMarkets(s, markets) && !secs.contains(s) && (filter == 0 || (s.marker & filter) != 0)) {
				secs.add(s);
				types.add(s.type);
			}
		}
		rankPage(secs, types, in, out);
	}

	/** Sorts by the sort key (ascending for 0, descending for 1; ties by code), then puts the page from the offset. */
	private static void rankPage(final ArrayList<QuoteMarketData.Sec> secs, ArrayList<String> types, HsCommRecord in, HsCommRecord out) {
		final ArrayList<QuoteMarketData.Snap> snaps = new ArrayList<QuoteMarketData.Snap>();
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < secs.size(); i++) {
			snaps.add(QuoteMarketData.snapshot(secs.get(i)));
			order.add(i);
		}
		final int key = in.getIntValue(20040);
		final boolean desc = in.getIntValue(20041) == 1;
		Collections.sort(order, new Comparator<Integer>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public int compare(Integer a, Integer b) {
				Comparable va = QuoteMarketData.sortValue(secs.get(a), snaps.get(a), key);
				Comparable vb = QuoteMarketData.sortValue(secs.get(b), snaps.get(b), key);
				int c = desc ? vb.compareTo(va) : va.compareTo(vb);
				return c != 0 ? c : secs.get(a).code.compareTo(secs.get(b).code);
			}
		});
		int offset = in.getIntValue(20042);
		int count = in.getIntValue(20043) > 0 ? in.getIntValue(20043) : order.size();
		HsCommSequenceItem seq = out.newSequenceField(30100);
		for (int i = offset; i < order.size() && i < offset + count; i++) {
			int k = order.get(i);
			putSnapshot(seq.newRecord(), secs.get(k), snaps.get(k), types.get(k));
		}
	}

	private static QuoteMarketData.Sec asked(HsCommRecord in) {
		return QuoteMarketData.find(in.getStringValue(20018), in.getStringValue(20028));
	}

	/**
	 * Trend of the trade date; with the day's CRC and a minute (HHmm), only the points from that
	 * minute on. Five-day: the five trade days up to the asked date (0 for the current one), the
	 * points carrying their dates.
	 */
	private static void trend(HsCommRecord in, HsCommRecord out, boolean fiveDay) {
		QuoteMarketData.Sec s = asked(in);
		if (s == null) {
			return;
		}
		Calendar now = QuoteMarketData.now();
		int today = QuoteMarketData.tradeDate(now);
		int crc = QuoteCharts.trendCrc(s, today);
		out.setUint32Value(20061, crc);
		int[] dates = { today };
		if (fiveDay) {
			dates = new int[5];
			dates[4] = in.getIntValue(75) > 0 ? in.getIntValue(75) : today;
			for (int i = 3; i >= 0; i--) {
				dates[i] = QuoteMarketData.prevTradeDate(dates[i + 1]);
			}
		}
		int from = !fiveDay && in.getIntValue(20061) == crc ? in.getIntValue(20060) : 0;
		HsCommSequenceItem seq = out.newSequenceField(30110);
		for (int date : dates) {
			for (double[] p : QuoteCharts.trend(s, date, QuoteCharts.lastTick(s, date, now))) {
				if (QuoteMarketData.minutes((int) p[0]) >= QuoteMarketData.minutes(from)) {
					HsCommRecord r = seq.newRecord();
					r.setUint32Value(20062, (long) p[0]);
					r.setFieldValue(31, scaled(p[1]));
					r.setFieldValue(20063, scaled(p[2]));
					r.setFieldValue(36, (long) p[3]);
					r.setUint32Value(75, date);
				}
			}
		}
	}

	/** K-line bars of the period before (or with direction 2 after) the asked bar, or the latest. */
	private static void kline(HsCommRecord in, HsCommRecord out) {
		QuoteMarketData.Sec s = asked(in);
		HsCommSequenceItem seq = out.newSequenceField(30111);
		if (s == null) {
			return;
		}
		for (double[] b : QuoteCharts.kline(s, in.getIntValue(20064), in.getInt64Value(75), in.getInt64Value(20062),
				in.getIntValue(20043), in.getIntValue(20065) == 2)) {
			HsCommRecord r = seq.newRecord();
			r.setUint32Value(75, (long) b[0]);
			r.setUint32Value(20062, (long) b[1]);
			r.setFieldValue(33, scaled(b[2]));
			r.setFieldValue(34, scaled(b[3]));
			r.setFieldValue(35, scaled(b[4]));
			r.setFieldValue(31, scaled(b[5]));
			r.setFieldValue(36, (long) b[6]);
			r.setFieldValue(37, Math.round(b[7]));
			if (s.type.startsWith("CCFX.")) {
				r.setFieldValue(20073, scaled(b[5]));
			}
		}
	}

	/** The count ticks that end start ticks before the latest, oldest first. */
	private static void ticks(HsCommRecord in, HsCommRecord out) {
		QuoteMarketData.Sec s = asked(in);
		if (s == null) {
			out.newSequenceField(30112);
			return;
		}
		Calendar now = QuoteMarketData.now();
		int date = QuoteMarketData.tradeDate(now);
		int end = QuoteCharts.lastTick(s, date, now) - in.getIntValue(20042);
		putTicks(out, QuoteCharts.ticks(s, date, end + 1 - in.getIntValue(20043), end));
	}

	private static void putTicks(HsCommRecord out, ArrayList<double[]> ticks) {
		HsCommSequenceItem seq = out.newSequenceField(30112);
		for (double[] t : ticks) {
			HsCommRecord r = seq.newRecord();
			r.setUint32Value(39, (long) t[0]);
			r.setFieldValue(31, scaled(t[1]));
			r.setFieldValue(38, (long) t[2]);
			r.setUint32Value(20066, (long) t[3]);
		}
	}

	/** The members of a block (or an index), ranked. */
	private static void blockRank(HsCommRecord in, HsCommRecord out) {
		QuoteMarketData.Sec block = asked(in);
		ArrayList<QuoteMarketData.Sec> secs = new ArrayList<QuoteMarketData.Sec>();
		ArrayList<String> types = new ArrayList<String>();
		long filter = in.getInt64Value(20044);
		for (QuoteMarketData.Sec m : block == null ? new ArrayList<QuoteMarketData.Sec>() : QuoteMarketData.members(block)) {
			if (filter == 0 || (m.marker & filter) != 0) {
				secs.add(m);
				types.add(m.type);
			}
		}
		rankPage(secs, types, in, out);
	}

	/** The blocks that have the stock among their members. */
	private static void relatedBlocks(HsCommRecord in, HsCommRecord out) {
		QuoteMarketData.Sec s = asked(in);
		HsCommSequenceItem seq = out.newSequenceField(30100);
		for (QuoteMarketData.Sec b : QuoteMarketData.MASTER) {
			if (b.members.length > 0 && QuoteMarketData.members(b).contains(s)) {
				putSnapshot(seq.newRecord(), b, QuoteMarketData.snapshot(b), b.type);
			}
		}
	}

	private static final String[] F10_TITLES = { "公司概况", "股本结构", "行情概要" };

	/** F10 titles (filepk 1001…) of a security, or the text of one. */
	private static void f10(HsCommRecord in, HsCommRecord out, boolean text) {
		QuoteMarketData.Sec s = asked(in);
		if (s == null) {
			return;
		}
		if (!text) {
			HsCommSequenceItem seq = out.newSequenceField(30113);
			for (int i = 0; i < F10_TITLES.length; i++) {
				HsCommRecord r = seq.newRecord();
				r.setFieldValue(20070, F10_TITLES[i]);
				r.setUint32Value(20071, 1001 + i);
			}
			return;
		}
		String market = s.market();
		for (String[] m : QuoteMarketData.MARKETS) {
			market = m[0].equals(s.market()) ? m[1] : market;
		}
		QuoteMarketData.Snap p = QuoteMarketData.snapshot(s);
		String[] texts = { s.name + "（" + s.code + "）在" + market + "交易，品种为" + QuoteMarketData.typeOf(s.type)[1] + "，每手" + s.lot + "股。",
				s.name + "总股本" + s.totalShares + "股，流通股本" + s.circShares + "股。",
				s.name + "昨收" + p.preClose + "，今开" + p.open + "，最高" + p.high + "，最低" + p.low + "，最新" + p.last + "。" };
		int pk = in.getIntValue(20071) - 1001;
		if (pk >= 0 && pk < texts.length) {
			out.newSequenceField(30114).newRecord().setFieldValue(20072, texts[pk]);
		}
	}

	/** Adds or removes a client's subscriptions; level 2 ones only while level 2 is granted. */
	private static boolean subscribe(HsCommRecord in, Client client) {
		int dataType = in.getIntValue(20067);
		String level = in.getStringValue(20068);
		boolean add = in.getIntValue(20069) == 1;
		if (add && "level2".equals(level) && !sLevel2Granted) {
			client.levelOwed = true;
			return false;
		}
		synchronized (client.subs) {
			for (HsCommRecord r : records(in, 30100)) {
				String type = r.getStringValue(20028);
				QuoteMarketData.Sec s = QuoteMarketData.find(r.getStringValue(20018), type);
				for (java.util.Iterator<Subscription> it = client.subs.iterator(); it.hasNext();) {
					Subscription sub = it.next();
					if (sub.sec == s && sub.type.equals(type) && sub.dataType == dataType && sub.level.equals(level)) {
						it.remove();
					}
				}
				if (add && s != null) {
					Subscription sub = new Subscription();
					sub.sec = s;
					sub.type = type;
					sub.dataType = dataType;
					sub.level = level;
					client.subs.add(sub);
				}
			}
		}
		return true;
	}

	/** An index's or a block's members leading the rise (rise_grp, most risen first) and the fall (fall_grp), ten each. */
	private static void putLeaders(HsCommRecord r, QuoteMarketData.Sec s) {
		final ArrayList<QuoteMarketData.Sec> members = QuoteMarketData.members(s);
		final HashMap<QuoteMarketData.Sec, QuoteMarketData.Snap> snaps = new HashMap<QuoteMarketData.Sec, QuoteMarketData.Snap>();
		for (QuoteMarketData.Sec m : members) {
			snaps.put(m, QuoteMarketData.snapshot(m));
		}
		Collections.sort(members, new Comparator<QuoteMarketData.Sec>() {
			@Override
			public int compare(QuoteMarketData.Sec a, QuoteMarketData.Sec b) {
				return Double.compare(QuoteMarketData.changePercent(snaps.get(b)), QuoteMarketData.changePercent(snaps.get(a)));
			}
		});
		for (int side = 0; side < 2 && !members.isEmpty(); side++) {
			HsCommSequenceItem seq = r.newSequenceField(side == 0 ? 30117 : 30118);
			for (int k = 0; k < 10 && k < members.size(); k++) {
				QuoteMarketData.Sec m = members.get(side == 0 ? k : members.size() - 1 - k);
				HsCommRecord leader = seq.newRecord();
				leader.setFieldValue(20018, m.code);
				leader.setFieldValue(20028, m.type);
				leader.setFieldValue(20019, m.name);
				leader.setFieldValue(31, scaled(snaps.get(m).last));
				leader.setFieldValue(32, scaled(snaps.get(m).preClose));
			}
		}
	}

	/** Bid levels (five, or ten for level 2) from the last price down and as many offer levels above it, one price step apart; sizes (whole lots) follow the stock and the moment. */
	private static void putBook(HsCommRecord r, QuoteMarketData.Sec s, QuoteMarketData.Snap p, int levels) {
		double step = Math.pow(10, -(Integer) QuoteMarketData.typeOf(s.type)[2]);
		HsCommSequenceItem bids = r.newSequenceField(30115);
		HsCommSequenceItem offers = r.newSequenceField(30116);
		for (int k = 0; k < levels; k++) {
			for (int side = 0; side < 2; side++) {
				HsCommRecord level = (side == 0 ? bids : offers).newRecord();
				level.setFieldValue(31, scaled(p.last + (side == 0 ? -k : k + 1) * step));
				level.setFieldValue(20074, (long) (Math.abs((s.code.hashCode() * 31 + p.timestamp) * 31 + k * 2 + side) % 50 + 1) * s.lot);
			}
		}
	}

	private static void putSnapshot(HsCommRecord r, QuoteMarketData.Sec s, QuoteMarketData.Snap p, String type) {
		r.setFieldValue(20018, s.code);
		r.setFieldValue(20028, type);
		r.setFieldValue(20019, s.name);
		r.setFieldValue(31, scaled(p.last));
		r.setFieldValue(32, scaled(p.preClose));
		r.setFieldValue(33, scaled(p.open));
		r.setFieldValue(34, scaled(p.high));
		r.setFieldValue(35, scaled(p.low));
		r.setFieldValue(36, p.volume);
		r.setFieldValue(37, Math.round(p.money));
		r.setFieldValue(38, p.current);
		r.setUint32Value(39, p.timestamp);
		r.setUint32Value(40, p.status);
		r.setUint64Value(41, s.marker);
		r.setUint32Value(42, s.lot);
		r.setFieldValue(43, s.totalShares);
		r.setFieldValue(44, s.circShares);
		long[] sides = QuoteCharts.insideOutside(s);
		r.setFieldValue(48, sides[0]);
		r.setFieldValue(49, sides[1]);
		double[] year = QuoteCharts.yearRange(s, p);
		r.setFieldValue(50, scaled(year[0]));
		r.setFieldValue(51, scaled(year[1]));
		r.setFieldValue(52, scaled(QuoteCharts.eps(s)));
		if (s.type.startsWith("CCFX.")) {
			long delta = Math.round(s.circShares * (p.last - p.preClose) / p.preClose);
			r.setFieldValue(53, s.circShares + delta);
			r.setFieldValue(54, delta);
			r.setFieldValue(55, scaled(p.preClose));
		}
		ArrayList<QuoteMarketData.Sec> members = QuoteMarketData.members(s);
		if (!members.isEmpty()) {
			int[] counts = new int[3];
			for (QuoteMarketData.Sec m : members) {
				counts[(int) Math.signum(QuoteMarketData.changePercent(QuoteMarketData.snapshot(m))) + 1]++;
			}
			r.setUint32Value(45, counts[2]);
			r.setUint32Value(46, counts[1]);
			r.setUint32Value(47, counts[0]);
		}
	}
}
