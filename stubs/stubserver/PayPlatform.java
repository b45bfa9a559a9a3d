package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the bank-account pay platform of the pay SDK (com.landania.pay), not the real
 * service: serves /netTradePlatform/trans/*.json and /netTradePlatform/protocol/*.htm.
 * <p>
 * State: accounts (fund account, client data, password, balance, cards) and orders (flow, account,
 * random key randomForEnc, the SMS code it "sent"; {@link #smsCode} and {@link #smsTo} let a test read it).
 * <ul>
 * <li>Step 1 (createAccountByCust, cardBindForPrivateClient, rechargeOnLine, …) gets
 * context=&lt;the page's message&gt;, a JSON object: fundAcc (all but open account), clientType
 * "0" for a company (createAccountByCust, checkInByCust), amt, targFundAcc, operFlag, new
 * mobile / clientName / authorType and any field to show. It opens an order and answers type "S"
 * with the message, the order and the account's data; an unreadable message, an unknown account or
 * a bad amount answer a non-S reply with retCode / retMsg.</li>
 * <li>sendMsgCode(WithMobile), findPwdStepTwo and messageResendByCust "send" a new 6-digit code.</li>
 * <li>A confirm (do*.json) needs the order's flow; a wrong messageCode answers MERR, a wrong
 * tradePwd PERR (the order stays open), else the action is applied and the order closed.</li>
 * </ul>
 * Replies are one-line JSON, non-ASCII escaped as \\uXXXX, as the SDK decodes with the platform
 * charset.
 */
public final class PayPlatform implements HttpHandler {

	/** card prefix, bank code (BankCode_FileName), name, index letter, queryFlag (1: pick a branch) */
	static final String[][] BANKS = { { "622622", "00", "民生银行", "M", "0" }, { "622202", "01", "工商银行", "G", "1" },
			{ "621661", "02", "中国银行", "Z", "1" }, { "621700", "03", "建设银行", "J", "1" },
			{ "622848", "04", "农业银行", "N", "1" }, { "622262", "05", "交通银行", "J", "1" },
			{ "622588", "06", "招商银行", "Z", "1" }, { "622908", "07", "兴业银行", "X", "1" } };
	/** province id, name, then city id, name pairs */
	static final String[][] AREAS = { { "11", "北京", "1100", "北京市" }, { "31", "上海", "3100", "上海市" },
			{ "33", "浙江", "3301", "杭州市", "3302", "宁波市" }, { "44", "广东", "4401", "广州市", "4403", "深圳市" } };
	static final String[] BRANCHES = { "营业部", "东城", "西城", "南湖", "北苑", "高新区", "开发区", "滨江", "江北", "城南",
			"城北", "火车站", "人民路", "解放路", "中山路", "建设路", "新华路", "和平路", "文化路", "长江路", "黄河路", "世纪大道" };
	/** step-1 path, flow, transCode */
	static final String[][] STEP1 = { { "createAccountByCust", "open", "P2P_0000001" },
			{ "checkInByCust", "checkIn", "P2P_0000002" }, { "cardBindForPrivateClient", "bindPri", "P2P_0000003" },
			{ "cardBindForCorpClient", "bindPub", "P2P_0000004" }, { "unbindCardOnLine", "unbind", "P2P_0000005" },
			{ "createPassword", "createPassword", "P2P_0000006" }, { "rechargeOnLine", "recharge", "P2P_0000007" },
			{ "withdrawCashApplyByCust", "withdraw", "P2P_0000008" }, { "transApplyByCust", "apply", "P2P_0000011" },
			{ "transferByClient", "transfer", "P2P_0000012" }, { "clientInfoUpdate", "infoUpdate", "P2P_0000028" } };
	/** confirm path and the flows it closes */
	static final String[][] CONFIRM = { { "doCreateAccountByCust", "openPri", "openPub", "checkInPub" },
			{ "doCheckInByMobileCust", "checkInPri" }, { "doCardBindForPrivateClient", "bindPri" },
			{ "doCardBindForPrivateClientBindMode1", "bindPri" }, { "doCardBindForCorpClient", "bindPub" },
			{ "doUnbindCardOnLine", "unbind" }, { "doCreatePassword", "createPassword" },
			{ "doRechargeOnLine", "recharge" }, { "doWithdrawCashApplyByCust", "withdraw" },
			{ "doTransApplyByCust", "apply" }, { "doTransferByClient", "transfer" },
			{ "doUpdateClientInfoByCust", "infoUpdate" } };
	static final Set<String> NO_SMS = Set.of("withdraw", "bindPub");
	static final Set<String> SETS_PWD = Set.of("openPri", "openPub", "checkInPri", "checkInPub", "createPassword", "findPwd");

	static final class Account {
		final Map<String, String> info = new HashMap<>();
		String pwd = "";
		BigDecimal balance = BigDecimal.ZERO;
		final Map<String, Map<String, String>> cards = new LinkedHashMap<>();
	}

	static final class Order {
		String flow, fundAcc, random, sms, transCode;
		JSONObject data;
	}

	private static final Map<String, Account> accounts = new HashMap<>();
	private static final Map<String, Order> orders = new HashMap<>();
	private static final Map<String, String> sent = new HashMap<>();
	private static final Random random = new Random();
	private static int seq;

	static {
		Account a = account("张三", "110101199003070011", "13800138000", "1000.00");
		a.cards.put("6222020200001234", card("6222020200001234", BANKS[1], "1", ""));
		account("李四", "310101198805120511", "13900139000", "500.00");
		company("华远科技有限公司", "91110108MA01ABCD2X", "13600136000");
		Account d = account("周九", "320102199212120017", "13500135000", "200.00");
		d.cards.put("6217000010001234567", card("6217000010001234567", BANKS[3], "0", ""));
		company("恒信商贸有限公司", "91320100MA02EFGH3Y", "13600136001");
	}

	private static void company(String name, String idCode, String mobile) {
		account(name, idCode, mobile, "0.00").info.putAll(Map.of("clientType", "0", "idType", "b", "idTypeName", "营业执照",
				"reprName", "王建国", "reprIdType", "1", "reprIdTypeName", "身份证", "reprIdCode", "110101197001010016",
				"actorName", "刘明", "actorIdCode", "110101198503030038"));
	}

	private static Account account(String name, String idCode, String mobile, String balance) {
		Account a = new Account();
		a.info.put("clientName", name);
		a.info.put("clientType", "1");
		a.info.put("idType", "1");
		a.info.put("idCode", idCode);
		a.info.put("mobile", mobile);
		a.pwd = "abc123";
		a.balance = new BigDecimal(balance);
		accounts.put(String.format("9559%012d", ++seq), a);
		return a;
	}

	/** The SMS code last "sent" for an order, or null. */
	public static synchronized String smsCode(String orderId) {
		Order o = orders.get(orderId);
		return o == null ? null : o.sms;
	}

	/** The SMS code last "sent" to a mobile number, or null. */
	public static synchronized String smsTo(String mobile) {
		return sent.get(mobile);
	}

	/** An account's field: clientName, mobile, idCode, authorType, …, "balance", "pwd", or "cards" (card numbers, comma-separated); null for no account. */
	public static synchronized String account(String fundAcc, String key) {
		Account a = accounts.get(fundAcc);
		return a == null ? null : "balance".equals(key) ? a.balance.toPlainString() : "pwd".equals(key) ? a.pwd
				: "cards".equals(key) ? String.join(",", a.cards.keySet()) : a.info.get(key);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/protocol/")) {
			String text = "<html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body><h3>服务协议</h3><p>"
					+ name.replace(".htm", "") + "</p></body></html>";
			StubHttpServer.reply(exchange, 200, "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject r;
		synchronized (PayPlatform.class) {
			r = answer(name.replace(".json", ""), StubHttpServer.params(exchange));
		}
		if (r == null) {
			StubHttpServer.reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder out = new StringBuilder();
		for (char c : r.toJSONString().toCharArray()) {
			out.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		StubHttpServer.replyJson(exchange, out.toString());
	}

	private static JSONObject answer(String action, Map<String, String> p) {
		for (String[] s : STEP1) {
			if (s[0].equals(action)) {
				return step1(s[1], s[2], p.get("context"));
			}
		}
		for (String[] c : CONFIRM) {
			if (c[0].equals(action)) {
				Order o = orders.get(p.get("orderId"));
				for (int i = 1; i < c.length; i++) {
					if (o != null && c[i].equals(o.flow)) {
						return confirm(o, p);
					}
				}
				return fail("E404", "订单不存在或已处理");
			}
		}
		switch (action) {
		case "sendMsgCode":
		case "sendMsgCodeWithMobile":
			return sendSms(orders.get(p.get("orderId")), p.get("mobile"));
		case "queryBankInfoAction":
			return bankInfo(p.get("bankAcc"));
		case "fetchOrganForWeb":
			return organs(p);
		case "messageResendByCust":
			return resend(orders.get(p.get("orderId")));
		case "findPwdStepOne":
			return findPwdOne(p.get("fundAcc"));
		case "findPwdStepTwo": {
			Order o = orders.get(p.get("orderId"));
			if (o == null || !"findPwd".equals(o.flow)) {
				return code("E404", "订单不存在或已处理");
			}
			Account a = accounts.get(o.fundAcc);
			if (!String.valueOf(a.info.get("idCode")).equalsIgnoreCase(p.get("idCode")) || !String.valueOf(a.info.get("mobile")).equals(p.get("mobile"))) {
				return code("E002", "证件号码或手机号与开户信息不符");
			}
			return sendSms(o, p.get("mobile"));
		}
		case "findPwdStepThree": {
			Order o = orders.get(p.get("orderId"));
			if (o == null || !"findPwd".equals(o.flow) || o.sms == null) {
				return code("E404", "订单不存在或未发送验证码");
			}
			JSONObject r = confirm(o, p);
			return "S".equals(r.get("type")) ? code("0000", "密码重置成功") : r;
		}
		default:
			return null;
		}
	}

	private static JSONObject step1(String flow, String transCode, String context) {
		JSONObject msg;
		try {
			msg = JSON.parseObject(context);
		} catch (RuntimeException e) {
			msg = null;
		}
		if (msg == null) {
			return fail("DERR", "报文解密失败");
		}
		Order o = new Order();
		o.flow = flow;
		o.transCode = transCode;
		o.fundAcc = msg.getString("fundAcc");
		Account a = accounts.get(o.fundAcc);
		JSONObject r = new JSONObject();
		r.putAll(msg);
		boolean company = "0".equals(msg.getString("clientType"));
		if ("open".equals(flow) || "checkIn".equals(flow)) {
			o.flow = flow + (company ? "Pub" : "Pri");
			o.fundAcc = "";
			r.put("fundAcc", "");
			put(r, "idType", company ? "b" : "1");
			put(r, "idTypeName", company ? "营业执照" : "身份证");
			put(r, "reprIdType", "1");
			put(r, "reprIdTypeName", "身份证");
			put(r, "bindMode", "0");
		} else if (a == null) {
			return fail("E010", "资金账号不存在");
		} else {
			r.putAll(a.info);
			r.put("pwdFlag", a.pwd.isEmpty() ? "1" : "0");
			r.put("balance", a.balance.toPlainString());
			put(r, "reprName", "");
		}
		put(r, "mobile", "");
		r.put("mobileStar", star(r.getString("mobile")));
		BigDecimal amt = amount(msg.getString("amt"));
		String error = null;
		switch (flow) {
		case "recharge":
		case "withdraw":
		case "apply":
		case "transfer":
			if (amt == null) {
				return fail("E008", "交易金额有误");
			}
			if ("transfer".equals(flow) || msg.containsKey("targFundAcc")) {
				Account t = accounts.get(msg.getString("targFundAcc"));
				if (t == null) {
					return fail("E011", "对方资金账号不存在");
				}
				r.put("otherAccName", t.info.get("clientName"));
			}
			if ("withdraw".equals(flow)) {
				r.put("feeName1", "提现手续费");
				r.put("fee1", "2.00");
			}
			if (!"recharge".equals(flow) && !"withdraw".equals(flow)) {
				break;
			}
			// fall through: recharge and withdraw go to the bound card
		case "unbind":
			Map<String, String> card = null;
			for (Map<String, String> c : a.cards.values()) {
				if (card == null || c.get("bankAcc").equals(msg.getString("bankAcc"))) {
					card = c;
				}
			}
			if (card == null) {
				return fail("E009", "未绑定银行卡");
			}
			r.putAll(card);
			r.put("isHidden", "0");
			if (!card.get("openBranch").isEmpty()) {
				r.put("queryFlag", "0");
			}
			r.put("plist", plist());
			break;
		case "bindPri":
		case "bindPub":
		case "checkIn":
			r.put("transDate", String.format("%tY%<tm%<td", System.currentTimeMillis()));
			r.put("transTime", String.format("%tH%<tM%<tS", System.currentTimeMillis()));
			r.put("plist", plist());
			JSONArray list = new JSONArray();
			JSONArray index = new JSONArray();
			for (String[] b : BANKS) {
				JSONObject item = new JSONObject();
				item.put("bankNo", b[1]);
				item.put("bankName", b[2]);
				item.put("queryFlag", b[4]);
				list.add(item);
				JSONObject group = null;
				for (Object g : index) {
					if (((JSONObject) g).getString("index").equals(b[3])) {
						group = (JSONObject) g;
					}
				}
				if (group == null) {
					group = new JSONObject();
					group.put("index", b[3]);
					group.put("bankInfoList", new JSONArray());
					index.add(group);
				}
				group.getJSONArray("bankInfoList").add(item);
			}
			r.put("bankList", list);
			r.put("bankIndexInfoList", index);
			break;
		case "infoUpdate":
			r.put("oldMobile", star(a.info.get("mobile")));
			r.put("oldMobileReal", a.info.get("mobile"));
			r.put("oldClientName", a.info.get("clientName"));
			r.putAll(msg);
			put(r, "authorType", "");
			break;
		default:
			break;
		}
		String orderId = String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), ++seq);
		o.random = Long.toHexString(random.nextLong());
		o.data = r;
		orders.put(orderId, o);
		r.put("type", "S");
		r.put("orderId", orderId);
		r.put("transCode", transCode);
		r.put("randomForEnc", o.random);
		r.put("bussNo", "B" + orderId);
		put(r, "token", "T" + orderId);
		put(r, "secuNo", "");
		put(r, "usrId", "");
		put(r, "clientName", "");
		put(r, "p2pPlatName", "");
		put(r, "companyName", "");
		return r;
	}

	private static JSONObject confirm(Order o, Map<String, String> p) {
		if (!NO_SMS.contains(o.flow) && (o.sms == null || !o.sms.equals(p.get("messageCode")))) {
			return fail("MERR", "短信验证码错误");
		}
		String pwd = plain(p.get("tradePwd"), o.random);
		Account a = accounts.get(o.fundAcc);
		if (SETS_PWD.contains(o.flow) ? pwd == null || pwd.isEmpty()
				: "0".equals(o.data.getString("pwdFlag")) && !a.pwd.equals(pwd)) {
			return fail("PERR", "交易密码错误");
		}
		JSONObject d = o.data;
		BigDecimal amt = amount(d.getString("amt"));
		JSONObject r = new JSONObject();
		switch (o.flow) {
		case "openPri":
		case "openPub":
		case "checkInPri":
		case "checkInPub":
			for (Account x : accounts.values()) {
				if (p.get("idCode") != null && p.get("idCode").equalsIgnoreCase(x.info.get("idCode"))) {
					return fail("E001", "该证件号码已开户");
				}
			}
			a = new Account();
			for (String k : new String[] { "clientName", "idType", "idCode", "mobile", "reprName", "reprIdType",
					"reprIdCode", "actorName", "actorIdCode" }) {
				if (p.get(k) != null) {
					a.info.put(k, p.get(k));
				}
			}
			a.info.put("clientType", o.flow.endsWith("Pub") ? "0" : "1");
			if (o.flow.startsWith("checkIn")) {
				String[] b = bank(p.get("bankAcc"));
				a.cards.put(p.get("bankAcc"), card(p.get("bankAcc"), b == null ? BANKS[0] : b, d.getString("bindMode"),
						p.get("bankCde")));
			}
			o.fundAcc = String.format("9559%012d", ++seq);
			accounts.put(o.fundAcc, a);
			// fall through: the new account's password
		case "createPassword":
		case "findPwd":
			a.pwd = pwd;
			break;
		case "bindPri":
		case "bindPub":
			if (a.cards.containsKey(p.get("bankAcc"))) {
				return fail("E006", "该银行卡已绑定");
			}
			String[] b = bank(p.get("bankAcc"));
			for (String[] x : BANKS) {
				b = x[1].equals(p.get("bankNo")) ? x : b; // the bank picked on the screen
			}
			Map<String, String> c = card(p.get("bankAcc"), b == null ? BANKS[0] : b,
					"bindPub".equals(o.flow) ? "0" : p.get("bindMode"), "bindPub".equals(o.flow) ? p.get("bankCde") : p.get("openbranch"));
			if (p.get("accName") != null) {
				c.put("accName", p.get("accName"));
			}
			a.cards.put(p.get("bankAcc"), c);
			// 充值绑卡 is verified with a UnionPay payment; a failed one is undone by messageResendByCust
			r.put("ckhOrderId", "1".equals(p.get("bindMode")) ? "TN" + p.get("orderId") : "");
			d.put("bankAcc", p.get("bankAcc"));
			break;
		case "unbind":
			if (a.cards.remove(p.get("bankAcc")) == null) {
				return fail("E007", "该银行卡未绑定");
			}
			break;
		case "recharge":
			a.balance = a.balance.add(amt);
			break;
		case "withdraw":
		case "apply":
		case "transfer":
			for (String k : new String[] { "fee1", "fee2", "fee3" }) {
				if (d.getString(k) != null) {
					amt = amt.add(new BigDecimal(d.getString(k)));
				}
			}
			if (a.balance.compareTo(amt) < 0) {
				return fail("E003", "可用余额不足");
			}
			a.balance = a.balance.subtract(amt);
			Account t = accounts.get(d.getString("targFundAcc"));
			if (t != null) {
				t.balance = t.balance.add(amount(d.getString("amt")));
			}
			break;
		case "infoUpdate":
			String flag = d.getString("operFlag");
			String key = "0".equals(flag) ? "mobile" : "6".equals(flag) ? "clientName" : "4".equals(flag) ? "authorType" : null;
			if (key == null) {
				return fail("E012", "不支持的修改类型");
			}
			a.info.put(key, d.getString(key));
			break;
		default:
			break;
		}
		if (!"bindPri".equals(o.flow)) {
			orders.values().remove(o);
		}
		o.flow = "done";
		JSONObject ctx = new JSONObject();
		ctx.put("orderId", p.get("orderId"));
		ctx.put("transCode", o.transCode);
		ctx.put("fundAcc", o.fundAcc);
		ctx.put("balance", accounts.get(o.fundAcc).balance.toPlainString());
		r.put("type", "S");
		r.put("retCode", "0000");
		r.put("retMsg", "交易成功");
		r.put("fundAcc", o.fundAcc);
		r.put("context", ctx.toJSONString());
		return r;
	}

	private static JSONObject sendSms(Order o, String mobile) {
		if (o == null) {
			return code("E404", "订单不存在或已处理");
		}
		if (mobile == null || mobile.isEmpty()) {
			mobile = o.data.getString("mobile");
		}
		o.sms = String.format("%06d", random.nextInt(1000000));
		sent.put(mobile, o.sms);
		return code("0000", "验证码已发送至" + star(mobile));
	}

	/** 充值绑卡 not paid through UnionPay: the card is taken off again and an SMS tells the amount to transfer. */
	private static JSONObject resend(Order o) {
		if (o == null || !"done".equals(o.flow)) {
			return fail("E404", "订单不存在或已处理");
		}
		Account a = accounts.get(o.fundAcc);
		a.cards.remove(o.data.getString("bankAcc"));
		orders.values().remove(o);
		sendSms(o, null);
		JSONObject r = new JSONObject();
		r.put("type", "S");
		r.put("mobileStar", star(a.info.get("mobile")));
		return r;
	}

	private static JSONObject findPwdOne(String fundAcc) {
		Account a = accounts.get(fundAcc);
		if (a == null) {
			return code("E010", "资金账号不存在");
		}
		Order o = new Order();
		o.flow = "findPwd";
		o.fundAcc = fundAcc;
		o.random = Long.toHexString(random.nextLong());
		o.data = new JSONObject(new HashMap<>(a.info));
		String orderId = String.format("%tY%<tm%<td%06d", System.currentTimeMillis(), ++seq);
		orders.put(orderId, o);
		JSONObject r = code("0000", "");
		r.put("clientName", a.info.get("clientName"));
		r.put("randomForEnc", o.random);
		r.put("orderId", orderId);
		return r;
	}

	private static JSONObject bankInfo(String bankAcc) {
		if (bankAcc == null || !bankAcc.matches("\\d{16,19}")) {
			return code("E005", "银行卡号有误");
		}
		String[] b = bank(bankAcc);
		if (b == null) {
			return code("E005", "暂不支持该银行卡");
		}
		JSONObject r = code("0000", "");
		r.put("bankCode", b[1]);
		r.put("bankName", b[2]);
		r.put("cardName", "借记卡");
		r.put("openBranch", "");
		r.put("queryFlag", b[4]);
		return r;
	}

	/** Branches of a bank in a city, filtered by keyword, one page of pageSize (pages count from 1). */
	private static JSONObject organs(Map<String, String> p) {
		String city = p.get("city") == null ? "" : p.get("city");
		String cityName = null;
		for (String[] area : AREAS) {
			for (int i = 2; i < area.length; i += 2) {
				if (area[i].equals(city)) {
					cityName = area[i + 1];
				}
			}
		}
		String bankName = null;
		for (String[] b : BANKS) {
			if (b[1].equals(p.get("bankNo"))) {
				bankName = b[2];
			}
		}
		JSONArray all = new JSONArray();
		for (int i = 0; cityName != null && bankName != null && i < BRANCHES.length - Math.floorMod(city.hashCode(), 5); i++) {
			String name = bankName + cityName + BRANCHES[i] + (i == 0 ? "" : "支行");
			if (p.get("keyword") == null || name.contains(p.get("keyword"))) {
				JSONObject o = new JSONObject();
				o.put("bankCde", p.get("bankNo") + city + String.format("%02d", i));
				o.put("mainBankCde", p.get("bankNo"));
				o.put("bankCityCde", city);
				o.put("bankProvCde", p.get("province"));
				o.put("bankBchNam", name);
				o.put("txt1", "");
				o.put("fatherBankCde", p.get("bankNo") + city + "00");
				all.add(o);
			}
		}
		int size = parse(p.get("pageSize"), 10);
		int page = parse(p.get("currentPage"), 1);
		JSONArray organs = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			organs.add(all.get(i));
		}
		JSONObject r = new JSONObject();
		r.put("currentPageSize", organs.size());
		r.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
		r.put("organs", organs);
		return r;
	}

	private static JSONObject plist() {
		JSONObject province = new JSONObject();
		JSONObject city = new JSONObject();
		for (String[] area : AREAS) {
			province.put(area[0], area[1]);
			JSONObject cities = new JSONObject();
			for (int i = 2; i < area.length; i += 2) {
				cities.put(area[i], area[i + 1]);
			}
			city.put(area[0], cities);
		}
		JSONObject r = new JSONObject();
		r.put("province", province);
		r.put("city", city);
		return r;
	}

	private static String[] bank(String bankAcc) {
		for (String[] b : BANKS) {
			if (bankAcc != null && bankAcc.startsWith(b[0])) {
				return b;
			}
		}
		return null;
	}

	private static Map<String, String> card(String bankAcc, String[] bank, String bindMode, String branch) {
		Map<String, String> c = new HashMap<>();
		c.put("bankAcc", bankAcc);
		c.put("bankNo", bank[1]);
		c.put("bankName", bank[2]);
		c.put("bindMode", bindMode == null ? "" : bindMode);
		c.put("openBranch", branch == null ? "" : branch);
		c.put("openBranchName", "");
		c.put("queryFlag", bank[4]);
		return c;
	}

	/**
	 * The password in tradePwd: PassGuardEdit.getOutput1() is lower-case hex of
	 * AES/ECB/PKCS5Padding with key MD5(UTF-8 randomForEnc). Null when it does not decrypt.
	 */
	static String plain(String cipherHex, String randomForEnc) {
		try {
			byte[] data = new byte[cipherHex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(cipherHex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					MessageDigest.getInstance("MD5").digest(randomForEnc.getBytes(StandardCharsets.UTF_8)), "AES"));
			return new String(aes.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static BigDecimal amount(String amt) {
		try {
			BigDecimal v = new BigDecimal(amt);
			return v.signum() > 0 && v.scale() <= 2 ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String star(String mobile) {
		return mobile == null || mobile.length() != 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	private static void put(JSONObject r, String key, String fallback) {
		if (r.getString(key) == null) {
			r.put(key, fallback);
		}
	}

	private static JSONObject fail(String retCode, String retMsg) {
		JSONObject r = code(retCode, retMsg);
		r.put("type", "F");
		return r;
	}

	private static JSONObject code(String retCode, String retMsg) {
		JSONObject r = new JSONObject();
		r.put("retCode", retCode);
		r.put("retMsg", retMsg);
		return r;
	}

	public static void main(String[] args) throws Exception {
		StubHttpServer.main(args);
	}
}
