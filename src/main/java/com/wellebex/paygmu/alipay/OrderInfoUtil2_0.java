package com.wellebex.paygmu.alipay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝订单串（app支付2.0）：参数表、按键名排序的 key=value&… 订单参数，以及 RSA2（SHA256withRSA）签名
 */
public class OrderInfoUtil2_0 {

	/** 一笔测试订单的参数（按键名排序） */
	public static Map<String, String> buildOrderParamMap(String appId) {
		Map<String, String> map = new TreeMap<String, String>();
		// One Date feeds both the trade number and the timestamp, so they agree.
		Date now = new Date();
		// The trade number is the time to the millisecond, so two orders built in the same
		// millisecond share it.
		String tradeNo = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now);
		map.put("app_id", appId);
		map.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"0.01\",\"subject\":\"1\",\"out_trade_no\":\"" + tradeNo + "\"}");
		map.put("charset", "utf-8");
		map.put("method", "alipay.trade.app.pay");
		map.put("sign_type", "RSA2");
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
		map.put("version", "1.0");
		return map;
	}

	/** 订单参数：按键名排序，值做URL编码 */
	public static String buildOrderParam(Map<String, String> map) {
		return join(map, true);
	}

	/** 对未编码的排序参数串签名，返回“sign=编码后的签名”；私钥读不出时签名为空 */
	public static String getSign(Map<String, String> map, String rsaKey) {
		String sign = "";
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))));
			// The unencoded string is signed, while buildOrderParam sends it encoded. For example,
			// the value "x y" is signed as "x y" but sent as "x+y".
			signature.update(join(map, false).getBytes("UTF-8"));
			sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure this returns "sign=" with nothing after it.
		return "sign=" + sign;
	}

	private static String join(Map<String, String> map, boolean encode) {
		StringBuilder sb = new StringBuilder();
		try {
			// Copied into a TreeMap so that any map comes out sorted by key.
			for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
