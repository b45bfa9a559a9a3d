/*
 * Base activity for screens that fetch stock information over HTTP in the background. A subclass
 * starts GetInfoDataAsyncTask with the arguments it expects, and the task calls
 * sendInfomationRequest. That method takes a parameter map from a subclass hook, flattens it to a
 * query string and sends a GET through OpenAPIManager with the connection manager's authorization.
 * The reply returns on the UI thread to parserInfoResponse, which subclasses override. The hooks
 * return null here, so a subclass that does not override them sends an empty query.
 */
package com.wellebex.stockdetailgmu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.OpenAPIManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class QiiStockBaseActivity extends GMUBaseActivity {

	public QiiStockBaseActivity() {
	}

	public static String getGMUName() {
		return "";
	}

	public Context mContext;
	
	/**
	 * Forwards every message to handleMessageDo, so subclasses can react without a Handler of
	 * their own.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleMessageDo(msg);
		}
	};
	
	private Activity mAct;
	protected String mRequestFuncNum;
	
	@Override
	public void onCreate(Bundle saveStateBundle) {
		super.onCreate(saveStateBundle);
		mContext = this;
	}
	protected void handleMessageDo(Message msg) {
	}

	/**
	 * Returns this activity unless doInBackground has already stored its activity argument in
	 * mAct.
	 */
	public Activity getmAct() {
		if (mAct == null)
			mAct = this;
		return mAct;

	}

	private HashMap<String, Object> mRequestMapParam;

	public void parserInfoResponse(String result, boolean flag) {

	}

	public String sendRequest(Activity act, int splitePage_, int mPageCount_,
			String ids) {

		String results = "";
		String url = AppConfig.QII_SERVER_ROOT + "service";

		mRequestMapParam = getRequestHashmapParam();

		mRequestMapParam.put("pageid", "" + splitePage_);
		mRequestMapParam.put("count", "" + mPageCount_);

		return results;
	}

	public HashMap<String, Object> getRequestHashmapParam() {

		return null;
	}

	public HashMap<String, Object> getRequestHashmapParam_Info() {

		return null;
	}

	public String sendInfomationRequest(Activity act, String urls) {

		// QiiQuoteStockActivity builds its query from getRequestHashmapParam_Info; every other
		// activity uses getRequestHashmapParam.
		if (act instanceof QiiQuoteStockActivity) {
			mRequestMapParam = getRequestHashmapParam_Info();
		} else {
			mRequestMapParam = getRequestHashmapParam();
		}

		String reqParam = buildRequestParam(mRequestMapParam);

		String infoJsonResult = OpenAPIManager.sendGet(urls, reqParam,
				ConnectionManager.AC_AUTHORIZATION);

		return infoJsonResult;
	}

	/**
	 * Joins entries as key=value pairs separated by & and drops the trailing &, so {page_no=1,
	 * page_count=15} gives page_no=1&page_count=15, in HashMap iteration order. A null or empty
	 * map gives an empty string.
	 */
	private String buildRequestParam(HashMap<String, Object> paramMap) {

		String retParam = "";

		if (paramMap != null) {
			Iterator<Map.Entry<String, Object>> iterator = paramMap.entrySet().iterator();

			while (iterator.hasNext()) {

				Map.Entry<String, Object> entry = iterator.next();

				retParam += (String) entry.getKey() + "=" + entry.getValue()
						+ "&";
			}

			if (!TextUtils.isEmpty(retParam) && retParam.contains("&"))
				retParam = retParam.substring(0, retParam.lastIndexOf("&"));
		}

		return retParam;
	}

	public class GetInfoDataAsyncTask extends AsyncTask<Object, Object, Object> {

		private Context mContext;

		private String mType = "";

		private int splitePage_ = 0;
		private int mPageCount_ = 0;
		private String mId_ = "";

		public GetInfoDataAsyncTask(Context context) {
			this.mContext = context;
		}

		public GetInfoDataAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mContext != null) {

			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(Object... params) {
			String result = null;

			// params must be [Activity, String type, Integer page, Integer count, String url]; a
			// wrong type at any index throws ClassCastException.
			mAct = (Activity) params[0];
			mType = (String) params[1];

			// Only the "getInfomation" type sends anything; any other type returns null.
			if (!TextUtils.isEmpty(mType) && mType.equals("getInfomation")) {
				splitePage_ = (Integer) params[2];
				mPageCount_ = (Integer) params[3];
				mId_ = (String) params[4];

				result = sendInfomationRequest(mAct, mId_);

			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// A null result from doInBackground never reaches parserInfoResponse, so the widget
			// state is left unchanged.
			if (!TextUtils.isEmpty(mType) && result != null) {

				if (mType.equals("getInfomation")) {
					parserInfoResponse((String) result, true);
				}
			}
		}
	}
}
