/*
 * Serializes realtime quote items into a JSON snapshot and rebuilds them from it. The writer maps
 * each requested field name to a getter name and a type flag through StaticConstantAndMethodUtils,
 * calls that getter by reflection on the matching Realtime, and stores one string per field. Each
 * stock's value array therefore lines up by index with the shared "fields" array. The reader walks
 * the "stocks" array, creates a Realtime for each code through RealtimeFactory, and passes each
 * field name with its value at the same position to
 * StaticConstantAndMethodUtils.fillValueToRealtime.
 */
package com.wellebex.quotationbase.utils;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortListUtils {

    private final static String tag = "SortListUtils.java";

    /**
     * Builds a JSON snapshot holding the values of the given fields for each stock code.
     *
     * @param fieldsNameList      field names to store
     * @param enProdCodeJSONArray stock codes, e.g. "600000.XSHG"
     * @param realtimeList        realtime items to read the values from
     * @return the snapshot, or an empty object on a JSON error
     */
    public static JSONObject generateRealtimeListJSONObjectForDB(ArrayList<String> fieldsNameList, JSONArray enProdCodeJSONArray, ArrayList<Realtime> realtimeList) {

        JSONObject finalValue;

        try {
            // stock is only reassigned when a match is found, and it is read only inside branches
            // where a match exists. A value left over from an earlier code is therefore never used
            // for formatting.
            Stock stock = null;
            JSONObject snapshotJSONObject = new JSONObject();

            //fields列表
            JSONArray fieldsJSONArray = new JSONArray();
            for (String element : fieldsNameList) {
                fieldsJSONArray.put(element);
            }
            snapshotJSONObject.put("fields", fieldsJSONArray);

            //其他stock
            for (int i = 0; i < enProdCodeJSONArray.length(); i++) {

                JSONArray valueJSONArray = new JSONArray();

                //1.Get specific stock in the list
                Realtime targetRealtime = null;
                for (Realtime e : realtimeList) {
                    // Only the part before the first dot is compared, so "600000.XSHG" matches a
                    // Realtime whose getCode() is "600000". The first match in list order wins.
                    if (enProdCodeJSONArray.getString(i).split("\\.").length > 0 && enProdCodeJSONArray.getString(i).split("\\.")[0].equals(e.getCode())) {
                        targetRealtime = e;
                        break;
                    }
                }
                if (targetRealtime != null) {
                    stock = new Stock(targetRealtime.getCode(), targetRealtime.getCodeType());
                }

                //2.Loop in value
                for (int j = 0; j < fieldsJSONArray.length(); j++) {

                    // An unmatched code still gets one empty string per field, so its array keeps
                    // the same length as "fields".
                    if (targetRealtime != null) {

                        try {
                            //1.Get method in defined hashmap
                            String methodNameWithFlag = StaticConstantAndMethodUtils.filedNameToMethodNameHashMap.get(fieldsJSONArray.getString(j));
                            String methodName = methodNameWithFlag.split("#")[0];//methodName
                            String flag = methodNameWithFlag.split("#")[1];      //flag

                            //2.Use reflect to invoke method
                            Method method = targetRealtime.getClass().getMethod(methodName);
                            method.setAccessible(true);

                            if (flag.equals("0")) { //string

                                String fileValue = String.valueOf(method.invoke(targetRealtime));
                                valueJSONArray.put(fileValue);

                            } else if (flag.equals("1")) { //double / float

                                String tempValue = String.valueOf(method.invoke(targetRealtime));

                                // The "--" placeholder and values carrying a unit suffix are kept
                                // as text because Float.parseFloat would throw on them. Other
                                // values are parsed and reformatted to the stock's price precision
                                // by QWFormatUtils.formatPrice.
                                if (tempValue.equals("--")) {

                                    valueJSONArray.put(tempValue);

                                } else if (tempValue.contains("亿") || tempValue.contains("万")) {

                                    valueJSONArray.put(tempValue);

                                } else {

                                    float temp = Float.parseFloat(tempValue);

                                    String fileValue = QWFormatUtils.formatPrice(stock, temp);
                                    valueJSONArray.put(fileValue);

                                }


                            } else if (flag.equals("2")) { //PriceVolumeItem

                                ArrayList<Realtime.PriceVolumeItem> priceVolumeItems = (ArrayList<Realtime.PriceVolumeItem>) method.invoke(targetRealtime);

                                // Each level is flattened to price,volume,entrustCount, each
                                // followed by a comma. Two levels give "p1,v1,n1,p2,v2,n2,", and
                                // an empty list gives an empty string.
                                String value = "";

                                for (Realtime.PriceVolumeItem priceVolumeItem : priceVolumeItems) {


                                    JSONObject item = new JSONObject();

                                    item.put("price", QWFormatUtils.formatPrice(stock, priceVolumeItem.price));
                                    item.put("count", priceVolumeItem.volume);

                                    value += QWFormatUtils.formatPrice(stock, priceVolumeItem.price) + ",";
                                    value += priceVolumeItem.volume + ",";
                                    value += priceVolumeItem.entrustCount + ",";

                                }

                                valueJSONArray.put(value);


                            } else if (flag.equals("3")) { //Realtime list

                                ArrayList<Realtime> priceVolumeItems = (ArrayList<Realtime>) method.invoke(targetRealtime);

                                // Each related item contributes display code, name, new price and
                                // change percent, each followed by a comma, in the same
                                // trailing-comma style as the price-volume levels.
                                String value = "";

                                for (Realtime realtime : priceVolumeItems) {

                                    value += QWQuoteBase.getDisplayCode(realtime.getStock()) + ",";
                                    value += realtime.getName() + ",";
                                    value += realtime.getNewPrice() + ",";
                                    value += realtime.getPriceChangePrecent() + ",";

                                }

                                valueJSONArray.put(value);

                            } else {
                                // An unknown flag still adds one entry. Like the failure paths
                                // below, this keeps the per-field index alignment that
                                // generateRealtimeListFromDB relies on.
                                valueJSONArray.put("");
                            }

                        } catch (NoSuchMethodException e) {

                            LogUtils.d(tag, "The specified method is non-existent");
                            e.printStackTrace();
                            valueJSONArray.put("");

                        } catch (Exception e) {

                            valueJSONArray.put("");
                        }

                    } else {

                        valueJSONArray.put("");
                    }

                }

                // The array is keyed by the full code including its suffix, which is exactly the
                // key the reader looks up from "stocks".
                snapshotJSONObject.put(enProdCodeJSONArray.getString(i), valueJSONArray);

            }

            JSONObject dataJSONObject = new JSONObject();
            dataJSONObject.put("sort", snapshotJSONObject);

            finalValue = new JSONObject();
            finalValue.put("data", dataJSONObject);
            // "stocks" keeps the caller's order, and the reader uses it to rebuild the list in
            // that same order.
            finalValue.put("stocks", enProdCodeJSONArray);

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error anywhere discards the partial output, so the caller gets an empty
            // object rather than a half-built snapshot.
            finalValue = new JSONObject();
        }

        return finalValue;
    }


    /**
     * Rebuilds realtime items from a snapshot made by generateRealtimeListJSONObjectForDB.
     *
     * @param content snapshot JSON text
     * @return the realtime items, or an empty list on error
     */
    public static List<Realtime> generateRealtimeListFromDB(String content) {

        ArrayList<Realtime> list;

        try {

            //1.Empty realtime list & origin json object
            list = new ArrayList<>();
            // Malformed text throws here, and the outer catch turns that into an empty list.
            JSONObject originalJSONObject = new JSONObject(content);

            // Get field list array
            JSONObject snapshotSONObject = originalJSONObject.getJSONObject("data").getJSONObject("sort");
            JSONArray fieldsNameJSONArray = snapshotSONObject.getJSONArray("fields");

            //2.Stock codes
            JSONArray stocks = originalJSONObject.optJSONArray("stocks");
            for (int k = 0; k < stocks.length(); k++) {

                // getJSONArray throws if a listed code has no value array. That empties the whole
                // result instead of skipping just that code.
                JSONArray fieldsValueJSONArray = snapshotSONObject.getJSONArray(stocks.getString(k));
                //2.1 Current stock realtime
                Realtime realtime = RealtimeFactory.getRealtime(stocks.getString(k));
                // The code is stored without its suffix, the same form the writer compared against
                // getCode().
                realtime.setCode(stocks.getString(k).split("\\.")[0]);

                //2.2 fill realtime item with value
                if (fieldsNameJSONArray != null && (fieldsValueJSONArray != null) ) {

                    for (int i = 0; i < fieldsNameJSONArray.length(); i++) {

                        try {
                            // Values are matched to names by position. A failure on one field is
                            // swallowed, so the remaining fields are still filled and the item is
                            // still added.
                            StaticConstantAndMethodUtils.fillValueToRealtime(realtime,
                                    fieldsNameJSONArray.getString(i),
                                    fieldsValueJSONArray.get(i));

                        } catch (Exception ignore) {
                        }
                    }

                    list.add(realtime);

                }



            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any failure discards the items already built and returns an empty list instead.
            list = new ArrayList<>();

        }

        return list;

    }


}
