package com.wellebex.quotationbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地自选股：以“市场类型-代码”逗号分隔保存在prefs "runtime_config"里，
 * 登录用户和游客各一份，按当前是否登录读写。
 * 同一只股票按代码和市场（getMarketType）判断。
 */
public class RuntimeConfig {
	private static final String KEY_MYSTOCK_LOGIN = "mystock_login";
	private static final String KEY_MYSTOCK_GUEST = "mystock_guest";
	private static final String KEY_MYSTOCK_SAVED = "mystock_saved";

	private Context mContext;
	private SharedPreferences mPreferences;

	public RuntimeConfig(Context context) {
		mContext = context.getApplicationContext();
		mPreferences = mContext.getSharedPreferences("runtime_config", Context.MODE_PRIVATE);
	}

	/**
	 * The key is chosen on every call, so a login change between calls switches which list is read
	 * and written.
	 */
	private String currentKey() {
		return AppConfig.checkLoginAuth(mContext) ? KEY_MYSTOCK_LOGIN : KEY_MYSTOCK_GUEST;
	}

	/**
	 * 当前用户的自选股，每项为“市场类型-代码”；没有时为{""}
	 */
	public String[] getMyStock() {
		// An empty value splits into {""}. Callers skip empty items.
		return mPreferences.getString(currentKey(), "").split(",");
	}

	public boolean isSavedMyStocksToConfig() {
		return mPreferences.getBoolean(KEY_MYSTOCK_SAVED, false);
	}

	/**
	 * 保存为当前用户的列表，upload为true时再上传到云端；空串不覆盖原列表，但记为已保存
	 */
	public void saveMyStock(String myStocks, boolean upload) {
		// The saved flag is set even when the list itself is left unchanged.
		SharedPreferences.Editor editor = mPreferences.edit().putBoolean(KEY_MYSTOCK_SAVED, true);
		if (!TextUtils.isEmpty(myStocks)) {
			editor.putString(currentKey(), myStocks);
		}
		// The commit comes before the upload because uploadMyStocks reads the list back from
		// prefs.
		editor.commit();
		if (upload) {
			uploadMyStocks(null);
		}
	}

	/**
	 * 保存为当前用户的列表，空串即清空
	 */
	public void saveMyStocksToConfig(String myStocks) {
		mPreferences.edit().putBoolean(KEY_MYSTOCK_SAVED, true).putString(currentKey(), myStocks).commit();
	}

	/**
	 * A null stock on either side never counts as the same.
	 */
	private static boolean same(Stock a, Stock b) {
		return a != null && b != null && TextUtils.equals(a.getStockCode(), b.getStockCode())
				&& TextUtils.equals(a.getMarketType(), b.getMarketType());
	}

	private static boolean contains(Stock stock, String[] myStocks) {
		for (int i = 0; myStocks != null && i < myStocks.length; i++) {
			String item = myStocks[i];
			if (!TextUtils.isEmpty(item) && same(stock,
					item.contains("=") ? QWQuoteBase.parserStockHasName(item) : QWQuoteBase.parseStock(item))) {
				return true;
			}
		}
		return false;
	}

	public boolean existMyStock(Stock stock) {
		return contains(stock, getMyStock());
	}

	/**
	 * 在第三方提供的列表（“市场类型-代码”或“名称=市场类型=代码”）里查找
	 */
	public boolean existMyStockThirdPart(Stock stock, String[] myStocks) {
		return contains(stock, myStocks);
	}

	/**
	 * 加在列表最前；已有时不加，返回false
	 */
	public boolean addMyStock(Stock stock) {
		if (stock == null || existMyStock(stock)) {
			return false;
		}
		String old = mPreferences.getString(currentKey(), "");
		String item = QWQuoteBase.serializeStock(stock);
		// The new item goes first. An empty old list gives just the item, with no trailing comma.
		saveMyStocksToConfig(old.length() == 0 ? item : item + "," + old);
		return true;
	}

	public void deleteMyStock(Stock stock) {
		StringBuilder kept = new StringBuilder();
		for (String item : getMyStock()) {
			// Every matching entry is dropped, including repeats. The rest keep their order.
			if (!TextUtils.isEmpty(item) && !same(stock, QWQuoteBase.parseStock(item))) {
				kept.append(kept.length() == 0 ? "" : ",").append(item);
			}
		}
		// Deleting the last stock saves "", which clears the list.
		saveMyStocksToConfig(kept.toString());
	}

	/**
	 * 把当前自选股上传到云端（service?reqcode=30001），应答发给handler
	 */
	public void uploadMyStocks(Handler handler) {
		try {
			JSONArray stocks = new JSONArray();
			for (String item : getMyStock()) {
				Stock stock = QWQuoteBase.parseStock(item);
				// Items that fail to parse, such as the "" from an empty list, are left out of the
				// upload.
				if (stock != null) {
					stocks.put(new JSONObject().put("stock_code", stock.getStockCode()).put("stock_type", stock.getCodeType()));
				}
			}
			JSONObject param = new JSONObject().put("hsid", AppConfig.getHsid()).put("mystocks", stocks);
			// The handler may be null, as it is when called from saveMyStock.
			HttpManager.sendPost("30001", param, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
