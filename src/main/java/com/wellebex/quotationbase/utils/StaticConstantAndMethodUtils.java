package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.item.Realtime;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Quote field names (as the HTTP quote API and QWQuoteBase.getSortTypeEx name them) and the
 * Realtime members behind them, used by SortListUtils to save and rebuild realtime snapshots.
 */
public class StaticConstantAndMethodUtils {

    /**
     * Field name -> "getterName#flag"; the flag tells SortListUtils how to store the value
     * (0 as a string, 1 as a price, 2 price/volume items, 3 a realtime list).
     */
    public static final HashMap<String, String> filedNameToMethodNameHashMap = new HashMap<>();

    static {
        // Every getter name must start with "get". The setter name is built by replacing those
        // three characters with "set".
        filedNameToMethodNameHashMap.put("prod_code", "getCode#0");
        filedNameToMethodNameHashMap.put("prod_name", "getName#0");
        filedNameToMethodNameHashMap.put("last_px", "getNewPrice#1");
        filedNameToMethodNameHashMap.put("open_px", "getOpenPrice#1");
        filedNameToMethodNameHashMap.put("preclose_px", "getPreClosePrice#1");
        filedNameToMethodNameHashMap.put("high_px", "getHighPrice#1");
        filedNameToMethodNameHashMap.put("low_px", "getLowPrice#1");
        filedNameToMethodNameHashMap.put("business_balance", "getTotalMoney#1");
        filedNameToMethodNameHashMap.put("business_amount", "getTotalVolume#0");
        filedNameToMethodNameHashMap.put("current_amount", "getCurrentVolume#0");
        filedNameToMethodNameHashMap.put("total_shares", "getTotalShares#0");
        filedNameToMethodNameHashMap.put("business_amount_in", "getInsideVolume#0");
        filedNameToMethodNameHashMap.put("business_amount_out", "getOutsideVolume#0");
        filedNameToMethodNameHashMap.put("amount", "getFuturesAmount#0");
        filedNameToMethodNameHashMap.put("amount_delta", "getFuturesAmountDelta#0");
        filedNameToMethodNameHashMap.put("rise_first_grp", "getRiseLeading#3");
    }

    /**
     * Sets one stored value on the realtime through the setter that matches the field's getter,
     * converting the text to the setter's parameter type. Throws when the field is unknown, has no
     * setter or the text does not parse (e.g. "--").
     */
    public static void fillValueToRealtime(Realtime realtime, String fieldName, Object value) throws Exception {
        // For example, "getNewPrice#1" becomes "getNewPrice", then "NewPrice", then "setNewPrice".
        // An unknown field name throws here.
        String setterName = "set" + filedNameToMethodNameHashMap.get(fieldName).split("#")[0].substring(3);
        for (Method method : Realtime.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(setterName) && types.length == 1) {
                // A null value becomes the text "null". That fails the numeric parses and reaches
                // a String setter unchanged.
                String text = String.valueOf(value);
                Object arg = text;
                if (types[0] == float.class) {
                    arg = Float.parseFloat(text);
                } else if (types[0] == double.class) {
                    arg = Double.parseDouble(text);
                } else if (types[0] == long.class) {
                    arg = Long.parseLong(text);
                } else if (types[0] == int.class) {
                    arg = Integer.parseInt(text);
                }
                method.invoke(realtime, arg);
                return;
            }
        }
        // Reached only when Realtime has no one-argument method with that name.
        throw new NoSuchMethodException(setterName);
    }
}
