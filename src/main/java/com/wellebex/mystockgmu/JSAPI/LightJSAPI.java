/*
 * Exposes add, delete and list operations on the saved stock list to a JavaScript bridge. Each
 * operation reads its arguments from a JSON object and acts on the RuntimeConfig for the page
 * manager's current activity. It answers through the plugin callback stored by setPluginCallback,
 * so that setter must run before any operation. Validation failures and caught exceptions both use
 * failure code "10000".
 */
package com.wellebex.mystockgmu.JSAPI;

import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class LightJSAPI {

    /**
     * Receives every success and failure reply for the three operations; stays null until
     * setPluginCallback is called.
     */
    private IPluginCallback mPluginCallback = null;

    public void setPluginCallback(IPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
    }

    //添加自选股
    public void add(JSONObject paramter) {
        try {
            String stockCode = null;
            // A missing key leaves the value null, and the emptiness check treats null and ""
            // alike, so {"stockCode":"600570"} alone is rejected.
            if (paramter.has("stockCode") ){
                stockCode = paramter.getString("stockCode");
            }
            String codeType = null;
            if(paramter.has("codeType")){
                codeType = paramter.getString("codeType");
            }

            // Either value missing or empty sends the failure reply and returns before the runtime
            // config is touched.
            if(TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(codeType)){
                mPluginCallback.sendFailInfoJavascript(null,"10000","stockCode或codeType不能为空");
                return;
            }

            Stock stock = new Stock();
            stock.setStockCode(stockCode);
            stock.setCodeType(codeType);

            // The config is looked up for whichever activity the page manager reports as current
            // at the time of the call.
            RuntimeConfig mRuntimeConfig = ApplicationTool.getInstance().getRuntimeConfig(PageManager.getInstance().getCurrentActivity());
            mRuntimeConfig.addMyStock(stock);

            JSONObject resultObject = new JSONObject();
            // The success reply carries only result "success"; the stock is not echoed back.
            resultObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
        } catch (Exception e) {
            // Any exception thrown above, such as one from the config call, becomes a failure
            // reply carrying the exception's message.
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
        }
    }

    //删除自选股
    public void delete(JSONObject paramter) {
        try {
            String stockCode = null;
            if (paramter.has("stockCode")){
                stockCode = paramter.getString("stockCode");
            }
            String codeType = null;
            if(paramter.has("codeType")){
                codeType = paramter.getString("codeType");
            }

            if(TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(codeType)){
                mPluginCallback.sendFailInfoJavascript(null,"10000","stockCode或codeType不能为空");
                return;
            }

            Stock stock = new Stock();
            stock.setStockCode(stockCode);
            stock.setCodeType(codeType);

            RuntimeConfig mRuntimeConfig = ApplicationTool.getInstance().getRuntimeConfig(PageManager.getInstance().getCurrentActivity());
            // Apart from this call, delete follows the same validation and reply steps as add.
            mRuntimeConfig.deleteMyStock(stock);

            JSONObject resultObject = new JSONObject();
            resultObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
        } catch (Exception e) {
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
        }
    }

    //获取列表
    public void list(JSONObject paramter) {
        try {
            RuntimeConfig mRuntimeConfig = ApplicationTool.getInstance().getRuntimeConfig(PageManager.getInstance().getCurrentActivity());
            // Saved entries are stored as strings, and each one is parsed back into a Stock below.
            String[] myStockStrArray = mRuntimeConfig.getMyStock();
            JSONObject resultObject = new JSONObject();
            JSONArray mystocks = new JSONArray();
            for(String myStockStr:myStockStrArray){
                Stock stock = QWQuoteBase.parseStock(myStockStr);
                // Entries that parse to null are skipped, so the returned array can be shorter
                // than the stored list.
                if(stock!=null){
                    JSONObject myStock = new JSONObject();
                    myStock.put("stockCode",stock.getStockCode());
                    myStock.put("codeType",stock.getCodeType());
                    mystocks.put(myStock);
                }
            }
            // Reply shape is {"result":[{"stockCode":...,"codeType":...}, ...]}; a zero-length
            // stored array yields an empty JSON array.
            resultObject.put("result", mystocks);
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
        }catch (Exception e) {
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10000", e.getMessage());
        }
    }
}
