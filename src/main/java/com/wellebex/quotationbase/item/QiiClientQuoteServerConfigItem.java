package com.wellebex.quotationbase.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;

/**
 * quote_servers.json里的“client”项：客户端需要的市场，按级别分组，
 * 如{"markets":[{"free":["XSHG","XSHE"]}]}得到"freeXSHG"、"freeXSHE"
 */
public class QiiClientQuoteServerConfigItem {
	/**
	 * Each entry is a level key joined directly to a market name, with no separator. Repeats
	 * across entries collapse in the set. A null object leaves the set empty.
	 */
	public HashSet<String> supportLevelMarkets = new HashSet<String>();

	public QiiClientQuoteServerConfigItem(JsonObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		for (JsonElement item : jsonObject.getAsJsonArray("markets")) {
			for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject().entrySet()) {
				for (JsonElement market : entry.getValue().getAsJsonArray()) {
					// The level key comes first, so every market listed under "free" gets the same
					// "free" prefix.
					supportLevelMarkets.add(entry.getKey() + market.getAsString());
				}
			}
		}
	}
}
