package com.wellebex.quotationbase;

import android.app.Activity;
import android.content.Context;

import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotewidget.item.Stock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开个股详情页（gmu://stock_detail）
 */
public class StockPageManager {

	/**
	 * extraParams为另加的页面参数（可为null）；forward为往前翻（上一只），页面从左侧滑入，否则从右侧
	 */
	public static void openStockPage(Context context, Stock stock, JSONObject extraParams, boolean forward) {
		JSONObject params = new JSONObject();
		try {
			if (extraParams != null) {
				// Works on a copy, so the caller's object is not changed. The stock keys below
				// overwrite any same-named keys.
				params = new JSONObject(extraParams.toString());
			}
			params.put("stockCode", stock.getStockCode());
			params.put("stockName", stock.getStockName());
			params.put("stocktype", stock.getCodeType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GmuManager.getInstance().openGmu(context, "gmu://stock_detail", params, null);
		// Only an Activity can override the transition; other contexts keep the default animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(forward ? R.anim.hlgb_slide_in_left : R.anim.hlgb_slide_in_right,
					forward ? R.anim.hlgb_slide_out_right : R.anim.hlgb_slide_out_left);
		}
	}
}
