/*
 * Fetches JSON from an OAuth2-protected open API. A client-credentials token is requested once and
 * cached in static fields, then attached to each GET request. Asynchronous calls go through
 * getDataFromUrl, which runs OpenAPIAsyncTask off the main thread and hands the parsed JSONObject,
 * or an error object, to a Handler inside a QiiDataCenterMessage. sendGet is a blocking variant
 * that returns the raw body text. Every instance and task shares sToken, sTokenType and
 * sAuthorization, and a 401 reply clears sToken so that the next request fetches a fresh token.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.hybrid.manager.HybridCore;
import com.hs.net.hopesspecial.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class OpenAPIManager {

    /**
     * Read from a string resource when the class initialises, so HybridCore must already hold a
     * Context before OpenAPIManager is first touched.
     */
    public static final String AC_SERVER_BASE_URL = HybridCore.getInstance().getContext().getString(R.string.hlqb_open_api_server_root);
    public static final String AC_SERVER_BASE_OAUTH2_URL = "oauth2/oauth2/token";
    public static final String AC_PATH_FUND_FLOW = "quote/v1/fundflow";

    private static OpenAPIManager instance;

    private static Context mContext;

    /**
     * Cached access token; null or empty means the next request must call requestToken first.
     */
    private static String sToken;
    private static String sTokenType;
    /**
     * Last authorization passed to an OpenAPIAsyncTask constructor, read later by doInBackground
     * when it needs a token.
     */
    private static String sAuthorization;


    private OpenAPIManager() {
    }

    /**
     * The Context is stored only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static OpenAPIManager getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new OpenAPIManager();
        }
        return instance;
    }

    /**
     * Blocks on the network when no token is cached, and returns whatever sToken holds afterwards,
     * which is still null or empty if the request failed.
     */
    public static String getToken(String sAuthorization){
        if (TextUtils.isEmpty(sToken)){
            requestToken(sAuthorization);
        }
        return sToken;
    }

    /**
     * Posts a client_credentials grant identified by the device UUID and, on HTTP 200, stores
     * token_type and access_token from the reply. On any other status or exception the cached
     * values are left unchanged.
     */
    public static void requestToken(String authorization) {
        String url = String.format("%s%s", AC_SERVER_BASE_URL, AC_SERVER_BASE_OAUTH2_URL);
        URLConnection urlConnection = null;
        try {
            URLWrapper urlWrapper = new URLWrapper(url);

            Map<String, String> requestPropertyMap = new HashMap<String, String>();
            requestPropertyMap.put("Authorization", authorization);
            requestPropertyMap.put("Content-Type", "application/x-www-form-urlencoded");
            urlConnection = urlWrapper.openConnection("POST", 15000, 15000, requestPropertyMap, null, true, null, true, true);
            urlConnection.connect();

            String strOut = new String("grant_type=client_credentials&open_id=" + AppConfig.getDeviceUUID());
            OutputStream out = urlConnection.getOutputStream();
            DataOutputStream wr = new DataOutputStream(out);
            byte[] data = strOut.getBytes();
            wr.write(data);
            out.close();
            wr.close();

            int wResponseCode = ((HttpURLConnection) urlConnection).getResponseCode();

            if (wResponseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line = reader.readLine();
                // Only the first line of the body is parsed, so the reply must be single-line
                // JSON.
                JSONObject jsonObject = new JSONObject(line);
                sTokenType = jsonObject.optString("token_type");
                sToken = jsonObject.optString("access_token");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getDataFromUrl(Handler handler, int msgid, Object userInfo,String url,String authorization) {

        OpenAPIAsyncTask asyncTask = new OpenAPIAsyncTask(handler, msgid, userInfo,url,authorization);
        // A new cached thread pool is created for each call rather than reused.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());

    }


    public class OpenAPIAsyncTask extends AsyncTask {

        Object mUserInfo;
        int mMessageId;
        Handler mHandler;
        String mUrl;



        public OpenAPIAsyncTask(Handler handler, int msgid, Object userInfo,String url, String authorization ) {
            mUserInfo = userInfo;
            mHandler = handler;
            mMessageId = msgid;
            mUrl = url;
            // Overwrites the shared static value, so the most recently constructed task decides
            // which authorization any later token request uses.
            sAuthorization = authorization;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            JSONObject obj = null;

            // Fetches a token synchronously here, on the background thread, before building the
            // Authorization header from the cached type and token.
            if (TextUtils.isEmpty(sToken)){
                getToken(sAuthorization);
            }
            BufferedReader reader = null;
            HttpURLConnection conn = null;
            try {

                String url = mUrl;
                URLWrapper urlWrapper = new URLWrapper(url);

                Map<String, String> requestPropertyMap = new HashMap<String, String>();
                requestPropertyMap.put("Authorization", String.format("%s %s", sTokenType, sToken));

                conn = (HttpURLConnection) urlWrapper.openConnection("GET", 15000, 15000, requestPropertyMap, null, true, null, null, null);
                conn.connect();
                // Clearing the token forces a new one on the next request. Reading the body of
                // this reply then normally fails, and the catch block turns that into the error
                // object.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    sToken = null;
                }

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = reader.readLine();
                obj = new JSONObject(line);
            } catch (Exception e) {
                // Any failure, including a body that is not JSON, yields a JSONObject whose only
                // key is RequestNetworkException, so the Handler always receives a non-null
                // result.
                obj = getExceptionResult(obj);
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null)
                        reader.close();
                    if (conn != null)
                        conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }


        private JSONObject getExceptionResult(JSONObject obj) {
            try {
                obj = new JSONObject();
                obj.put("RequestNetworkException", "请检查,网络异常");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                QiiDataCenterMessage message = new QiiDataCenterMessage();
                message.setUserInfo(mUserInfo);
                message.setMessageData(data);
                msg.obj = message;
                msg.what = mMessageId;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Returns the response body with its lines joined without separators, or an empty string on
     * any exception. Unlike the async task, this always sends the scheme Bearer, whatever
     * token_type the server returned.
     */
    public static String sendGet(String url, String param,String auth) {


        String result = "";
        BufferedReader in = null;
        try {
            String urlNameString = url + "?" + param;
            LogUtils.d(""+1, urlNameString);


            URLWrapper urlWrapper = new URLWrapper(urlNameString);

            Map<String, String> requestPropertyMap = new HashMap<String, String>();
            requestPropertyMap.put("accept", "*/*");
            requestPropertyMap.put("Authorization", String.format("Bearer %s", getToken(auth)));
            URLConnection urlConnection = urlWrapper.openConnection(null, 15000, 15000, requestPropertyMap, null, true, null, null, null);
            urlConnection.connect();
            // Clears the cached token so that the next getToken call requests a new one; the body
            // read below still runs.
            if (((HttpURLConnection) urlConnection).getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                sToken = null;
            }



            // 获取所有响应头字段
            Map<String, List<String>> map = urlConnection.getHeaderFields();
            // 遍历所有的响应头字段
            if (map != null)
                for (String key : map.keySet()) {
                    LogUtils.d(""+1, key + "--->" + map.get(key));
                }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            LogUtils.d(""+1, "发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }
}
