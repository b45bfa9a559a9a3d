/*
 * Shows a paged list of stock news or notices, each page holding up to 15 items. onInitPage reads
 * the request from the intent and sends the first request, and the widget's load-more click raises
 * splitePage and sends the next. The base class task runs each request in the background, calling
 * back into getRequestHashmapParam to build the query and into parserInfoResponse with the reply.
 * mCurrentInfoRequestStatus tells the parser whether to finish or fail the first-load state or the
 * load-more state. mStartId and mInfoDetailsList carry paging state from one response to the next.
 */
package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.adapter.QiiInfoDataListAdapter;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;

import java.util.ArrayList;
import java.util.HashMap;

public class QiiInfoListMoreActivity extends QiiStockBaseActivity {

	private QwLoadingRequestListViewWidget mLoadingRequestWidget;

	private Context mContext;

	/**
	 * Default function id. onInitPage overwrites it with the intent's "func_no" extra, which may
	 * be null, and getRequestHashmapParam puts this value back when the field is null or empty.
	 */
	private String mRequestFuncNum = "20104001";

	private String mStockCode;

	private String mStockType;

	private ArrayList<QiiInfoListDetails> mInfoDetailsList;

	private enum InfoRequestStatus {
		InitRequest, LoadingMoreRequest
	};

	private InfoRequestStatus mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;

	/**
	 * Page number sent with each request; it starts at 1 and grows by one on each load-more click.
	 */
	private int splitePage = 1;

	/**
	 * 0 means per-stock info: the request carries prod_code, parsing picks a type from the
	 * function id, and item clicks open details with true. Any other value uses the generic
	 * parser. It is read from the "info_type" extra, with a default of 1.
	 */
	private int mInfoType = 1;

	/**
	 * Stays "0" until the first response with items; then it holds the id of the last item of the
	 * latest page, where the next page starts.
	 */
	private String mStartId = "0";

	public static String getGMUName() {
		return "";
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup group) {
		View.inflate(context, R.layout.hlsdg_activity_qii_info_more, mLayout
				.getContent());
	}

	@Override
	protected void onInitPage() {

		mContext = this;

		mLoadingRequestWidget = (QwLoadingRequestListViewWidget) findViewById(R.id.LoadingRequestWidget);
		mLoadingRequestWidget
				.setLoadingMoreOnClickListener(loadingMoreOnClickListener);

		mInfoType = this.getIntent().getIntExtra("info_type", 1);
		mStockCode = this.getIntent().getStringExtra("stockcode");
		mStockType = this.getIntent().getStringExtra("stocktype");

		// This may be null when the extra is missing; sendInfoRequest then uses the news path, and
		// getRequestHashmapParam falls back to the default id.
		mRequestFuncNum = this.getIntent().getStringExtra("func_no");

		String title = this.getIntent().getStringExtra("title");
		this.setTitle(title);

		// InitRequest makes sendInfoRequest show the full loading state rather than the load-more
		// footer.
		mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;
		sendInfoRequest();

	}

	private QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener loadingMoreOnClickListener = new QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener() {

		@Override
		public void loadingMore() {
			// The status is set before sending, so the reply's success or failure lands on the
			// load-more footer rather than the whole list.
			mCurrentInfoRequestStatus = InfoRequestStatus.LoadingMoreRequest;
			mLoadingRequestWidget.loadingMoreStart();
			splitePage++;
			sendInfoRequest();
		}
	};

	private void sendInfoRequest() {
		if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest)
			mLoadingRequestWidget.loadingRequestStart();

		// Only the function id "notices" switches to the v3 path with the id appended; every other
		// id, null included, goes to the news path.
		String url = QuoteUtils.QII_INFO_PATH_NEWS;
		// v3 新闻列表
		if (mRequestFuncNum != null && mRequestFuncNum.compareTo("notices") == 0) {
			url = QuoteUtils.QII_INFO_PATH_V3 + "/" + mRequestFuncNum;
		}
		// Arguments follow the order doInBackground reads them: activity, task type, page, page
		// size 15, then the URL.
		new GetInfoDataAsyncTask(this).execute(this, "getInfomation",
				splitePage, 15, url);
	}

	/**
	 * Holds parameters only for the "notices" v3 request; for any other id the map comes back
	 * empty.
	 */
	public HashMap<String, Object> getRequestHashmapParamV3() {
		HashMap<String, Object> currParamMap = new HashMap<String, Object>();
		// v3 系列新闻接口参数
		if (mRequestFuncNum != null && mRequestFuncNum.compareTo("notices") == 0) {
			currParamMap.put("page_no", splitePage);
			currParamMap.put("page_count", 15);
			currParamMap.put("symbols", mStockCode);
		}
		return currParamMap;
	}

	@Override
	public HashMap<String, Object> getRequestHashmapParam() {
		HashMap<String, Object> currParamMap;
		
		// v3 系列新闻接口参数
		if (mRequestFuncNum != null && mRequestFuncNum.compareTo("notices") == 0) {
			currParamMap = getRequestHashmapParamV3();
		} else {

			currParamMap = new HashMap<String, Object>();

			// This assigns the field itself, so later parsing compares against the default id
			// rather than null.
			if (TextUtils.isEmpty(mRequestFuncNum))
				mRequestFuncNum = "20104001";

			if (mInfoType == 0) {
				currParamMap.put("prod_code", mStockCode);
			}

			currParamMap.put("function_id", mRequestFuncNum);
			currParamMap.put("page_no", splitePage);
			currParamMap.put("page_count", 15);
			currParamMap.put("filter", "content");
			currParamMap.put("start_id", mStartId);
		}
		return currParamMap;
	}

	@Override
	public void parserInfoResponse(String result, boolean flag) {

		// Built fresh on each call, so the earlier pages plus this page replace mInfoDetailsList
		// in one assignment.
		ArrayList<QiiInfoListDetails> infoDetailsListModel = new ArrayList<QiiInfoListDetails>();

		ArrayList<QiiInfoListDetails> infoDetailsList;

		if (mInfoType == 0) {

			// News is the fallback when the function id matches none of the known ids.
			InfoParserTools.InfoType infoType = InfoParserTools.InfoType.News;
			if ("20103001".equals(mRequestFuncNum)) {
				infoType = InfoParserTools.InfoType.News;
			} else if ("20103002".equals(mRequestFuncNum)
					|| (mRequestFuncNum != null && mRequestFuncNum
							.compareTo("notices") == 0)) {
				infoType = InfoParserTools.InfoType.Notice;
			} else if ("20103004".equals(mRequestFuncNum)) {
				infoType = InfoParserTools.InfoType.StudyReport;
			}

			// The parameters are rebuilt here to match the request; splitePage and mStartId have
			// not changed since it was sent.
			infoDetailsList = InfoParserTools.parserInfo(this,
					infoParserHandler, infoType, result,
					getRequestHashmapParam());

		} else {

			infoDetailsList = InfoParserTools.parserInfo(infoParserHandler,
					result, getRequestHashmapParam());

		}

		// A null result means parsing failed: the failure is shown on the right widget state and
		// the list widget stays visible.
		if (infoDetailsList == null) {
			if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest)
				mLoadingRequestWidget.loadingRequestDataRefailure();
			else
				mLoadingRequestWidget.loadingMoreFailure();

			mLoadingRequestWidget.setVisibility(View.VISIBLE);

		} else {
			int len = infoDetailsList.size();
			// A page shorter than 15 means no more data, so the load-more footer is closed. For
			// example, pages of 15 and then 7 show 22 items and then stop.
			if (len < 15) {
				mLoadingRequestWidget.closeLoadingMoreWidget();
			} else {
				if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest)
					mLoadingRequestWidget.loadingRequestFinish();
				else
					mLoadingRequestWidget.loadingMoreFinish();
			}

			// Earlier pages go first, so the new page is appended to them rather than replacing
			// them.
			if (mInfoDetailsList != null) {
				infoDetailsListModel.addAll(mInfoDetailsList);
			}

			for (int item = 0; item < len; item++) {
				QiiInfoListDetails detail = infoDetailsList.get(item);

				// The last item of each page sets mStartId, so the next page starts after it.
				if (item == (len - 1)) {
					String recordId = detail.getId();
					mStartId = recordId;
				}

				infoDetailsListModel.add(detail);
			}

			mInfoDetailsList = infoDetailsListModel;

			showInfoView(infoDetailsListModel);
		}
	}

	/**
	 * Each response builds a new adapter from the whole accumulated list, not just the new page.
	 */
	private void showInfoView(ArrayList<QiiInfoListDetails> infoDetailsList) {

		QiiInfoDataListAdapter infoAapter = new QiiInfoDataListAdapter(mContext,
				this);

		int len = infoDetailsList.size();

		for (int item = 0; item < len; item++) {
			QiiInfoListDetails detail = infoDetailsList.get(item);
			infoAapter.addItem(detail.getTitle(), detail.getDate(), detail);
		}

		mLoadingRequestWidget.setAdapter(infoAapter);

		mLoadingRequestWidget
				.setOnItemClickListener(new QwLoadingRequestListViewWidget.QwLoadingListItemClickListener() {

					@Override
					public void onItemClickListener(Object details) {
						if (details != null) {
							QiiInfoListDetails detail = (QiiInfoListDetails) details;
							// Per-stock info (type 0) opens details with true, and other types
							// open with false.
							if (mInfoType == 0)
								QuoteUtils.loadInfoListDetailsData(
										QiiInfoListMoreActivity.this, detail,
										true);
							else
								QuoteUtils.loadInfoListDetailsData(
										QiiInfoListMoreActivity.this, detail,
										false);
						}

					}
				});

		infoAapter.notifyDataSetChanged();
	}

	/**
	 * Shows the parser's error text on the first-load failure state, even during a load-more
	 * request.
	 */
	protected void parserInfoError(String obj) {

		mLoadingRequestWidget.loadingRequestDataRefailure(obj);
	}

	/**
	 * Passed to InfoParserTools. Messages 2343 and 2344 carry an error string in obj, and any
	 * other what value is ignored.
	 */
	Handler infoParserHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2343:
			case 2344:
				parserInfoError((String) msg.obj);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
}
