/*
 * Shows a ranking table of market blocks whose rows come from the data center and reload on
 * becoming visible, on each timer tick, on pull gestures, on tab switches and on header sort
 * clicks. onInitPage parses the GMU "views" config into tab definitions first, then getParam reads
 * input params and style, which decide whether a tab strip is shown and which markets, sort and
 * order are requested. Every reload goes through loadRankingStocksData, which passes the shared
 * markets, row count, sort and order fields and mHandler. The handler turns returned Realtime rows
 * into table view models plus BlockItems that row clicks later match by code.
 */
package com.wellebex.quotationgmu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the timer callback lets QWTimer call onTimer repeatedly while the fragment is
 * registered, from onVisible until onInVisible.
 */
public class BlockListFragment extends GMUBaseFragment implements QWTimer.ITimerCallback {
	/**
	 * Stays 800 until onCreateContentView replaces it with the display width;
	 * initiateBlockCategoryName divides it among the tabs.
	 */
	private int mScreenWidth = 800;
	private QwScrollTableListWidget mScrollTableListView;
	private QwScrollTableRefreshListWidget scrollTableRefreshView = null;

	private Context mContext;
	private IDataCenter mDataCenter;
	private JSONObject mGmuConfig2;
	private JSONObject mGmuStyleConfig;
	/**
	 * 1 means descending and 0 ascending, following the asc/desc mapping in getParam and
	 * loadGmuViewsAttr.
	 */
	private int mOrderType = 1;
	private String[] mBlockMarketType = null;
	/**
	 * The markets actually requested: the parsed input array when it is non-empty, otherwise the
	 * selected tab's markets.
	 */
	private String[] mBlockMarketTypeSend = null;
	private QWQuoteBase.SORT sort_type = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
	/**
	 * Starts at 30 rows; each pull-up on a non-first tab adds 20, and tab clicks restore the saved
	 * count of the chosen tab.
	 */
	private int mRequestCount = 30;
	/**
	 * Keyed by tab index and seeded for every tab, so a tab keeps its grown row count when the
	 * user returns to it.
	 */
	private HashMap<Integer, Integer> categoryRrequestCountHashMap = new HashMap();

	private int mDefaultColor = 0xff666666;
	private int mSelectColor = 0xffe81f1f;
	private LinearLayout blockNameCategoryContainer;
	private boolean showMarketFlag = false;
	private boolean showBusiFlag = false;
	/**
	 * One entry per configured view, in config order, so an entry's index equals its position in
	 * this list.
	 */
	private List<BlockCategoryAttrs> viewAttrs = new ArrayList<BlockCategoryAttrs>();
	private boolean mShowBlockCategory = false;
	private TextView currentBlockTV;
	private View currentBlockLine;
	/**
	 * Selects the tab whose fields become columns and whose row count is used; 0 also disables
	 * page turning.
	 */
	private int mCurrentViewIndex;

	/**
	 * Lazily built cache; setting it to null makes the next getScrollTalbleRankColumnHeaders call
	 * rebuild the columns.
	 */
	private List<RankHeader> mScrollTalbleRankColumnHeaders;

	/**
	 * Replaced on each data response and kept parallel to the displayed rows, so a row click can
	 * look up its block by code.
	 */
	private BlockItem[] mBlockItems;
	
	@Override
	protected void onInitPage() {
		mScrollTableListView = (QwScrollTableListWidget) findViewById(R.id.combining_table_view);
		blockNameCategoryContainer = (LinearLayout) findViewById(R.id.blockNameCategoryContainer);
		// viewAttrs must be filled before getScrollTalbleRankColumnHeaders and the tab setup below
		// read it; getParam then sets mShowBlockCategory and the tab colors that
		// initiateBlockCategoryName uses.
		loadGmuViewsAttr();//加载gmu配置的views
		getParam();
		blockNameCategoryContainer.setBackgroundColor(mGmuConfig.getStyleColor("tabViewBackgroundColor"));
		QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
		// Stored for the listeners, which clear table content and send tracking events with it.
		mContext = this.getActivity();
		LinearLayout BlockAllRankMain = (LinearLayout) findViewById(R.id.BlockAllRankMain);
		if(mGmuStyleConfig != null){
			BlockAllRankMain.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
		}
		
		// The first tab's order, sort and title replace any set by getParam from the input params;
		// its markets are used when the input params gave none.
		if (mShowBlockCategory) {
			if(viewAttrs.size()>0){
				if (mBlockMarketTypeSend == null) mBlockMarketTypeSend = viewAttrs.get(0).getMarkets();
				mOrderType = viewAttrs.get(0).getOrderType();
				sort_type = viewAttrs.get(0).getSortType();
				setTitle(viewAttrs.get(0).getTitle());
			}
			initiateBlockCategoryName();
		} else {
			blockNameCategoryContainer.setVisibility(View.GONE);
		}

		// mCurrentViewIndex is 0 here, so the columns come from the first tab's fields.
		List<RankHeader> rankRowsAttrs = getScrollTalbleRankColumnHeaders();

		// The first tab does not turn pages; the tab click listener applies the same rule when
		// switching tabs.
		mScrollTableListView.setTurnPage(false);
		mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Block, rankRowsAttrs);
		mScrollTableListView.setScrollTableTitleSortOnClickListener(scrollTableTitleSortOnClickListener);
		mScrollTableListView.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
		mScrollTableListView.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Block, rankRowsAttrs,false, false);

		scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
		setScrollTableRefreshListener();
		// No data is requested here; loads start from onVisible, the timer, refresh gestures, tab
		// clicks and sort clicks.
		mDataCenter = DataCenterFactory.getDataCenter(getActivity());
		
	}


	/**
	 * Reads input params, then style colors, then the showSpecialTags flag. Null params or a
	 * JSONException show the tab strip. Example: markets_block ["A","B"] whose first entry lacks
	 * XBHS hides the tabs and sends ["A","B"]; an input with no markets_block shows the tabs and
	 * sends the first tab's markets.
	 */
	private void getParam() {
		JSONObject localJSONObject = getGMUInputParam();
		try {
			if (localJSONObject != null){
				// With no markets_block input the category tabs are shown, and the first tab's
				// markets are sent (onInitPage).
				if (!localJSONObject.has("markets_block")) {
					mShowBlockCategory = true;
				} else {
					JSONArray localObject = (JSONArray) localJSONObject.get("markets_block");
					int count = localObject.length();
					mBlockMarketType = new String[count];
					for (int i = 0; i < count; i++) {
						mBlockMarketType[i] = (String) localObject.get(i);
					}
					// An empty array leaves the send list null so onInitPage falls back to the
					// first tab's markets.
					mBlockMarketTypeSend = count > 0 ? mBlockMarketType : null;
					// Only the first market decides whether tabs are shown, matching XBHS in
					// either case. An empty markets_block array shows the tabs, as a missing one
					// does.
					if (count == 0 || mBlockMarketType[0].contains("XBHS") || mBlockMarketType[0].contains("xbhs")) {
						mShowBlockCategory = true;
					}
				}
				if (localJSONObject.has("qii_page_title")) {
					String title = (String) localJSONObject.get("qii_page_title");
					if (!TextUtils.isEmpty(title)) {
						setTitle(title);
					}
				}
				if (localJSONObject.has("sortIds_")) {
					// getScrollTalbleRankColumnHeaders reads the same sortIds_ param again to mark
					// which column shows the order arrow.
					sort_type = QWQuoteBase.getSortType((String) localJSONObject.get("sortIds_"));
				} 
				
				// opt yields null when the key is absent; equalsIgnoreCase(null) is false, so a
				// missing or unrecognised value keeps the current order.
				String orderType_ = (String) localJSONObject.opt("orderType_");
				if("asc".equalsIgnoreCase(orderType_)){
					mOrderType = 0;
				}else if("desc".equalsIgnoreCase(orderType_)){
					mOrderType = 1;
				}
			}else{
				mShowBlockCategory = true;
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			mShowBlockCategory = true;
		}
		// With a style object, colors are parsed from its strings; without one they are looked up
		// under "content", where Integer.MIN_VALUE is treated as unset and the built-in defaults
		// stay.
		if (mGmuConfig != null){
			mGmuStyleConfig = mGmuConfig.getStyle();
			if (mGmuStyleConfig != null){
				if (mGmuStyleConfig.has("tabViewTextColor")){
					mDefaultColor = Color.parseColor(mGmuStyleConfig.optString("tabViewTextColor"));
				}
				if (mGmuStyleConfig.has("tabViewSelectedTextColor")) {
					mSelectColor = Color.parseColor(mGmuStyleConfig.optString("tabViewSelectedTextColor"));
				}
			}else{
				int dufaultColor = mGmuConfig.getStyleColor("content","tabViewTextColor");
				if(dufaultColor != Integer.MIN_VALUE)
					mDefaultColor = dufaultColor;
			
				int selectColor = mGmuConfig.getStyleColor("content","tabViewSelectedTextColor");
				if(selectColor != Integer.MIN_VALUE)
					mSelectColor = selectColor;
			}
			mGmuConfig2 = mGmuConfig.getConfig();
			if (mGmuConfig2 != null){
				try {
					// showBusiFlag is passed to setScrollTableContent each time rows arrive.
					if (mGmuConfig2.has("showSpecialTags")) {
						showBusiFlag = mGmuConfig2.getBoolean("showSpecialTags");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds a fixed, non-sortable name column (key 4133), then one column per field of the
	 * current tab: sortable fields use the configured header color, the rest gray. The column
	 * whose key equals the sortIds_ input gets mOrderType as its order; without sortIds_ the
	 * target key is 0. The new headers are also pushed to the table.
	 */
	private List<RankHeader> getScrollTalbleRankColumnHeaders(){
		if(mScrollTalbleRankColumnHeaders == null){
			int headerColor = Integer.MIN_VALUE;
			if(mGmuConfig !=null)
				headerColor = mGmuConfig.getStyleColor("headerTextColor");
			
			mScrollTalbleRankColumnHeaders = new ArrayList<RankHeader>();
			
			mScrollTalbleRankColumnHeaders.add(new RankHeader(4133, "板块名称","",true,false,SORT.NO,-1,Color.GRAY));
			
			// Needs an entry at mCurrentViewIndex, so at least one view must be configured.
			List<String> sortFilds = Arrays.asList(viewAttrs.get(mCurrentViewIndex).getFields());
			RankHeader tempHeader;
			for(String str:sortFilds){
				tempHeader = new RankHeader(QWQuoteBase.sortNametoSortIntvalue(str), QWQuoteBase.sortNametoChineseName(str),"",false,QWQuoteBase.isSupportSort(str),QWQuoteBase.getSortType(str),-1,QWQuoteBase.isSupportSort(str)?headerColor:Color.GRAY);
				mScrollTalbleRankColumnHeaders.add(tempHeader);
			}
			
			int defaultSelect = 0;
			try {
				if(mGmuConfig.getInputParams().has("sortIds_"))
					defaultSelect = QWQuoteBase.sortNametoSortIntvalue(mGmuConfig.getInputParams().getString("sortIds_"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			int size = mScrollTalbleRankColumnHeaders.size();
			RankHeader posObject;
			// Only the first column with a matching key is marked; the loop breaks after it.
			for(int i=0;i<size;i++){
				posObject = mScrollTalbleRankColumnHeaders.get(i);
				if(defaultSelect == posObject.key){
					posObject.setAscending(mOrderType);
					break;
				}
			}
			mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Block, mScrollTalbleRankColumnHeaders);
		}
		
		return mScrollTalbleRankColumnHeaders;
	}

	/**
	 * Each tab gets an equal share of the screen width, e.g. 1080 px over 4 tabs gives 270 px
	 * each. Tab 0 is highlighted; the others' underline uses the strip background color.
	 * Unselected tab text keeps the layout's color until a later click resets it to mDefaultColor.
	 */
	private void initiateBlockCategoryName() {
		mCurrentViewIndex = 0;
		for (int i = 0; i < viewAttrs.size(); i++) {
			categoryRrequestCountHashMap.put(i, mRequestCount);
			RelativeLayout view = (RelativeLayout) View.inflate(getActivity(), R.layout.hlqg_activity_qii_quote_all_block_ranking_cateogryitem, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth / viewAttrs.size(), RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			TextView blockNameTextView = (TextView) view.findViewById(R.id.blockName);
			View blockNameLine = view.findViewById(R.id.blockNameLine);
			blockNameTextView.setText(viewAttrs.get(i).getTitle());
			if (i == 0) {
				blockNameTextView.setTextColor(mSelectColor);
				blockNameLine.setBackgroundColor(mSelectColor);
				currentBlockTV = blockNameTextView;
				currentBlockLine = blockNameLine;
			} else {
				blockNameLine.setBackgroundColor(mGmuConfig.getStyleColor("tabViewBackgroundColor"));
			}

			// The tag carries the tab's attributes, which the click listener reads back.
			view.setTag(viewAttrs.get(i));
			blockNameCategoryContainer.addView(view, i);
			view.setOnClickListener(mHandleBlockLabelOnclickListener);
		}
	}

	/**
	 * Moves the highlight to the clicked tab, adopts its markets, title, order and sort, restores
	 * its saved row count, clears the table and reloads. Tracking events are sent after the
	 * reload, and their exceptions are caught so they cannot stop the tab switch.
	 */
	private View.OnClickListener mHandleBlockLabelOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			BlockCategoryAttrs tag = (BlockCategoryAttrs) view.getTag();
			TextView blockNameTextView = (TextView) view.findViewById(R.id.blockName);
			View blockNameLine = view.findViewById(R.id.blockNameLine);
			currentBlockTV.setTextColor(mDefaultColor);
			currentBlockLine.setBackgroundColor(mGmuConfig.getStyleColor("tabViewBackgroundColor"));
			blockNameTextView.setTextColor(mSelectColor);
			blockNameLine.setBackgroundColor(mSelectColor);
			currentBlockTV = blockNameTextView;
			currentBlockLine = blockNameLine;
			mBlockMarketTypeSend = tag.getMarkets();
			setTitle(tag.getTitle());
			mCurrentViewIndex = tag.getIndex();
			if (mCurrentViewIndex == 0) {
				mScrollTableListView.setTurnPage(false);
			} else {
				mScrollTableListView.setTurnPage(true);
			}

			mOrderType = tag.getOrderType();
			sort_type = tag.getSortType();

			// Forces the next data response to rebuild the columns from the new tab's fields.
			mScrollTalbleRankColumnHeaders = null;
			mScrollTableListView.clearScrollTableContentAllViews(BlockListFragment.this.mContext);
			// Every index was seeded in initiateBlockCategoryName, so unboxing this value finds an
			// entry.
			mRequestCount = categoryRrequestCountHashMap.get(mCurrentViewIndex);
			loadRankingStocksData();
			try{
				if(InformationCollection.getInstance()!=null){
					InformationCollection.getInstance().sendEvent("enter_block_rank_tab_"+mCurrentViewIndex, null);
				}
				BuryingPointTool.getInstance().appEventBuryingPoint(BlockListFragment.this.mContext, "enter_block_rank_tab_"+mCurrentViewIndex, null);

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Handles data center responses on the looper of the thread that constructed the fragment;
	 * returns false when nothing was shown.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = false;
			// Messages arriving after the fragment is detached, or without a payload, are dropped.
			if ((BlockListFragment.this == null) || (!BlockListFragment.this.isAdded()) || (msg == null) || (msg.obj == null)) {
				return ret;
			}

			QiiDataCenterMessage message = (QiiDataCenterMessage) msg.obj;
			List<RealtimeViewModel> viewModels = new ArrayList<RealtimeViewModel>();
			ArrayList dataList = message.getMessageData(null);
			// A null data list leaves the table, mBlockItems and the refresh indicator untouched.
			if (dataList != null) {
				int count = dataList.size();
				// Rebuilt whole so index i matches view model i; rise, fall and flat counts are
				// read from the view model after setRealtime.
				mBlockItems = new BlockItem[count];
				for (int i = 0; i < count; i++) {
					Realtime rt = (Realtime) dataList.get(i);
					RealtimeViewModel viewModel = new RealtimeViewModel();
					viewModel.setStockCodeTypeComplexShow(QWQuoteBase.getDisplayCode(rt.getStock()));
					viewModel.setRealtime(rt);
					BlockItem blockItem = new BlockItem();
					blockItem.setCodeType(rt.getCodeType());
					blockItem.setStockCode(rt.getCode());
					blockItem.setSpecialMarker(rt.getSpecialMarker());
					blockItem.setStockName(rt.getName());
					blockItem.setPreClosePrice(rt.getPreClosePrice());
					blockItem.setRiseCount(viewModel.getRiseCount());
					blockItem.setFallCount(viewModel.getFallCount());
					blockItem.setFlatCount(viewModel.getFlatCount());
					mBlockItems[i] = blockItem;
					viewModels.add(viewModel);
				}
				// Rebuilds the headers first if a tab switch cleared them.
				mScrollTableListView.setScrollTableContent(QuoteUtils.ScrollTableBusinessType.Block, viewModels,getScrollTalbleRankColumnHeaders(), false, showMarketFlag, showBusiFlag);
				// Ends any pull indicator that triggered this load.
				scrollTableRefreshView.onRefreshComplete();
				ret = true;
			}
			return ret;
		}
	});

	/**
	 * Turns each "views" entry into a BlockCategoryAttrs whose index is its position; keys that
	 * are absent keep the class defaults. An orderType other than "desc" means ascending. Any
	 * exception ends parsing quietly, keeping only the entries completed before it, since an entry
	 * is added only after all its keys are read.
	 */
	private void loadGmuViewsAttr() {
		JSONArray views = null;
		JSONObject jsonObject = null;
		try {
			if (mGmuConfig != null) {
				if (mGmuConfig.getConfig().has("views")) {
					views = mGmuConfig.getConfig().getJSONArray("views");
				} 
				if (views != null) {
					for (int i = 0; i < views.length(); i++) {
						jsonObject = views.getJSONObject(i);
						BlockCategoryAttrs blockCategoryAttrs = new BlockCategoryAttrs();
						blockCategoryAttrs.setIndex(i);
						if (jsonObject.has("name")) {
							blockCategoryAttrs.setTitle2(jsonObject.getString("name"));
						}

						if (jsonObject.has("markets")) {
							JSONArray marketsArray = jsonObject.getJSONArray("markets");
							String[] markets = new String[marketsArray.length()];
							for (int j = 0; j < marketsArray.length(); j++) {
								markets[j] = marketsArray.getString(j);
							}
							blockCategoryAttrs.setMarkets(markets);
						}
						if (jsonObject.has("block")) {
							JSONObject jsonObject1 = jsonObject.getJSONObject("block");
							// getString throws when a key is absent, which abandons this entry and
							// all later ones.
							String codeType = jsonObject1.getString("codeType");
							String stockCode = jsonObject1.getString("stockCode");
							BlockItem item = new BlockItem(stockCode, codeType);
							blockCategoryAttrs.block = item;
						}
						if(jsonObject.has("fields")){
							JSONArray array = jsonObject.getJSONArray("fields");
							String[] field = new String[array.length()];
							for (int j = 0; j < array.length(); j++) {
								field[j] = array.getString(j);
							}
							blockCategoryAttrs.setFields(field);
						}
						if (jsonObject.has("sortId")) {
							blockCategoryAttrs.setSortType(QWQuoteBase.getSortType(jsonObject.getString("sortId")));
						}
						if (jsonObject.has("orderType")) {
							if (jsonObject.getString("orderType").equals("desc")) {
								blockCategoryAttrs.setOrderType(1);
							} else {
								blockCategoryAttrs.setOrderType(0);
							}
						}

						viewAttrs.add(blockCategoryAttrs);
					}
				}
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Registration name of this GMU.
	 */
	public static String getGMUName() {
		return "block_rank";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = View.inflate(inflater.getContext(), R.layout.hlqg_activity_qii_quote_all_block_ranking, null);
		WindowManager wm = (WindowManager) inflater.getContext().getSystemService(Context.WINDOW_SERVICE);
		// Measures the display here so later tab layout can split its width.
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		return contentView;
	}

	/**
	 * An orderType of -1 is ignored without reloading. Otherwise the new sort and order are
	 * stored, reported to both trackers and used to reload after the header is cleared; the cached
	 * column list itself is kept.
	 */
	private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener() {
		@Override
		public void changeSort(com.wellebex.quotewidget.utils.QWQuoteBase.SORT sort, int orderType) {
			if (orderType != -1) {
				sort_type = sort;
				mOrderType = orderType;
				try{
					if(InformationCollection.getInstance()!=null){
						HashMap<String, String> paramMap = new HashMap<>();
						// 0 is reported as ascending, 1 as descending, anything else as NONE.
						if(mOrderType == 0){
							paramMap.put("sortType", "AESC");
						}else if(mOrderType == 1){
							paramMap.put("sortType", "DESC");
						}else{
							paramMap.put("sortType", "NONE");
						}
						paramMap.put("sortField", sort_type.toString());
						InformationCollection.getInstance().sendEvent("block_rank_sort", paramMap);
					}

					HashMap<String, String> paramMap = new HashMap<>();
					if(mOrderType == 0){
						paramMap.put("sortType", "AESC");
					}else if(mOrderType == 1){
						paramMap.put("sortType", "DESC");
					}else{
						paramMap.put("sortType", "NONE");
					}
					paramMap.put("sortField", sort_type.toString());
					BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "block_rank_sort", paramMap);
				}catch (Exception e){
					e.printStackTrace();
				}
				mScrollTableListView.clearScrollTableHeader(mContext);
				loadRankingStocksData();
			}
		}
	};

	/**
	 * Matches the clicked stock by code against the blocks from the last response, skipping blocks
	 * with empty codes, and opens the block_stocks GMU with the matched block's name, type,
	 * counts, marker and previous close.
	 */
	private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new QwScrollTableListContentWidget.ScrollTableListItemOnClickListener() {
		@Override
		public void itemOnClick(Stock stock) {
			if (stock != null) {
				if(mBlockItems != null && mBlockItems.length > 0){
					BlockItem selectedItem;
					for(int i=0 ;i < mBlockItems.length ; i++){
						selectedItem = mBlockItems[i];
						String selectedStockCode = selectedItem.getStockCode();
						if (TextUtils.isEmpty(selectedStockCode)) {
							continue;
						}
						if(selectedStockCode.equals(stock.getStockCode())){
							JSONObject dataIntent = new JSONObject();
							try {
								dataIntent.put("stockCode", selectedStockCode);
								dataIntent.put("stockName", selectedItem.getStockName());
								dataIntent.put("stocktype", selectedItem.getCodeType());
								dataIntent.put("fallCount", selectedItem.getFallCount());
								dataIntent.put("flatCount", selectedItem.getFlatCount());
								dataIntent.put("riseCount", selectedItem.getRiseCount());
								dataIntent.put("special_market", selectedItem.getSpecialMarker());
								dataIntent.put("pre_close_price", selectedItem.getPreClosePrice());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							GmuManager.getInstance().openGmu(getActivity(), "gmu://block_stocks",dataIntent, null);
						}
					
					}
				}
			}

		}
	};

	/**
	 * Mode 1 (pull down) reloads as is; mode 2 (pull up) also grows the row count by 20 on
	 * non-first tabs, e.g. 30 to 50 to 70, saving it per tab. Nothing happens while
	 * pull-to-refresh is disabled.
	 */
	private void setScrollTableRefreshListener() {
		scrollTableRefreshView = mScrollTableListView.getScrollTableRefreshView();
		if (scrollTableRefreshView != null) {
			scrollTableRefreshView.setOnRefreshListener(new QwRefreshListBodyWidget.OnRefreshListener() {

				@Override
				public void onRefresh() {
					boolean pullEnable = scrollTableRefreshView.isPullToRefreshEnabled();
					int currentMode = scrollTableRefreshView.getCurrentMode();

					if (pullEnable) {
						switch (currentMode) {
						case 1: // pull down: reload
							loadRankingStocksData();
							break;
						case 2: // pull up: request more rows for non-first tabs
							if (mCurrentViewIndex != 0) {
								int currentRequestCount = categoryRrequestCountHashMap.get(mCurrentViewIndex);
								mRequestCount = currentRequestCount + 20;
								categoryRrequestCountHashMap.put(mCurrentViewIndex, mRequestCount);
							}

							loadRankingStocksData();
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * The offset is always 0, so a pull-up fetches a longer list from the start rather than a next
	 * page; the result arrives at mHandler.
	 */
	protected void loadRankingStocksData() {
		mDataCenter.loadRankingStocksData(mBlockMarketTypeSend, 0, mRequestCount, sort_type, mOrderType, mHandler, "all_block_request");
	}

	@Override
	public void onInVisible() {
		super.onInVisible();
		// Unregistering stops timer reloads while the page is hidden.
		QWTimer.getInstance().remove(this);
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Loads immediately, then registers for periodic reloads.
		loadRankingStocksData();
		QWTimer.getInstance().register(this);
	}

	@Override
	public void setTimerInterval() {
		// The tick interval comes from the shared quote refresh time.
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}

	@Override
	public void onTimer() {
		loadRankingStocksData();
	}

	/**
	 * One tab's settings; unless the view config overrides them, tabs sort descending by price
	 * change percent over four default markets and seven columns.
	 */
	private class BlockCategoryAttrs {
		private BlockItem block;
		private int orderType = 1;
		private SORT sortType = SORT.PRICE_CHANGE_PERCENT;
		private String title;
		private String[] markets = { "XSHE.es.smse", "XSHE.esa", "XSHE.es.gem", "XSHG.esa" };
		
		/**
		 * Field names that QWQuoteBase maps to column keys, titles and sortability in
		 * getScrollTalbleRankColumnHeaders.
		 */
		private String[] fields = { "COL_NEW_PRICE", "COL_PRICE_CHANGE_PERCENT", "COL_PRICE_CHANGE", 
				"COL_TOTAL_VOLUME", "COL_TOTAL_MONEY", "COL_CHANGE_HAND_RATIO", "COL_PRE_CLOSE_PRICE" };

		private int index;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setSortType(SORT sortType) {
			this.sortType = sortType;
		}

		public SORT getSortType() {
			return sortType;
		}

		/**
		 * Sets the title that getTitle returns, shown as the tab text and page title.
		 */
		public void setTitle2(String title) {
			this.title = title;
		}

		public void setMarkets(String[] markets) {
			this.markets = markets;
		}

		public String getTitle() {
			return title;
		}

		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}
		
		public void setFields(String[] fields){
			this.fields = fields;
		}

		public String[] getMarkets() {
			return markets;
		}

		public int getOrderType() {
			return orderType;
		}
		
		public String[] getFields(){
			return this.fields;
		}
	}
}
