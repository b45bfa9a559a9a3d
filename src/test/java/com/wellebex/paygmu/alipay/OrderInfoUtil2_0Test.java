package com.wellebex.paygmu.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order string: encoded sorted params, signed (SHA256withRSA) over the same params unencoded. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoUtil2_0Test {
	@Test
	public void signCoversTheDecodedOrderParam() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("2016001");
		String param = OrderInfoUtil2_0.buildOrderParam(params);
		assertTrue(param, param.startsWith("app_id=2016001&biz_content=%7B%22") && param.contains("&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="));

		String sign = OrderInfoUtil2_0.getSign(params, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
		Signature verify = Signature.getInstance("SHA256withRSA");
		verify.initVerify(pair.getPublic());
		verify.update(URLDecoder.decode(param, "UTF-8").getBytes("UTF-8"));
		assertTrue(verify.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
		assertEquals("sign=", OrderInfoUtil2_0.getSign(params, AlipayActivity.RSA_PRIVATE));
	}
}
