/*
 * Keeps a list of recently searched stocks in shared preferences under "search_list", each stock
 * flattened to a "#=#"-joined string of code, name, code type and special marker. Saving appends
 * the newest entry at the end; reading walks the array backwards to rebuild Stock objects newest
 * first. Passing null to the save method removes the whole list.
 */
package com.wellebex.keyboardgmu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.SharedPreferencesManager;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;

public class RecentSearchStocks {


	public static ArrayList<Stock> getRecentSearchStocks(Context context) {
		 ArrayList<Stock> mRecentSearchedStocksList=new ArrayList<Stock>();
		 SharedPreferencesManager spManager= new SharedPreferencesManager(context);
		 String[] tempArray = spManager.getSharedPreferStringArray("search_list");
		if (tempArray != null && tempArray.length > 0) {
			// Walks newest to oldest, since entries are appended at the end.
			for (int i = tempArray.length-1; i >=0 ; i--) {
				String s =tempArray[i];
				LogUtils.d("getRecentlySearchRecord", s);
				if (!TextUtils.isEmpty(s) && s.contains("#=#")) {
					String[] stocksDetail = s.split("#=#");
					// Entries with fewer than four fields are skipped, but a non-numeric fourth
					// field makes parseLong throw and ends the whole read.
					if (stocksDetail != null && stocksDetail.length >= 4) {
						Stock stock = new Stock();
						stock.setCodeType(stocksDetail[2]);
						stock.setStockCode(stocksDetail[0]);
						stock.setStockName(stocksDetail[1]);
						stock.setSpecialMarker(Long.parseLong(stocksDetail[3]));
						mRecentSearchedStocksList.add(stock);
					}

				}
			}
		}
		 return  mRecentSearchedStocksList;
	}

	public static void saveRecentSearchStock(Context context, Stock stock) {
		if (stock==null){
			//删除
			SharedPreferences mPreferences=context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor myEditor=mPreferences.edit();
			myEditor.remove("search_list");
			myEditor.apply();
		}else {
			SharedPreferencesManager spManager = new SharedPreferencesManager(context);
			String[] tempArray = spManager.getSharedPreferStringArray("search_list");
			// Field order here must match the indices read back in getRecentSearchStocks: 0 code,
			// 1 name, 2 code type, 3 marker.
			String str = stock.getStockCode() + "#=#" + stock.getStockName() + "#=#" + stock.getCodeType() + "#=#" + stock.getSpecialMarker();
			ArrayList<String> stockList = new ArrayList<String>();
			if (tempArray != null) {
				for (int i = 0; i < tempArray.length; i++) {
					// Dropping an equal entry means searching a stock again moves it to the newest
					// slot instead of storing it twice.
					if (!str.equalsIgnoreCase(tempArray[i])) {
						stockList.add(tempArray[i]);
					}
				}
			}
			// With 10 kept entries, the oldest at index 0 is dropped before appending, so the list
			// stays at 10.
			if (stockList.size() >= 10) {
				stockList.remove(0);
			}
			stockList.add(str);

			String[] newList = new String[stockList.size()];
			newList = stockList.toArray(newList);
			spManager.saveSharePreferStringArray("search_list", newList);

		}

	}

}
