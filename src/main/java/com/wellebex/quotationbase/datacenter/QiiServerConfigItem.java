/*
 * Holds one quote server's name, host and port together with the markets it serves. These are
 * parsed from a Gson JsonObject whose markets array contains objects that map a level key to an
 * array of market codes.
 */
package com.wellebex.quotationbase.datacenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QiiServerConfigItem {
    public String serverName;
    public String serverHost;
    public int serverPort;
    public boolean isUsed;
    /**
     * Left at zero by both constructors.
     */
    public long lastCheckTime; // 上次检查时间

    protected HashMap<String, String[]> supportMarkets;
    protected HashSet<String> supportLevelMarkets;

    public int tryCount = 0;

    public QiiServerConfigItem() {
        this.supportMarkets = new HashMap<String, String[]>();
        supportLevelMarkets = new HashSet<String>();
    }

    public QiiServerConfigItem(JsonObject jsonObject) {
        this.supportMarkets = new HashMap<String, String[]>();
        this.supportLevelMarkets = new HashSet<String>();
        tryCount = 0;
        // A null object gives an item with empty market collections and unset server fields.
        if (jsonObject == null)
            return;

        // These three keys must be present. A missing one makes get return null, and the following
        // call then throws.
        serverName = jsonObject.get("name").getAsString();
        serverHost = jsonObject.get("host").getAsString();
        serverPort = jsonObject.get("port").getAsInt();

        JsonArray qiiMarketsArray = jsonObject.getAsJsonArray("markets");
        for (JsonElement item : qiiMarketsArray) {
            Set<Map.Entry<String, JsonElement>> entrys = item.getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : entrys) {
                JsonArray msarray = entry.getValue().getAsJsonArray();
                int loop = msarray.size();
                String key = entry.getKey();
                String[] ms = new String[loop];
                for (int i = 0; i < loop; i++) {
                    ms[i] = msarray.get(i).getAsString();
                    // Level and market are joined with no separator, so level L1 with market SH is
                    // stored as L1SH.
                    supportLevelMarkets.add(key + ms[i]);
                }
                // If a later object repeats a level key, its array replaces the earlier one here,
                // while the joined strings from both remain in supportLevelMarkets.
                supportMarkets.put(key, ms);
            }
        }
    }

    /**
     * The answer depends only on whether level appeared as a key in the markets configuration.
     */
    public boolean isSupportMarket(String level, String market) {
        return supportMarkets.containsKey(level);
    }

    public HashMap<String, String[]> getSupportMarkets() {
        return supportMarkets;
    }

    public HashSet<String> getSupportLevelMarkets() {
        return supportLevelMarkets;
    }
}
