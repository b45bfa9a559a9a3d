package com.wellebex.quotationgmu;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股排行：按输入的市场（markets）、排序字段（sortId）、方向（orderType asc/desc）和特殊标志位（specialMarker）排行，
 * 标题为title。下拉重新加载，上拉多取20行，定时刷新；点表头换排序，点一行进个股详情。
 */
public class RankFragment extends GMUBaseFragment implements QWTimer.ITimerCallback {
	/**
	 * The scrollable columns, in display order. Each name is mapped to its key, title and sort
	 * type.
	 */
	private static final String[] FIELDS = { "COL_NEW_PRICE", "COL_PRICE_CHANGE_PERCENT", "COL_PRICE_CHANGE",
			"COL_TOTAL_VOLUME", "COL_TOTAL_MONEY", "COL_CHANGE_HAND_RATIO", "COL_PRE_CLOSE_PRICE" };

	private QwScrollTableListWidget mScrollTableListView;
	private QwScrollTableRefreshListWidget mScrollTableRefreshView;
	private IDataCenter mDataCenter;
	private String[] mMarkets;
	private QWQuoteBase.SORT mSortType;
	private int mOrderType = 1;
	private int mSpecialMarker;
	/**
	 * Starts at 30 rows and grows by 20 on each pull-up. It is never reduced, so later reloads and
	 * timer refreshes use the larger count.
	 */
	private int mRequestCount = 30;
	private List<RankHeader> mHeaders;
	private List<RealtimeViewModel> mViewModels = new ArrayList<RealtimeViewModel>();

	public static String getGMUName() {
		return "stock_rank";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(inflater.getContext(), R.layout.hlqg_activity_qii_quote_complex_ranking, null);
	}

	@Override
	protected void onInitPage() {
		JSONObject input = mInputParam != null ? mInputParam : new JSONObject();
		JSONArray markets = input.optJSONArray("markets");
		// Missing markets give an empty array.
		mMarkets = new String[markets == null ? 0 : markets.length()];
		for (int i = 0; i < mMarkets.length; i++) {
			mMarkets[i] = markets.optString(i);
		}
		String sortId = input.optString("sortId", null);
		mSortType = QWQuoteBase.getSortType(sortId);
		// Only "asc", in any case, means ascending (0). Anything else, including a missing value,
		// means descending (1).
		mOrderType = "asc".equalsIgnoreCase(input.optString("orderType")) ? 0 : 1;
		mSpecialMarker = input.optInt("specialMarker");
		setTitle(input.optString("title"));

		// Integer.MIN_VALUE is drawn as gray by the header.
		int headerColor = mGmuConfig == null ? Integer.MIN_VALUE : mGmuConfig.getStyleColor("headerTextColor");
		mHeaders = new ArrayList<RankHeader>();
		// The fixed name/code column cannot be sorted.
		mHeaders.add(new RankHeader(QWQuoteBase.SORT_KEY.STOCK_NAME, "名称/代码", "", true, false, QWQuoteBase.SORT.NO, -1, Color.GRAY));
		for (String field : FIELDS) {
			boolean sortable = QWQuoteBase.isSupportSort(field);
			RankHeader header = new RankHeader(QWQuoteBase.sortNametoSortIntvalue(field), QWQuoteBase.sortNametoChineseName(field), "",
					false, sortable, QWQuoteBase.getSortType(field), -1, sortable ? headerColor : Color.GRAY);
			// The column matching the requested sort shows the initial arrow before any click.
			if (QWQuoteBase.getSortType(field) == mSortType) {
				header.setAscending(mOrderType);
			}
			mHeaders.add(header);
		}

		mScrollTableListView = (QwScrollTableListWidget) findViewById(R.id.combining_table_view);
		mScrollTableListView.setTurnPage(true);
		mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank, mHeaders);
		mScrollTableListView.setScrollTableTitleSortOnClickListener(mSortOnClickListener);
		mScrollTableListView.setScrollTableListItemOnClickListener(mItemOnClickListener);
		mScrollTableListView.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Rank, mHeaders, false, false);
		QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
		mScrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
		mScrollTableRefreshView.setOnRefreshListener(new QwRefreshListBodyWidget.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 1下拉重新加载，2上拉多取20行
				if (mScrollTableRefreshView.getCurrentMode() == 2) {
					mRequestCount += 20;
				}
				loadRankingStocksData();
			}
		});
		mDataCenter = DataCenterFactory.getDataCenter(getActivity());
	}

	private void loadRankingStocksData() {
		// Always starts at offset 0, so a pull-up reloads the whole, larger list rather than
		// appending.
		mDataCenter.loadRankingStocksData(mMarkets, 0, mRequestCount, mSortType, mOrderType, mSpecialMarker, mHandler, "stock_rank");
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Replies that arrive after the fragment is detached are dropped.
			if (!isAdded() || msg.obj == null) {
				return false;
			}
			ArrayList<Realtime> realtimes = ((QiiDataCenterMessage) msg.obj).getMessageData(null);
			List<RealtimeViewModel> viewModels = new ArrayList<RealtimeViewModel>();
			for (Realtime realtime : realtimes) {
				RealtimeViewModel viewModel = new RealtimeViewModel();
				viewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(realtime.getStock()));
				viewModel.setRealtime(realtime);
				viewModels.add(viewModel);
			}
			mViewModels = viewModels;
			// Passes the same mHeaders instance, so the header is rebuilt only after a sort click
			// has cleared it. toTop is false, so timer refreshes keep the scroll position.
			mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Rank, viewModels, mHeaders, false, false, false);
			// Hides the pull tip after every reply, including timer refreshes.
			mScrollTableRefreshView.onRefreshComplete();
			return true;
		}
	});

	private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener mSortOnClickListener = new QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener() {
		@Override
		public void changeSort(QWQuoteBase.SORT sort, int orderType) {
			// -1 comes from non-sortable columns and is ignored. Clearing the header makes the
			// next reply rebuild it with the new arrow.
			if (orderType != -1) {
				mSortType = sort;
				mOrderType = orderType;
				mScrollTableListView.clearScrollTableHeader(getActivity());
				loadRankingStocksData();
			}
		}
	};

	private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mItemOnClickListener = new QwScrollTableListContentWidget.ScrollTableListItemOnClickListener() {
		@Override
		public void itemOnClick(Stock stock) {
			// The full current list is handed over along with the tapped stock.
			ArrayList<Stock> stocks = new ArrayList<Stock>();
			for (RealtimeViewModel viewModel : mViewModels) {
				stocks.add(viewModel.getStock());
			}
			ApplicationTool.getInstance().setStockLists(stocks);
			JSONObject input = new JSONObject();
			try {
				input.put("stockCode", stock.getStockCode());
				input.put("stockName", stock.getStockName());
				input.put("stocktype", stock.getCodeType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_detail", input, null);
		}
	};

	@Override
	public void onVisible() {
		super.onVisible();
		// Loads once right away, then on each timer tick while visible.
		loadRankingStocksData();
		QWTimer.getInstance().register(this);
	}

	@Override
	public void onInVisible() {
		super.onInVisible();
		// Refreshing stops while the fragment is hidden.
		QWTimer.getInstance().remove(this);
	}

	@Override
	public void setTimerInterval() {
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}

	@Override
	public void onTimer() {
		loadRankingStocksData();
	}
}
