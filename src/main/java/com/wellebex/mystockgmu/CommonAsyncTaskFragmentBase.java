/*
 * Base fragment that runs one of two network requests on a background task and hands the string
 * result back to overridable hooks on the UI thread. A caller executes GetDataAsyncTask with the
 * fragment, activity, handler and a type string, and the task stores the first three in the outer
 * fragment's fields. For "getData" it builds a JSON service request from getRequestHashmapParam;
 * for "getInfomation" it turns the same map into a query string and sends a GET to a URL the
 * caller gives. onPostExecute routes the result to getResponse or getInfomationResponse, which
 * subclasses override along with getRequestHashmapParam. A progress dialog wraps the task unless
 * the task was created for a MyStockFragment.
 */
package com.wellebex.mystockgmu;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.PageBaseFragment;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.OpenAPIManager;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class CommonAsyncTaskFragmentBase extends GMUBaseFragment {

    private PageBaseFragment mFragment;
    private Activity mAct;
    /**
     * Default handler does nothing beyond the base class; doInBackground replaces it with the
     * caller's handler before sendRequest passes it to HttpManager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Function number sent with each service request; subclasses must set it before executing the
     * task, since sendRequest passes it as is.
     */
    protected String mRequestFuncNum;
    /**
     * Holds the map last returned by getRequestHashmapParam; both send methods overwrite it on
     * each call.
     */
    private HashMap<String, Object> mRequestMapParam;
    private static Gson mGoson = new GsonBuilder().create();

    /**
     * Caches the fragment's activity on first call; a value already set by setmAct or by
     * doInBackground takes precedence over getActivity().
     */
    public Activity getmAct() {
        if (mAct == null) {
            mAct = this.getActivity();
        }
        return mAct;
    }

    public void setmAct(Activity mAct) {
        this.mAct = mAct;
    }


    /**
     * Expects params as [0] PageBaseFragment, [1] Activity, [2] Handler and [3] type string, and
     * for "getInfomation" also [4] page number and [5] page size as Integer and [6] URL string;
     * wrong types throw ClassCastException on the worker thread.
     */
    public class GetDataAsyncTask extends AsyncTask<Object, Object, Object> {

        //for GetInfomation
        String mType = "";
        private int splitePage_ = 1;
        private int mPageCount_ = 5;
        private String mUrl_ = "";


        private PageBaseFragment mFragmentBase;

        public GetDataAsyncTask() {
            super();
        }

        /**
         * The fragment given here only decides whether the progress dialog is shown; the
         * no-argument constructor leaves it null, and null fails the instanceof check, so the
         * dialog is shown.
         */
        public GetDataAsyncTask(PageBaseFragment fragmentBase) {
            super();
            mFragmentBase = fragmentBase;
        }


        // 任务启动，可以在这里显示一个对话框，这里简单处理
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mFragmentBase instanceof MyStockFragment) {

            } else {
                QIINotificationHelper.showProgressDilalog(getmAct(), null, false);
            }

        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        // 主要是处理异步任务
        @Override
        protected Object doInBackground(Object... params) {
            // These writes to the outer fragment happen on the worker thread before sendRequest
            // reads mHandler, so the caller's handler is the one used for the request.
            CommonAsyncTaskFragmentBase.this.mFragment = (PageBaseFragment) params[0];
            CommonAsyncTaskFragmentBase.this.mAct = (Activity) params[1];
            CommonAsyncTaskFragmentBase.this.mHandler = (Handler) params[2];
            this.mType = (String) params[3];
            // 获取内容
            if (!TextUtils.isEmpty(this.mType)) {
                if (this.mType.equals("getData")) {
                    return CommonAsyncTaskFragmentBase.this.sendRequest();
                }
                else if (this.mType.equals("getInfomation")) {
                    CommonAsyncTaskFragmentBase.this.mFragment = (PageBaseFragment) params[0];
                    CommonAsyncTaskFragmentBase.this.mAct = (Activity) params[1];
                    CommonAsyncTaskFragmentBase.this.mHandler = (Handler) params[2];
                    this.mType = (String) params[3];
                    // Page number and size are stored on the task but not sent; only the URL and
                    // the map from getRequestHashmapParam form the request.
                    this.splitePage_ = (Integer) params[4];
                    this.mPageCount_ = (Integer) params[5];
                    this.mUrl_ = (String) params[6];
                    return CommonAsyncTaskFragmentBase.this.sendInfomationRequest(CommonAsyncTaskFragmentBase.this.mAct, this.mUrl_);
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(this.mType)) {
                if (this.mType.equals("getData")) {
                    // Runs on the UI thread; flag 1 is the value passed for every getData result.
                    CommonAsyncTaskFragmentBase.this.getResponse(result, 1);
                } else if (this.mType.equals("getInfomation")) {
                    CommonAsyncTaskFragmentBase.this.getInfomationResponse(result);
                }
            }
            // Same check as onPreExecute, so the dialog is dismissed exactly when it was shown.
            if (mFragmentBase instanceof MyStockFragment) {

            } else {
                QIINotificationHelper.dismissProgressDialog();
            }
        }
    }

    public String sendInfomationRequest(Activity act, String urls) {

        this.mRequestMapParam = getRequestHashmapParam();
        String reqParam = buildRequestParam(this.mRequestMapParam);
        String infoJsonResult = OpenAPIManager.sendGet(urls, reqParam, ConnectionManager.AC_AUTHORIZATION);
        return infoJsonResult;
    }

    /**
     * Joins entries as key=value pairs separated by '&', e.g. {a=1, b=2} becomes "a=1&b=2&" and
     * then "a=1&b=2"; values are appended through string concatenation, pair order follows HashMap
     * iteration and is not fixed, and a null or empty map gives "".
     */
    private String buildRequestParam(HashMap<String, Object> paramMap) {
        String retParam = "";
        if (paramMap != null) {
            Iterator<Map.Entry<String, Object>> iterator = paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                retParam += entry.getKey() + "=" + entry.getValue() + "&";
            }
            // The last '&' is the one appended after the final pair, so cutting there removes only
            // that separator even when a value contains '&'.
            if (!TextUtils.isEmpty(retParam)) {
                if (retParam.contains("&")) {
                    retParam = retParam.substring(0, retParam.lastIndexOf("&"));
                }
            }
        }
        return retParam;
    }

    /**
     * Passes the GET response text to parserInfoResponse with isRequest true; the parser does
     * nothing here and is meant to be overridden.
     */
    public void getInfomationResponse(Object result) {
        String resultStr = (String) result;
        parserInfoResponse(resultStr, true);
    }

    public void parserInfoResponse(String result, boolean isRequest) {

    }

    /**
     * Wraps the request map as {"params": {...}} and sends it to the service root with
     * mRequestFuncNum. Values under keys containing "content" are URL-encoded as UTF-8 and must be
     * Strings. Any exception, including the one thrown when getRequestHashmapParam returns null as
     * it does by default, is printed and the method returns "".
     */
    public String sendRequest() {
        String results = "";
        String url = AppConfig.QII_SERVER_ROOT + "service";
        mRequestMapParam = getRequestHashmapParam();
        try {
            JSONObject param = new JSONObject();
            JSONObject param2 = new JSONObject();

            Iterator<Map.Entry<String, Object>> iterator = mRequestMapParam.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getKey().contains("content")) {
                    param2.put(entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                } else {
                    param2.put(entry.getKey(), entry.getValue());
                }

            }

            param.put("params", param2);
            results = HttpManager.sendJsonRequestToService(url, mRequestFuncNum, "", param, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Subclasses override this to supply request parameters; with the null default sendRequest
     * returns "" and buildRequestParam builds an empty query.
     */
    public HashMap<String, Object> getRequestHashmapParam() {
        return null;
    }

    /**
     * Hook run on the UI thread with the sendRequest result; empty here.
     */
    public void getResponse(Object result, int flag) {

    }
}
