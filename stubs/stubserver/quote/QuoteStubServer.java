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
import java.util.List;
import java.util.zip.CRC32;

/**
 * Stand-in for the quote server: the H5 binary protocol over TCP on 127.0.0.1:18090, encoded and
 * decoded with the app's own com.wellebex.message codec and the same template file the app syncs
 * (src/main/assets/h5_quote_template.dat, or -Dquote.template). Session functions (biz 0): template
 * sync (sends the template when the client's CRC differs), login (auth string "XSHGL1", free level
 * only; "XSHGL2" is added only after a test calls setLevel2Granted(true)), heartbeat. Quote functions
 * (biz 3) answer only after login: 2001 files, 2002 market info, 2003 code search, 3001 snapshot,
 * 5001 ranking, all computed from QuoteMarketData.
 */
public class QuoteStubServer {
	public static final int PORT = 18090;
	public static final int ERR_NOT_LOGGED_IN = 1001;
	public static final int ERR_UNKNOWN_FUNCTION = 1002;

	/** a fixed clock (millis) for tests; null follows the system clock */
	static volatile Long sNow;
	private static volatile boolean sLevel2Granted;
	private static final Object sLoginGate = new Object();
	private static boolean sLoginsHeld;
	private static ServerSocket sServerSocket;
	private static final List<Socket> sClients = Collections.synchronizedList(new ArrayList<Socket>());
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
							final Socket client = server.accept();
							sClients.add(client);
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
		} catch (IOException e) {
			throw new IllegalStateException("quote stand-in server cannot start", e);
		}
	}

	/** Closes the listening socket and every client connection. */
	public static synchronized void stop() {
		try {
			if (sServerSocket != null) {
				sServerSocket.close();
			}
			synchronized (sClients) {
				for (Socket s : sClients) {
					s.close();
				}
				sClients.clear();
			}
		} catch (IOException e) {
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

	private static void serve(Socket client) {
		boolean[] loggedIn = { false };
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			byte[] header = new byte[HsProtoHeader.HEADER_SIZE];
			while (true) {
				in.readFully(header);
				byte[] body = new byte[new HsProtoHeader(header).getBodyLength()];
				in.readFully(body);
				HsCommMessage answer = answer(sFoctory.decode(body), loggedIn);
				out.write(answer.toByteArray(sFoctory));
				out.flush();
			}
		} catch (IOException | InterruptedException e) {
			// client gone
		} catch (HsMessageException e) {
			e.printStackTrace();
		} finally {
			sClients.remove(client);
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static HsCommMessage answer(HsCommMessage req, boolean[] loggedIn) throws InterruptedException {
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
				loggedIn[0] = true;
				out.setFieldValue(HSMessageFoctory.FIELD_AUTH_STRING, sLevel2Granted ? "XSHGL1,XSHGL2" : "XSHGL1");
			}
			return resp;
		}
		if (!loggedIn[0]) {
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
				putSnapshot(seq.newRecord(), s, QuoteMarketData.snapshot(s), type == null ? s.type : type);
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
