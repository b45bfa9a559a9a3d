package com.landania.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.BankCode_FileName;
import com.landania.pay.model.Sdk_BindCardEntity;
import com.landania.pay.model.Sdk_BindCardSuccessEntity;
import com.landania.pay.model.Sdk_CardInfoEntity;
import com.landania.pay.model.Sdk_CreateAccountPersonalEntity;
import com.landania.pay.model.Sdk_CreateAccountPersonalSuccessEntity;
import com.landania.pay.model.Sdk_CreatePasswordEntity;
import com.landania.pay.model.Sdk_DoTransferByClientOutEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.model.Sdk_RechargeEntity;
import com.landania.pay.model.Sdk_WithDrawCashEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.Sdk_HttpTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.NameValuePair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.hs.net.hopesspecial.AppRunner;

import stubserver.PayPlatform;
import stubserver.StubHttpServer;

/**
 * The pay platform's rules, reached through Sdk_HttpTool and parsed into the SDK's beans as its screens do. Runs in
 * Robolectric's sandbox like the screen tests, so that both see one platform on one port.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		ConstantValue.setLogIsShow(false);
		AppRunner.startServers();
		// The same DEFAULT_PORT the screen tests use, so both reach one platform.
		url = "http://127.0.0.1:" + StubHttpServer.DEFAULT_PORT + "/netTradePlatform/trans/";
	}

	@Test
	public void openAccountNeedsTheSentCodeThenAPassword() throws Exception {
		// The order reply carries orderId and randomForEnc, which every later step of the opening
		// needs.
		Sdk_CreateAccountPersonalEntity order = JSON.parseObject(post("createAccountByCust", "context",
				"{\"clientName\":\"王五\",\"idType\":\"1\",\"idCode\":\"11010519491231002X\",\"mobile\":\"13712341234\"}"),
				Sdk_CreateAccountPersonalEntity.class);
		assertEquals("S", order.getType());
		assertEquals("王五", order.getClientName());
		// The mask keeps the first 3 and last 4 digits.
		assertEquals("137****1234", order.getMobileStar());
		assertTrue(JSON.parseObject(post("sendMsgCodeWithMobile", "orderId", order.getOrderId(), "mobile", "13712341234",
				"issueMode", "0")).getString("retMsg").contains("137****1234"));
		// The code can only be read after sendMsgCodeWithMobile has sent it.
		String sms = PayPlatform.smsCode(order.getOrderId());

		// A wrong SMS code fails with MERR even with a correct password. A right code with a
		// password that is no cipher fails with PERR. Neither failure closes the order.
		assertEquals("MERR", fail(confirmOpen(order, "000000", cipher("abc123", order.getRandomForEnc()))).getRetCode());
		assertEquals("PERR", fail(confirmOpen(order, sms, "00")).getRetCode());
		Sdk_CreateAccountPersonalSuccessEntity done = JSON.parseObject(
				confirmOpen(order, sms, cipher("abc123", order.getRandomForEnc())), Sdk_CreateAccountPersonalSuccessEntity.class);
		assertEquals("S", done.getType());
		String fundAcc = JSON.parseObject(done.getContext()).getString("fundAcc");
		assertEquals("王五", PayPlatform.account(fundAcc, "clientName"));
		// a closed order is not confirmed twice
		assertEquals("E404", fail(confirmOpen(order, sms, cipher("abc123", order.getRandomForEnc()))).getRetCode());
	}

	@Test
	public void unreadableMessageOrUnknownAccountIsRefused() throws Exception {
		// "%%" is not JSON and fundAcc "1" matches no account. Both must fail with a message.
		for (String reply : new String[] { post("createAccountByCust", "context", "%%"),
				post("rechargeOnLine", "context", "{\"fundAcc\":\"1\",\"amt\":\"1\"}") }) {
			assertNotEquals("S", JSON.parseObject(reply, Sdk_RechargeEntity.class).getType());
			assertNotNull(fail(reply).getRetMsg());
		}
	}

	@Test
	public void createPasswordReplacesThePassword() throws Exception {
		String fundAcc = openAccount();
		String reply = post("createPassword", "context", "{\"fundAcc\":\"" + fundAcc + "\"}");
		assertEquals("", JSON.parseObject(reply, Sdk_CreatePasswordEntity.class).getReprName()); // personal: screen 112
		assertEquals("S", JSON.parseObject(confirm("doCreatePassword", reply, "new456")).getString("type"));
		// The new password replaced abc123, so abc123 is now refused with PERR.
		assertEquals("PERR", fail(transfer(fundAcc, "0.01", "abc123")).getRetCode());
	}

	@Test
	public void cardNumberLooksUpItsBank() throws Exception {
		Sdk_CardInfoEntity card = JSON.parseObject(post("queryBankInfoAction", "bankAcc", "6228480012345678901",
				"bindMode", "1"), Sdk_CardInfoEntity.class);
		assertEquals("0000", card.getRetCode());
		assertEquals("农业银行", BankCode_FileName.getBankNameTXT(card.getBankCode()));
		// 15 digits is too short, 20 is too long, and the last has an unknown prefix. None may
		// give 0000.
		for (String wrong : new String[] { "622848001234567", "62284800123456789012", "9999990012345678" }) {
			assertNotEquals("0000", JSON.parseObject(post("queryBankInfoAction", "bankAcc", wrong), Sdk_CardInfoEntity.class)
					.getRetCode());
		}
	}

	@Test
	public void branchesOfACityComeInPages() throws Exception {
		// Page 2 of size 10 is full only because the city has more than one page of branches.
		JSONObject page = JSON.parseObject(post("fetchOrganForWeb", "province", "44", "city", "4401", "bankNo", "01",
				"keyword", "", "currentPage", "2", "pageSize", "10"));
		assertTrue(page.getIntValue("totalPage") > 1);
		assertEquals(10, page.getIntValue("currentPageSize"));
		assertTrue(page.getJSONArray("organs").getJSONObject(0).getString("bankBchNam").startsWith("工商银行广州市"));
		// The keyword narrows the city's branches to exactly one.
		assertEquals(1, JSON.parseObject(post("fetchOrganForWeb", "province", "44", "city", "4401", "bankNo", "01",
				"keyword", "火车站", "currentPage", "1", "pageSize", "10")).getIntValue("currentPageSize"));
	}

	@Test
	public void aReplyIsKeptWhenAnotherRequestEndsFirst() throws Exception {
		final CountDownLatch slowReply = new CountDownLatch(1);
		// Port 0 takes any free port. Backlog 1 and loopback keep it to this one connection.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Sdk_HttpTool.doPost("http://127.0.0.1:" + slow.getLocalPort() + "/", new NameValuePair[0],
					new Sdk_ResponseListener() {
						public void onSuccess(String data) {
							slowReply.countDown();
						}

						public void onFail(String code, String msg) {
						}
					});
			try (Socket s = slow.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads up to the blank line that ends the request headers before answering.
				while (!in.readLine().isEmpty()) {
				}
				// This whole request finishes while the first one is still waiting for its reply.
				post("queryBankInfoAction", "bankAcc", "6222020012345678"); // starts and ends meanwhile
				// The HTTP/1.0 reply has Content-Length 2 for the body "{}".
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes(StandardCharsets.UTF_8));
				assertTrue(slowReply.await(5, TimeUnit.SECONDS));
			}
		}
	}

	@Test
	public void boundCardTakesRechargeAndWithdrawalThenUnbinds() throws Exception {
		String fundAcc = openAccount();
		// Left unclosed so each step appends its own fields before the closing brace.
		String card = "{\"fundAcc\":\"" + fundAcc + "\"";
		String reply = post("cardBindForPrivateClient", "context", card + "}");
		assertEquals("0", JSON.parseObject(reply, Sdk_BindCardEntity.class).getPwdFlag());
		Sdk_BindCardSuccessEntity bound = JSON.parseObject(confirm("doCardBindForPrivateClient", reply, "abc123",
				"bankAcc", "6222020012345678", "bankNo", "01", "bindMode", "0"), Sdk_BindCardSuccessEntity.class);
		assertEquals("", bound.getCkhOrderId()); // 提现绑卡: no UnionPay step
		assertEquals("6222020012345678", PayPlatform.account(fundAcc, "cards"));

		reply = post("rechargeOnLine", "context", card + ",\"amt\":\"100.50\"}");
		assertEquals("6222020012345678", JSON.parseObject(reply, Sdk_RechargeEntity.class).getBankAcc());
		assertEquals(null, JSON.parseObject(reply, Sdk_RechargeEntity.class).getFee1()); // its row hidden
		confirm("doRechargeOnLine", reply, "abc123");
		assertEquals("100.50", PayPlatform.account(fundAcc, "balance"));

		reply = post("withdrawCashApplyByCust", "context", card + ",\"amt\":\"99.00\"}");
		// A 2.00 fee on 99.00 needs 101.00, but the balance is 100.50, hence E003.
		assertEquals("2.00", JSON.parseObject(reply, Sdk_WithDrawCashEntity.class).getFee1());
		assertEquals("E003", fail(confirm("doWithdrawCashApplyByCust", reply, "abc123")).getRetCode());
		// 30 plus the 2.00 fee is 32.00, and 100.50 - 32.00 = 68.50.
		confirm("doWithdrawCashApplyByCust", post("withdrawCashApplyByCust", "context", card + ",\"amt\":\"30\"}"), "abc123");
		assertEquals("68.50", PayPlatform.account(fundAcc, "balance"));

		confirm("doUnbindCardOnLine", post("unbindCardOnLine", "context", card + "}"), "abc123", "bankAcc",
				"6222020012345678");
		assertEquals("", PayPlatform.account(fundAcc, "cards"));
	}

	@Test
	public void transferMovesMoneyBetweenAccounts() throws Exception {
		String fundAcc = openAccount();
		// The new account was never recharged, so even 0.01 gives E003.
		assertEquals("E003", fail(transfer(fundAcc, "0.01", "abc123")).getRetCode());
		String before = PayPlatform.account("9559000000000002", "balance");
		Sdk_DoTransferByClientOutEntity done = JSON.parseObject(transfer("9559000000000001", "0.01", "abc123"),
				Sdk_DoTransferByClientOutEntity.class);
		assertEquals("S", done.getType());
		// BigDecimal.equals also compares scale, so the balance must come back with the scale of
		// before + 0.01.
		assertEquals(new BigDecimal(before).add(new BigDecimal("0.01")), new BigDecimal(PayPlatform.account(
				"9559000000000002", "balance")));
	}

	private static String transfer(String fundAcc, String amt, String pwd) throws Exception {
		// The target is always 9559000000000002.
		return confirm("doTransferByClient", post("transferByClient", "context", "{\"fundAcc\":\"" + fundAcc
				+ "\",\"targFundAcc\":\"9559000000000002\",\"amt\":\"" + amt + "\"}"), pwd);
	}

	/** A new personal account with password abc123; its fund account. */
	private static String openAccount() throws Exception {
		// nanoTime gives each call a different idCode.
		String reply = post("createAccountByCust", "context", "{\"clientName\":\"测试\",\"idCode\":\"T" + System.nanoTime()
				+ "\",\"mobile\":\"13600000000\"}");
		Sdk_CreateAccountPersonalEntity order = JSON.parseObject(reply, Sdk_CreateAccountPersonalEntity.class);
		return JSON.parseObject(JSON.parseObject(confirm("doCreateAccountByCust", reply, "abc123", "idCode",
				order.getIdCode()), Sdk_CreateAccountPersonalSuccessEntity.class).getContext()).getString("fundAcc");
	}

	/** Has the order's SMS code sent, then posts the confirm with it and pwd as the keyboard encrypts it. */
	private static String confirm(String action, String order, String pwd, String... kv) throws Exception {
		JSONObject o = JSON.parseObject(order);
		// The SMS must be sent before PayPlatform.smsCode can read it.
		post("sendMsgCode", "orderId", o.getString("orderId"), "issueMode", "0");
		// The caller's pairs come first. Six slots follow for the orderId, messageCode and
		// tradePwd pairs.
		String[] all = Arrays.copyOf(kv, kv.length + 6);
		System.arraycopy(new String[] { "orderId", o.getString("orderId"), "messageCode",
				PayPlatform.smsCode(o.getString("orderId")), "tradePwd", cipher(pwd, o.getString("randomForEnc")) }, 0, all,
				kv.length, 6);
		return post(action, all);
	}

	private static String confirmOpen(Sdk_CreateAccountPersonalEntity order, String sms, String tradePwd) throws Exception {
		return post("doCreateAccountByCust", "orderId", order.getOrderId(), "clientType", "1", "clientName",
				order.getClientName(), "idType", order.getIdType(), "idCode", order.getIdCode(), "mobile", order.getMobile(),
				"tradePwd", tradePwd, "messageCode", sms, "randomForEnc", order.getRandomForEnc());
	}

	private static Sdk_FailureEntity fail(String reply) {
		// Fails the test on a success reply before reading it as a failure.
		assertNotEquals("S", JSON.parseObject(reply).getString("type"));
		return JSON.parseObject(reply, Sdk_FailureEntity.class);
	}

	/** What PassGuardEdit.getOutput1() gives: hex of AES/ECB(MD5(randomForEnc), password). */
	private static String cipher(String pwd, String random) throws Exception {
		// The 16-byte MD5 digest gives an AES-128 key. With PKCS5 padding, the 6-byte "abc123"
		// fills one 16-byte block, which is 32 hex characters.
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(
				random.getBytes(StandardCharsets.UTF_8)), "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : aes.doFinal(pwd.getBytes(StandardCharsets.UTF_8))) {
			// For a negative byte, %02x prints its unsigned value, so -1 becomes "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static String post(String action, String... kv) throws Exception {
		// kv holds key, value pairs. With an odd length, the last key is dropped.
		NameValuePair[] pairs = new NameValuePair[kv.length / 2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = new NameValuePair(kv[2 * i], kv[2 * i + 1]);
		}
		final String[] reply = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		Sdk_HttpTool.doPost(url + action + ".json", pairs, new Sdk_ResponseListener() {
			public void onSuccess(String data) {
				reply[0] = data;
				done.countDown();
			}

			public void onFail(String code, String msg) {
				// On failure the code stands in for the reply text.
				reply[0] = code;
				done.countDown();
			}
		});
		// A reply that takes longer than 10 seconds fails the test.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return reply[0];
	}
}
