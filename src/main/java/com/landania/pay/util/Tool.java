/*
 * Static helpers shared by the payment screens. They read environment-specific URLs from a bundled
 * properties asset, format times and amounts, turn server codes into display labels, and colour
 * protocol names in agreement text. They also turn fastjson responses into province, city and bank
 * data, check connectivity and validate a pair of password inputs. getPropertiesURL reads the
 * environment index through getServerSetting, which reads the preference that setServerSetting
 * writes, so the last saved index decides which key variant is read.
 */
package com.landania.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;

import com.alibaba.fastjson.JSON;
import com.cfca.mobile.sipcryptor.CodeException;
import com.landania.pay.model.ComparatorArea;
import com.landania.pay.model.Sdk_BankList;
import com.landania.pay.model.Sdk_ProvinceCity;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** *********** 工具类，用来放公用的方法 ********** */
public class Tool {

	/**
	 * These names sit between the title marks in the agreement texts, and the coloured span length
	 * is taken from each string, so editing a name keeps the span aligned.
	 */
	public static String protocol_sfxy = "中国民生银行市场通服务协议";
	public static String protocol_czdk = "中国民生银行充值代扣服务协议";
	public static String protocol_zdtb = "中国民生银行自动投标服务协议";
	/**
	 * ARGB colour with full alpha, applied to every protocol-name span.
	 */
	private static int spanColor = 0xff00a261;

	/**
	 * 获取properties文件中的URL
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getPropertiesURL(Context context, String key) {
		// Stays null when the asset cannot be opened or the key is absent, because the exception
		// is only printed.
		String value = null;
		// Only the stored index "01" reads the plain key. Any other value, including the default
		// "00" when nothing was saved, reads key + "ONLINE", so key "payUrl" becomes
		// "payUrlONLINE".
		if ("01".equals(Tool
				.getServerSetting(context))) {
			Properties properties1 = new Properties();
			try {
				InputStream in = context.getAssets().open(
						"sdk_file.properties");
				properties1.load(in);
				
				value = properties1.getProperty(key);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			properties1.clear();
		}else{
			// 其他环境读取带 "ONLINE" 后缀的键
			Properties properties = new Properties();
			try {
				InputStream in = context.getAssets().open(
						"sdk_file.properties");
				properties.load(in);
				
				value = properties.getProperty(key+"ONLINE");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			properties.clear();
		}
		
		return value;
	}

	/***
	 * 查询信息输出log
	 * 
	 * @param message
	 */
	public static void showLog(String message) {
		// The message is dropped unless the debug flag in ConstantValue is set.
		if (ConstantValue.ISDEBUG)
			Log.i("cmbcinfo", message);
	}


	/**
	 * *** 获取设置时间 ***
	 * 
	 * @param setTime
	 *            需要转化的时间格式 ex："yyyy-MM-dd  HH:mm:ss" 、 yyyy-MM-dd 、HH:mm:ss...
	 * @return 时间
	 */
	public static String getCurrentTime(String setTime) {
		Date date = new Date();
		// The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
		// IllegalArgumentException; the default locale is used.
		SimpleDateFormat sdf = new SimpleDateFormat(setTime, Locale.getDefault());
		String time = sdf.format(date);
		return time;
	}

	/**
	 * *** 获取时间 ***
	 * 
	 * @return 返回系统时间年月日-时分秒格式
	 */
	public static String getCurrentTime() {
		// The default pattern puts two spaces between the date and time parts.
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	/***
	 * 判断网络是否连接
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isConnectedNow1(Context mContext) {
		// Returns false when the connectivity service or active network is missing; unlike
		// havaNetNoToast it uses the given context and does not check the network state.
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
			if (networkInfo != null)
				result = networkInfo.isConnected();
		}
		return result;
	}

	// 0代表提现绑卡,1代表充值绑卡
	/**
	 * 绑卡方式,
	 * 
	 * @param bindMode
	 * 
	 * @return 0返回提现绑卡
	 * @return 1返回充值绑卡
	 */
	public static String getBindModeString(String bindMode) {
		// Any value other than "0" or "1", including null, is returned unchanged.
		String bindModeString = bindMode;
		if ("0".equals(bindMode)) {
			bindModeString = "提现绑卡";
		} else if ("1".equals(bindMode)) {
			bindModeString = "充值绑卡";
		}
		return bindModeString;
	}

	/****
	 * 金额格式，保留两位小数应用到分
	 * 
	 * @param money
	 * @return
	 */
	public static String decimalFormat(String money) {
		String result = "";
		// Empty or literal "null" input yields an empty string; non-numeric text makes parseDouble
		// throw NumberFormatException to the caller. Example: "1234567.8" formats as
		// "1,234,567.80".
		if (!"".equals(money) && !"null".equals(money) && money != null) {
			double dmoney = Double.parseDouble(money);
			DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
			result = decimalFormat.format(dmoney);
		}
		return result;
	}

	/**
	 * 优化加载图片
	 * 
	 * @param inStream
	 * @return
	 */
	public static Bitmap readBitMap(InputStream inStream) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888;
		// decodeStream returns null if the stream cannot be decoded.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		return BitmapFactory.decodeStream(inStream, null, opt);
	}

	/**
	 * 交易码翻译
	 * 
	 * @param code
	 * @return
	 */
	public static String getTransType(String code) {
		// Unknown codes, including null, give an empty string.
		String name = "";
		if ("P2P_0000007".equals(code)) {
			name = "充值";
		} else if ("P2P_0000011".equals(code)) {
			name = "投资";
		} else if ("P2P_0000012".equals(code)) {
			name = "受让";
		} else if ("P2P_0000014".equals(code)) {
			name = "撤销";
		} else if ("P2P_0000008".equals(code)) {
			name = "提现";
		} else if ("P2P_0000028".equals(code)) {
			name = "授权协议维护";
		}
		// 0000011投资,0000012受让,0000014撤销,0000008提现
		return name;
	}

	/**
	 * 授权类型翻译
	 * 
	 * @param code
	 * @return
	 */
	public static String getAuthorType(String code) {
		String name = "";
		// Only "0" has a label; every other code returns an empty string.
		if ("0".equals(code)) {
			name = "自动投资";
		}
		return name;
	}

	/**
	 * 操作标志翻译
	 * 
	 * @param code
	 * @return
	 */
	public static String getOperFlag(String code) {
		String name = "";
		// "0", "1" and "2" map to open, modify and close labels; anything else returns an empty
		// string.
		if ("0".equals(code)) {
			name = "开通";
		} else if ("1".equals(code)) {
			name = "修改";
		} else if ("2".equals(code)) {
			name = "关闭";
		}
		return name;
	}

	/**
	 * 应用到分，是否为0，为0显示不限，不为0,显示书写格式：1,500.00
	 * 
	 * @param money
	 * @return
	 */
	public static String is0AuctionProtocol(String money) {
		String result = "";
		// Only the exact text "0.00" shows the unlimited label; "0" or "0.0" go through
		// decimalFormat and display as "0.00".
		if ("0.00".equals(money)) {
			result = "不限";
		} else {
			result = decimalFormat(money);
		}
		return result;
	}

	/***
	 * 给《中国民生银行市场通服务协议》加颜色(同意《中国民生银行市场通服务协议》)
	 * 
	 * @param mContext
	 * @param chckMsgToRegisterTxt
	 *            要设置颜色的TextView
	 */
	public static void setColorTextCheck(Context mContext,
			TextView chckMsgToRegisterTxt) {
		// The prefix "同意《" is three characters, so the span runs from index 3 to just before the
		// closing mark and colours only the protocol name; mContext is not used.
		SpannableString spanString = new SpannableString("同意《"
				+ protocol_sfxy + "》");
		spanString.setSpan(
				new ForegroundColorSpan(spanColor),
				3,
				(3 + protocol_sfxy.length()),
				0);
		chckMsgToRegisterTxt.setText(spanString);
	}

	/***
	 * 给《中国民生银行充值代扣服务协议》加颜色
	 * 
	 * @param mContext
	 * @param chckMsgToRegisterTxt
	 *            要设置颜色的TextView
	 */
	public static void setColorTextCheckCardBind(Context mContext,
			TextView chckMsgToRegisterTxt) {
		// Same span layout as setColorTextCheck, using the recharge-withholding protocol name.
		SpannableString spanString = new SpannableString("同意《"
				+ protocol_czdk + "》");
		spanString.setSpan(
				new ForegroundColorSpan(spanColor),
				3,
				(3 + protocol_czdk.length()),
				0);
		chckMsgToRegisterTxt.setText(spanString);
	}

	/***
	 * 给《中国民生银行自动投标服务协议》加颜色
	 * 
	 * @param mContext
	 * @param chckMsgToRegisterTxt
	 *            要设置颜色的TextView
	 */
	public static void setColorTextCheckAuction(Context mContext,
			TextView chckMsgToRegisterTxt) {
		// Same span layout as setColorTextCheck, using the auto-bid protocol name.
		SpannableString spanString = new SpannableString("同意《"
				+ protocol_zdtb + "》");
		spanString.setSpan(
				new ForegroundColorSpan(spanColor),
				3,
				(3 + protocol_zdtb.length()),
				0);
		chckMsgToRegisterTxt.setText(spanString);
	}

	/**
	 * 将map转换成List
	 * 
	 * @param map
	 * @return
	 */
	public static List<Sdk_ProvinceCity> map2List(Map<String, String> map) {
		// Each entry becomes one item with the key as id and the value as name; the order comes
		// from ComparatorArea.
		List<Sdk_ProvinceCity> list = new ArrayList<Sdk_ProvinceCity>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Sdk_ProvinceCity pc = new Sdk_ProvinceCity();
			pc.setId(entry.getKey());
			pc.setName(entry.getValue());
			list.add(pc);
		}
		ComparatorArea comparator = new ComparatorArea();
		Collections.sort(list, comparator);
		return list;
	}

	/**
	 * 得到省份列表
	 * 
	 * @param backString
	 * @return
	 */
	public static List<Sdk_ProvinceCity> getListP(String backString) {
		List<Sdk_ProvinceCity> listP = null;
		try {
			// Expects nested JSON like {"plist":{"province":{"11":"name"}}}, which yields one item
			// with id "11". A missing level throws NullPointerException on toString, which is
			// caught, so the method returns null.
			Map<String, Object> mapB = JSON.parseObject(backString, Map.class);
			Object obj = mapB.get("plist");
			Tool.showLog("省份城市obj==" + obj.toString());
			Map<String, Object> mapPlist = JSON.parseObject(obj.toString(),
					Map.class);
			obj = mapPlist.get("province");
			Tool.showLog("省份obj==" + obj.toString());

			Map<String, String> mapProvince = JSON.parseObject(obj.toString(),
					Map.class);
			listP = map2List(mapProvince);
			ComparatorArea comparator = new ComparatorArea();
			Collections.sort(listP, comparator);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listP;
	}

	/**
	 * 得到市地(城市)列表
	 * 
	 * @param json
	 * @return
	 */
	public static Map<String, Object> getMapC(String json) {
		// Reads plist.city and returns it as a map, or null on any parse failure or missing field;
		// the shape of the city values is left to the caller.
		Map<String, Object> mapC = null;
		try {
			Map<String, Object> mapPC = JSON.parseObject(json, Map.class);
			Object pobj = mapPC.get("plist");
			Tool.showLog("city--省份城市obj==" + pobj.toString());

			Map<String, Object> mapIsP = JSON.parseObject(pobj.toString(),
					Map.class);
			Tool.showLog("city----mapPlist==" + mapIsP.toString());

			Object cobj = mapIsP.get("city");
			Tool.showLog("city--省份城市obj==" + cobj.toString());

			mapC = JSON.parseObject(cobj.toString(), Map.class);
			Tool.showLog("city--mapC====" + mapC.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapC;
	}

	/**
	 * 得到银行列表
	 * 
	 * @param json
	 * @return
	 */
	public static Map<String, Object> getMapB(String json) {
		// Parses the "bankList" field as a JSON object map, or returns null on failure;
		// getBankList parses the same field as an array instead.
		Map<String, Object> mapB = null;
		try {
			// 截取返回数据的银行列表json串
			Map<String, Object> mapJB = JSON
					.parseObject(json, Map.class);
			Object obj = mapJB.get("bankList");
			Tool.showLog("bankList--银行列表obj==" + obj.toString());

			mapB = JSON.parseObject(obj.toString(), Map.class);
			Tool.showLog("mapB--银行列表map==" + mapB.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapB;
	}

	public static ArrayList<Sdk_BankList> getBankList(String json) {
		ArrayList<Sdk_BankList> bankList;
		Map<String, Object> mapJB = JSON.parseObject(json, Map.class);
		Object obj = mapJB.get("bankList");
		Tool.showLog("=============银行列表obj==" + obj.toString());
		// The server field "bankList" must be a JSON array of Sdk_BankList, and the log below
		// reads element 0 when the list is not empty. An absent field throws to the caller,
		// because this method has no catch.
		bankList = (ArrayList<Sdk_BankList>) JSON.parseArray(
				obj.toString(), Sdk_BankList.class);
		Log.i("info", "==============bankList=" + bankList.toString());
		if (!bankList.isEmpty())
			Log.i("info",
				"==============bankList.get(0).getBankName()="
						+ bankList.get(0).getBankName());
		return bankList;
	}

	/***
	 * 正则表达式判断输入是否规范
	 * 
	 * @param amount
	 * @return
	 */
	public static boolean getInputValue(String amount) {
		// Pattern needs one or more digits, an optional single dot, then up to two digits: "12",
		// "12." and "12.34" match, while ".5" and "1.234" do not. A null amount throws
		// NullPointerException in matcher.
		String rdReg2 = "^[0-9]+\\.{0,1}[0-9]{0,2}$";// 整数无限，支持2位小数
		Pattern p = Pattern.compile(rdReg2);
		Matcher m = p.matcher(amount);
		return m.matches();
	}

	public static boolean encryptDouble(Activity mActivity,
			PassGuardEdit mInputTransPasswordEdit,
			PassGuardEdit mInputTransPasswordEdit2) {
		// The checks run in order: both editors present with nonzero getOutput3, both lengths at
		// least 6, each checkMatch, then inputEqualsWith. The first failing check shows a toast
		// and the method returns false.
		boolean encryptionSuccess = false;
		if (mInputTransPasswordEdit != null
				&& mInputTransPasswordEdit.getOutput3() != 0) {
			if (mInputTransPasswordEdit2 != null
					&& mInputTransPasswordEdit2.getOutput3() != 0) // 判断加密密码组件
			{
				if (mInputTransPasswordEdit.getInputLength() >= 6
						&& mInputTransPasswordEdit2.getInputLength() >= 6)// 判断密码长度
				{
					boolean isCheckMatch1 = mInputTransPasswordEdit
							.checkMatch(); // 判断是否
											// 是6位数字混合或者字母混合
					boolean isCheckMatch2 = mInputTransPasswordEdit2
							.checkMatch();
					if (!isCheckMatch1) {
						Toast.makeText(
								mActivity,
								"交易密码格式不对！ 最少6位且数字和字母的组合",
								0).show();
					} else if (!isCheckMatch2) {
						Toast.makeText(
								mActivity,
								"交易密码格式不对！ 最少6位且数字和字母的组合",
								0).show();
					} else {
						try {
							if (!mInputTransPasswordEdit
									.inputEqualsWith(mInputTransPasswordEdit2)) {
								Toast.makeText(mActivity, "密码输入不一致",
										Toast.LENGTH_SHORT).show();
							} else {
								// The only place true is set. A CodeException from the comparison
								// is printed and leaves the result false.
								encryptionSuccess = true;
							}
						} catch (CodeException e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(mActivity,
							"交易密码格式不对！ 最少6位且数字和字母的组合",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mActivity,
						"交易密码格式不对！ 最少6位且数字和字母的组合",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mActivity,
					"交易密码格式不对！ 最少6位且数字和字母的组合",
					Toast.LENGTH_SHORT).show();
		}
		return encryptionSuccess;
	}
	
	/***
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnectedNow(Context context) {
		// Same result as havaNetNoToast; no toast is shown.
		return havaNetNoToast(context);
	}
	
	// 判断网络是否连接 ,不带提示信息
		public static boolean havaNetNoToast(Context context) {
			// True only when the active network reports isConnected and its state is CONNECTED;
			// the application context is used, and any exception leaves the result false.
			boolean hasNet = false;
			try {
				ConnectivityManager conn = (ConnectivityManager) context
						.getApplicationContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
				if (conn != null) {
					NetworkInfo info = conn.getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						if (info.getState() == NetworkInfo.State.CONNECTED) {
							hasNet = true;
						}
					}
				}
			} catch (Exception e) {
			}
			return hasNet;
		}
		/**
		 * 获取存在Preferences中的服务端环境，返回字符串格式为"01"
		 * 
		 * @param context
		 * @return 返回字符串格式为"01"
		 */
		public static String getServerSetting(Context context) {
			// Private preferences file "mTransferStation", key "serverIndex"; "00" is returned
			// when nothing has been saved, which makes getPropertiesURL read the "ONLINE" keys.
			SharedPreferences mServerSettings = context.getSharedPreferences(
					"mTransferStation", Context.MODE_PRIVATE);
			String serverParamete = mServerSettings.getString(
					"serverIndex",
					"00");
			return serverParamete;
		}

		/**
		 * 保存相关的环境接口到Preferences中
		 * 
		 * @param context
		 * @param serverParamete
		 */
		public static void setServerSetting(Context context, String serverParamete) {
			SharedPreferences mServerSettings = context.getSharedPreferences(
					"mTransferStation", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mServerSettings.edit();
			editor.putString("serverIndex", serverParamete);
			// commit writes synchronously before returning, and later getServerSetting calls read
			// this value to steer getPropertiesURL.
			editor.commit();
		}
}
