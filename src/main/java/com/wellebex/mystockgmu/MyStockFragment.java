/*
 * Shows the user's watch list of stocks as a pull-to-refresh list of realtime quotes. Above the
 * list sit a grid of index quotes, an optional header web page, a market-filter popup and sortable
 * column headers. loadMyStocksData reads the stock strings, either from the GMU callback or from
 * RuntimeConfig. It reuses or creates one RealtimeViewModel per stock in mRankStockModelMaps,
 * keyed by the serialized stock, and keeps the display order in mRankStockModelList.
 * sendMyStockQuoteRequest then asks the data center for quotes, and mHandler writes each reply
 * into those same models, filters them by mMarketFilter and passes them to showQuoteListData.
 * onInitPage must build the views and the list adapter before onVisible starts refreshing, and
 * QWTimer keeps calling onTimer until onInVisible removes the page.
 */
package com.wellebex.mystockgmu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.IGMUPage;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.utils.SortUtils;
import com.wellebex.quotationbase.widget.refreshlist.QwGeneralRefreshListWidget;
import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the page lifecycle (onInitPage, onVisible, onInVisible), the quote timer callback and the
 * page interface. Most state is shared between UI listeners and two Handlers, so every method that
 * touches views is expected to run on the main thread.
 */
public class MyStockFragment extends CommonAsyncTaskFragmentBase implements QWTimer.ITimerCallback, IGMUPage {

	// 指数别名
	private String[] mAliass;


	/*股票字段和状态变量*/
	// 股票列表的模型
	protected ArrayList<RealtimeViewModel> mRankStockModelList;

	/**
	 * The last list handed to the display before market filtering. It is set by the sorted-reload
	 * branch of loadMyStocksData and by every quote reply in mHandler.
	 */
	protected ArrayList<RealtimeViewModel> mCurrentRankStockModels;

	// 当前可变字段的位置
	protected int mCurrentFlag = 0;

	// 自选股
	private Stock[] mStocks;

	//网络请求的开关
	private boolean hasRequest = false;
	private int mSelectedId = -1;

	/**
	 * Set to the hosting activity in onInitPage. The confirmation dialog, resource lookups and the
	 * local broadcast registration all use it.
	 */
	private Context mContext;
	/**
	 * When non-null, the stock list is read from this callback and edits are reported to it
	 * instead of being written to RuntimeConfig. It is set only in onInitPage, when input
	 * parameters exist and the registered callback has the right type.
	 */
	private IMyStockGMUCallback mGMUCallback = null;

	/**
	 * Login bar. refreshMyStocksData shows it only while the user is not logged in and the main
	 * config has not disabled the user manager.
	 */
	private LinearLayout mStockLoginLL;
	/**
	 * Name-column header. Tapping it toggles the market popup, unless getMyStockGumConfig removed
	 * its listener because no market filters are configured.
	 */
	private RelativeLayout mStockNameContainerLL;

	/**
	 * Backs the market popup. Its selectid 0 stands for the "all markets" row, and position k
	 * above 0 maps to filterList entry k-1.
	 */
	private MarketKindsAdapter mMarketAdapter;
	//市场筛选结构

	private ListView mMarketFKindsListView;

	/* 排序相关属性 */
	// 添加表头排序
	private QWQuoteBase.SORT mSortType = null;
	/**
	 * Header sort cycle. Each header tap moves -1 (none) to 1 (descending arrow), then to 0
	 * (ascending arrow), then back to -1. A value other than -1 makes loadMyStocksData keep the
	 * list sorted across reloads.
	 */
	private int currentSortMode = -1;
	/**
	 * Order passed to ranking requests and to SortUtils. It copies currentSortMode when a header
	 * is applied, and resetSort sets it to -1 so that requests are plain and the list shows
	 * without waiting for a reply.
	 */
	private int mOrderType = 0;

	/**
	 * Shows either a fixed "name/code" label or the selected market title with its row count,
	 * which showQuoteListData rewrites after each update.
	 */
	private TextView mStockNameCodeComTv;

	private ImageView mStockNameCodeComImage;
	private TextView mPriceTv;
	private TextView mVarFieldTv;
	private LinearLayout mTableHeadLl;
	private View mTableSpliteLine;

	/**
	 * Empty-list placeholder. Its icon opens the search page. handlePopupWindowEvent,
	 * myStockNullDo and onVisible each decide its visibility.
	 */
	private RelativeLayout mStockEmptyPlus;
	private ImageView mStockEmptyPlusIcon;

	// 保存市场列表
	protected ArrayList<String> mMarketKindsList;
	/**
	 * Market-filter popup, built once in initStockMarketListWindow and shown under the name header
	 * at the cached WINDOW_X/WINDOW_Y offset.
	 */
	private PopupWindow mMarketListWindow;

	/**
	 * Receiver for list-change broadcasts. It is registered in register() during onInitPage and
	 * unregistered in onDestroy.
	 */
	private QiiQuoteMyStockBroadcastReceiver myStockBroadcast;

	/**
	 * Arrow drawables for the sortable headers. They are loaded once with bounds set to their
	 * minimum size, and resetSort and changeColumnHeaderStatusAndSort swap them in.
	 */
	private Drawable mAscDrawable;
	private Drawable mDescDrawable;
	private Drawable mDefaultDrawable;

	/**
	 * Long-press menu offering delete and move-to-top. It is built on the first long press and
	 * reused for every later one.
	 */
	protected PopupWindow clickPopupWindow;
	/**
	 * Created lazily by the first showQuoteListData call. myStockNullDo relies on it already
	 * existing, which is why onInitPage calls showQuoteListData(null).
	 */
	private QiiQuoteMyStockAdapter mQuoteMyStockAdapter;
	/**
	 * Field ids for the switchable third column, indexed by mCurrentFlag. A "thirdColumnIds" array
	 * in the GMU config replaces this default list entirely.
	 */
	private String[] mVarField = { "COL_PRICE_CHANGE_PERCENT", "COL_PRICE_CHANGE", "COL_MARKET_VALUE" };
	/**
	 * Header text of the third column. buildMyStockVarFieldInfo updates it, and onVisible writes
	 * it back to the header after reapplying a sort.
	 */
	private String mCurrentVarFieldName = "涨跌幅";

	// 行情服务需要的数据结构
	protected HashMap<String, RealtimeViewModel> mRankStockModelMaps;
	/**
	 * Hosts the stock ListView. Refresh completion, visibility and the item listeners are all set
	 * through it.
	 */
	protected QwGeneralRefreshListWidget mGeneralRefreshListWidget;
	/**
	 * Market filter handed to QuoteUtils. The empty string means every market, and otherwise it
	 * holds the "markets" value of the selected filterList entry.
	 */
	private String mMarketFilter = "";
	/**
	 * Parsed market filters, each with "title" and "markets" keys. When it is null or empty, the
	 * name header is not clickable.
	 */
	private ArrayList<HashMap<String, String>> filterList = null;

	// gmu样式
	private JSONObject mGmuStyleObj;

	/**
	 * Header background view. It is colored only when the style defines headerBackgroundColor.
	 */
	private View mHeaderBgView;
	// 保存样式配置
	// 背景
	private int mainBg = Integer.MIN_VALUE;
	// 分割线
	private int spliteLineC = Integer.MIN_VALUE;
	// 点击效果
	private int selectedBgC = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE is the "not configured" marker for each style color field. Every use
	 * checks for it before applying the color.
	 */
	private int headerBgColor = Integer.MIN_VALUE;
	private int loginButtonColor = Integer.MIN_VALUE;
	/**
	 * Editor on the private "gmu" preferences. The click handlers store the ISSHOW_INDEX_BTN flags
	 * with it before they open the stock detail page.
	 */
	private SharedPreferences.Editor editor;


	/**
	 * Delete-confirmation dialog. It is kept in a field so that the cancel and confirm buttons can
	 * dismiss it.
	 */
	private AlertDialog mNoticeDeleteStockDialog;


	/*WebView相关以及设置*/
	private WebView mystockWebView = null;
	/**
	 * Shown only when the config has a non-empty "headWebView" URL, and hidden otherwise once it
	 * has been found.
	 */
	private LinearLayout mystockWebViewContainer = null;

	/* 指数 */
	private GridView indexQuoteGridView;
	/**
	 * Hidden when the GMU config has no "indexSubViews", in which case no index request is sent
	 * either.
	 */
	private LinearLayout indexHeadContainer;
	/**
	 * Index entries carrying "stockCode", "codeType" and an optional "alias". It is filled from
	 * config only while still empty.
	 */
	private JSONArray indexCodeJSONArray = new JSONArray();
	/**
	 * Created by the first index reply with three columns and the aliases. onVisible reattaches it
	 * to the grid.
	 */
	private MyStockIndexQuoteGridViewAdapter myStockIndexQuoteGridViewAdapter;

	/* dog 入口相关 */
	private RelativeLayout rela_dog;
	/**
	 * Badge with the count read by doPost. It is hidden when the count is empty or "0".
	 */
	private TextView text_num_dog;
	/**
	 * Private "gmu" preferences holding user_id, url, isshowdog, selected and the detail-page
	 * flags. initIndexQuoteWidget opens them.
	 */
	private SharedPreferences sharedPreferences;


	/**
	 * Opens the detail page for a tapped row. It first stores whether that page should show a buy
	 * or sell button for this stock.
	 */
	private AdapterView.OnItemClickListener mListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            // The row view carries its Stock under this tag key. Rows without one, such as a stray
            // header, are ignored.
            Stock stock = (Stock) view.getTag(R.id.mystock_key2);
            if (stock != null) {
                // Publishes the current list order to ApplicationTool before leaving the page.
                setMyStocksToApplication();
                // A visible entrust marker on the row means the detail page should offer a trade
                // button. Marker text "B" selects buy, and any other text selects sell.
                if (view.findViewById(R.id.stock_entrust).getVisibility()==View.VISIBLE) {
                	TextView stock_entrust = (TextView) view.findViewById(R.id.stock_entrust);
                	if(stock_entrust.getText().toString().equals("B")){
                		editor.putString("ISSHOW_INDEX_BTN_BUY", "buy");
                	}else {
						editor.putString("ISSHOW_INDEX_BTN_BUY", "sell");
					}
					editor.putString("ISSHOW_INDEX_BTN", "show");
					// commit() writes synchronously, so the flags are stored before openGmu starts
					// the detail page.
					editor.commit();
					JSONObject stockinfo = new JSONObject();
					try {
						stockinfo.put("stockCode", stock.getStockCode());
						stockinfo.put("stockName", stock.getStockName());
						stockinfo.put("stocktype", stock.getCodeType());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Passes code, name and code type under the keys "stockCode", "stockName" and
					// "stocktype".
					GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_detail", stockinfo, null);
				}else {
					editor.putString("ISSHOW_INDEX_BTN", "notshow");
					editor.commit();
					JSONObject stockinfo = new JSONObject();
					try {
						stockinfo.put("stockCode", stock.getStockCode());
						stockinfo.put("stockName", stock.getStockName());
						stockinfo.put("stocktype", stock.getCodeType());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_detail", stockinfo, null);
				}
            }
		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	};

	/**
	 * Row last long-pressed. handlePopupWindowEvent and the delete dialog read the stock code and
	 * name from it after the popup closes.
	 */
	private View SelectedView = null;
	/**
	 * Shows the delete / move-to-top popup centered horizontally and lifted to sit over the
	 * pressed row.
	 */
	private AdapterView.OnItemLongClickListener mListViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Built once with a fixed 108 x 38 dp size converted to pixels. Both buttons share
			// popupwindowOnclick.
			if (clickPopupWindow == null) {
				int popupwindowWidthDP = 108;
				int popupwindowHeightDP = 38;
				View popView = View.inflate(getActivity(), R.layout.hlms_popupwindow, null);
				clickPopupWindow = new PopupWindow(popView, GmuUtils.dip2px(getActivity(), popupwindowWidthDP),
						GmuUtils.dip2px(getActivity(), popupwindowHeightDP));
				clickPopupWindow.setFocusable(true);
				clickPopupWindow.setOutsideTouchable(true);
				// Outside-touch dismissal needs the popup to have a background drawable on older
				// platform versions, so an empty bitmap drawable is set.
				clickPopupWindow.setBackgroundDrawable(new BitmapDrawable());

				TextView button = (TextView) popView.findViewById(R.id.delet);
				button.setOnClickListener(popupwindowOnclick);

				button = (TextView) popView.findViewById(R.id.gototop);
				button.setOnClickListener(popupwindowOnclick);
			}

			// Remembered before the popup shows, because the buttons act on this row and not on
			// any list position.
			SelectedView = view;
			// 获取位置
			int itemTop = view.getTop();
			int itemHeight = view.getHeight();
			int listBottom = parent.getBottom();
			int popupViewHeight = clickPopupWindow.getHeight();
			int popupViewWidth = clickPopupWindow.getWidth();
			int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

			// The x offset centers the popup: with a 1080 px screen and a 324 px popup it is 378.
			// The y offset climbs from the list's bottom edge to the row's middle. With list
			// bottom 1500, row top 300, row height 150 and popup height 114, it is -1239, so for a
			// list starting at the top of its parent the popup's top lands at 261 and its bottom
			// at the row's middle.
			clickPopupWindow.showAsDropDown(parent, (screenWidth-popupViewWidth)/2,
					-listBottom + itemTop + itemHeight/2 - popupViewHeight);
			return true;
		}
	};

	/**
	 * Delete first asks for confirmation in a dialog, while move-to-top acts at once. In both
	 * cases the popup itself closes immediately.
	 */
	private android.view.View.OnClickListener popupwindowOnclick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final View popupwindowbtn = v;
			if (popupwindowbtn.getId() == R.id.delet || popupwindowbtn.getId() == R.id.gototop) {
				if (v.getId() == R.id.delet) {
					// The dialog layout is inflated with mContext, and its confirm button later
					// passes the delete button view on so that the delete path is taken.
					final View dialog = View.inflate(mContext, R.layout.hlms_qii_edit_delete_notic_dialog, null);
					TextView title = (TextView) dialog.findViewById(R.id.edit_infotip);
					TextView cancle = (TextView) dialog.findViewById(R.id.cancel_btn);
					TextView todo = (TextView) dialog.findViewById(R.id.todo_btn);
					AlertDialog.Builder sStockDlg = new AlertDialog.Builder(mContext);

					TextView nametv = (TextView) SelectedView.findViewById(R.id.stock_name);
					String stockname = "";
					if (nametv != null) {
						stockname = nametv.getText().toString();
					}

					title.setText("确定删除自选股" + stockname + "?");
					// The custom layout is set after show(), once the dialog window exists, so it
					// replaces the builder's default content.
					mNoticeDeleteStockDialog = sStockDlg.show();
					mNoticeDeleteStockDialog.setContentView(dialog);
					mNoticeDeleteStockDialog.setCanceledOnTouchOutside(true);
					cancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mNoticeDeleteStockDialog.dismiss();
						}
					});
					todo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The captured popup button, not the dialog's confirm button, is
							// handed on, because handlePopupWindowEvent branches on the view id.
							handlePopupWindowEvent(popupwindowbtn);
							mNoticeDeleteStockDialog.dismiss();
						}
					});
					mNoticeDeleteStockDialog.show();
				} else if (v.getId() == R.id.gototop) {
					handlePopupWindowEvent(v);
				}
			}
			// Dismissed even while the confirmation dialog stays open. The dialog then still works
			// because it reads from SelectedView.
			clickPopupWindow.dismiss();
		}
	};
	/**
	 * Parses "name=type=code" strings through parserStockHasName. It skips null, empty and "null-"
	 * entries and entries that fail to parse. A null or empty array gives an empty list, never
	 * null.
	 */
	public ArrayList<Stock> loadMyStock(String[] myStocks) {
		ArrayList<Stock> dStocks = new ArrayList<Stock>();
		if (myStocks != null && myStocks.length > 0) {
			for (int i = 0; i < myStocks.length; i++) {
				String temp = myStocks[i];
				if (!TextUtils.isEmpty(temp) && !"null-".equals(temp)) {
					Stock stock = QWQuoteBase.parserStockHasName(myStocks[i]);
					if (stock != null) {
						dStocks.add(stock);
					}
				}
			}
		}
		return dStocks;
	}

	/**
	 * Removes or moves to the top the model matching the long-pressed row, then persists the new
	 * list and reloads it. Only the first match is handled, because the method returns after it.
	 */
	public void handlePopupWindowEvent(View v) {

		if (SelectedView == null) {
			return;
		}

		TextView stockCodeTextView = (TextView) SelectedView.findViewById(R.id.stock_code);
		String stockCodeValue = stockCodeTextView.getText().toString();
		// A substring test against the row's code text finds the model. For example, row text
		// "600000" matches a model with code "600000", and it would also match a model coded
		// "6000".
		for (int i = 0; i < mRankStockModelList.size(); i++) {
			if (stockCodeValue.contains(mRankStockModelList.get(i).getStock().getStockCode())) {
				// The removed model is kept so that move-to-top can reinsert it at index 0, and so
				// that the delete path can report its stock to the callback.
				RealtimeViewModel temp = mRankStockModelList.remove(i);
				if (v.getId() == R.id.gototop) {
					mRankStockModelList.add(0, temp);
				}
				// Without a callback the list is stored locally through RuntimeConfig. It is
				// rebuilt as "name=type=code" strings, parsed again and then serialized.
				if (mGMUCallback == null) {
					if (mRankStockModelList != null) {
						int size = mRankStockModelList.size();
						String[] str_stocks = new String[size];
						for (int j = 0; j < size; j++) {
							Stock tmp = mRankStockModelList.get(j).getStock();
							if (tmp != null) {
								str_stocks[j] = tmp.getStockName() + "=" + tmp.getCodeType() + "="
										+ tmp.getStockCode();
							}
						}
						ArrayList<Stock> stocks = loadMyStock(str_stocks);

						// Joins the serialized stocks with commas and no trailing comma. For
						// example, three stocks give "s1,s2,s3", and an empty list gives "", which
						// takes the config-only save below.
						String mAllStocksString = "";
						if (stocks != null && stocks.size() > 0) {
							for (Stock stock : stocks) {
								if (mAllStocksString.length() > 0) {
									mAllStocksString = mAllStocksString + ","
											+ QWQuoteBase.serializeStock(stock);
								} else {
									mAllStocksString = QWQuoteBase.serializeStock(stock);
								}
							}
						}
						RuntimeConfig runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(mContext);
						// An empty list is written through saveMyStocksToConfig instead of
						// saveMyStock, so an emptied list is still stored. The flag passed to
						// saveMyStock uploads a logged-in user's list to the cloud as well.
						if (mAllStocksString.equals("")) {
							runtimeConfig.saveMyStocksToConfig(mAllStocksString);
						} else {
							// 根据是否登录保存
							if (AppConfig.checkLoginAuth(mContext)) {
								runtimeConfig.saveMyStock(mAllStocksString, true);
							} else {
								runtimeConfig.saveMyStock(mAllStocksString, false);
							}
						}
						// Reloads from storage so that mStocks and the model order follow what was
						// saved. Passing false shows the list at once instead of waiting for a
						// quote reply.
						loadMyStocksData(false);
					}
				} else {
					// With a callback, delete reports only the removed stock, while move-to-top
					// reports the whole reordered list.
					if (v.getId() == R.id.delet) {
						ArrayList<Stock> list = new ArrayList<Stock>();
						list.add(temp.getStock());
						mGMUCallback.delMyStocksData(list);
						loadMyStocksData(false);
					} else if (v.getId() == R.id.gototop) {
						// An empty list after the move is not reported, because there is nothing
						// to reorder.
						if (mRankStockModelList != null && mRankStockModelList.size() != 0) {

							int size = mRankStockModelList.size();
							String[] str_stocks = new String[size];
							for (int j = 0; j < size; j++) {
								Stock tmp = mRankStockModelList.get(j).getStock();
								if (tmp != null) {
									str_stocks[j] = tmp.getStockName() + "=" + tmp.getCodeType() + "="
											+ tmp.getStockCode();
								}
							}
							ArrayList<Stock> stocks = loadMyStock(str_stocks);
							mGMUCallback.onMyStocksListChange(stocks);
							loadMyStocksData(false);
						}
					}

				}

				// The placeholder appears only for logged-out users whose reload left no stocks.
				// mStocks is null after myStockNullDo runs.
				if (!AppConfig.checkLoginAuth(getActivity()) && (mStocks == null || mStocks.length == 0)) {
					if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
						mStockEmptyPlus.setVisibility(View.VISIBLE);
					}
				} else {
					if (mStockEmptyPlus.getVisibility() != View.GONE) {
						mStockEmptyPlus.setVisibility(View.GONE);
					}
				}
				return;
			}
		}
	}




	/**
	 * Called by the adapter when the user switches the third column. It updates the header, clears
	 * any sort, refreshes and logs the switch.
	 */
	private QiiQuoteMyStockAdapter.MyStockVarFieldChange myStockVarFieldChangeOnClickListener = new QiiQuoteMyStockAdapter.MyStockVarFieldChange() {

		@Override
		public void changeVarField(int curField) {
			String sTable = "";
			// Sets mCurrentFlag and a sort type for the new field and returns its header text. It
			// returns "" when the index is out of range or the field is empty.
			sTable = buildMyStockVarFieldInfo(curField, sTable);

			mVarFieldTv.setText(sTable);
			mQuoteMyStockAdapter.notifyDataSetChanged();
			mQuoteMyStockAdapter.setCurrentFlag(mCurrentFlag);
			// Runs after the header is rebuilt and clears the sort type just set, so the list
			// reloads unsorted under the new column.
			resetSort();
			// Reuses the current hasRequest value. When it is false, rows show immediately from
			// cached models.
			refreshMyStocksData(hasRequest);

			mCurrentVarFieldName = sTable;
			try {
				if (InformationCollection.getInstance() != null) {
					HashMap<String,String> eventObject=new HashMap<String,String>();
					// The analytics event carries the field id, such as "COL_PRICE_CHANGE", not
					// the display text. Failures in either collector are caught so the switch
					// itself completes.
					eventObject.put("sortField", mVarField[curField]);
					InformationCollection.getInstance().sendEvent("mystock_switch_field", eventObject);
				}
				//切换可变字段
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("sortField", mVarField[curField]);
				BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "mystock_switch_field", hashMap);
			}catch (Exception e){
				e.printStackTrace();
			}
        }
    };

	/**
	 * Receives index quote replies from sendIndexStockQuoteRequest. The first reply builds the
	 * three-column grid adapter with the aliases, and later replies only swap the data.
	 */
	private Handler indexQuoteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies without a payload, and payloads with no realtime list, leave the grid as it
			// was.
			if (msg.obj != null) {
				QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
				ArrayList<Realtime> realtimes = dataMessage.getMessageData(null);
				if (realtimes != null) {
					int size = indexCodeJSONArray.length();
					int size2 = realtimes.size();
					if (myStockIndexQuoteGridViewAdapter == null) {
						myStockIndexQuoteGridViewAdapter = new MyStockIndexQuoteGridViewAdapter(getActivity());
						myStockIndexQuoteGridViewAdapter.setAlias(mAliass);
						myStockIndexQuoteGridViewAdapter.setData(realtimes);
						indexQuoteGridView.setNumColumns(3);
						indexQuoteGridView.setAdapter(myStockIndexQuoteGridViewAdapter);
					} else {
						myStockIndexQuoteGridViewAdapter.setData(realtimes);
						myStockIndexQuoteGridViewAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Recomputed on every onVisible from the "isshowdog" preference and the "enableDog" config
	 * flag.
	 */
	private Boolean isshowDog = true;

	/**
	 * Handles taps on the sortable headers, the login bar, the name-column header (market popup)
	 * and the empty-list icon, dispatching by view id.
	 */
	private View.OnClickListener headOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.stock_price_head) {
				// The price header always sorts by newest price. mLastClickHeader is updated only
				// after the sort step, so that step can tell whether the same header was tapped
				// twice.
				mSortType = QWQuoteBase.SORT.NEW_PRICE;
				tableHeadColumnSortOnClickListener(v);
				mLastClickHeader = R.id.stock_price_head;
			} else if (viewId == R.id.varfield_head) {

				// For field index 0, buildMyStockVarFieldInfo derives the sort type and also
				// refreshes the header name. Other indices look the sort type up directly from
				// mVarField.
				if (mCurrentFlag == 0) {
					buildMyStockVarFieldInfo(mCurrentFlag, "");
				} else {
					mSortType = QWQuoteBase.getSortType(mVarField[mCurrentFlag]);
				}

				tableHeadColumnSortOnClickListener(v);
				mLastClickHeader = R.id.varfield_head;
			} else if (viewId == R.id.mystock_loginLL) {
				// Appends the device id as a "device_uid" query parameter to the configured login
				// URL and opens the login page with it as "startPage".
				String urls = AppConfig.getLoginUrl();
				JSONObject startPage;
				urls = urls + "?device_uid=" + AppConfig.getDeviceUUID();
				try{
					try{
						startPage = new JSONObject();
						startPage.put("startPage", urls);
						GmuManager.getInstance().openGmu(getActivity(), "gmu://login", startPage, null);
					}catch (JSONException e){
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (viewId == R.id.stock_name_container) {
				// Recounts the stocks per market before each opening, so the labels show current
				// counts.
				if (mMarketListWindow != null) { //添加市场的数量的状态
					loadMarketKindsList();// 加载市场列表
					if (!mMarketListWindow.isShowing()) {
						// The offset is computed once and cached. The x offset lines the point 40%
						// across the popup up with the label center: with label left 30, label
						// width 120 and a 300 px popup, WINDOW_X = 30 + 60 - 120 = -30. The y
						// offset lifts the popup 9 dp, so at density 3 it is -27.
						if (WINDOW_X == Integer.MIN_VALUE) {
							WINDOW_X = Math.round(mStockNameCodeComTv.getLeft()
									+ (mStockNameCodeComTv.getMeasuredWidth() / 2))
									- (mMarketListWindow.getWidth() * 2 / 5);
							WINDOW_Y = 0 - (Math.round(getResources().getDisplayMetrics().density * 9f));
						}
						mMarketListWindow.showAsDropDown(v, WINDOW_X, WINDOW_Y);
						// 加载数据
						if (mMarketAdapter != null && mMarketFKindsListView != null) {
							// Copies the recounted labels into the adapter, which overwrites its
							// entries position by position up to its own size.
							mMarketAdapter.setDatalist(mMarketKindsList);
							mMarketFKindsListView.setAdapter(mMarketAdapter);
						}
					} else {
						mMarketListWindow.dismiss();// 关闭
					}
				}
			} else if (viewId == R.id.stockempty_icon) {
				// The empty-list icon opens the search page with no parameters.
				GmuManager.getInstance().openGmu(getActivity(), "gmu://search", null, null);
			}
		}
	};

	/**
	 * Receives quote replies from sendMyStockQuoteRequest. It ignores them once the fragment is no
	 * longer added, so late replies never touch detached views.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (MyStockFragment.this == null || !MyStockFragment.this.isAdded() || msg == null || msg.obj == null) {
				return true;
			}

			QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
			switch (msg.what) {
			// Code 3001 updates the models in the current order, and code 5001 also sorts the
			// list. Any other code is ignored.
			case 3001:
				parseRealtimes(dataMessage, false);
				break;
			case 5001:
				parseRealtimes(dataMessage, true);
				break;
			default:
				break;
			}

			return true;
		}

		// Matches each realtime to a model by its serialized stock key, the same key
		// loadMyStocksData uses, and updates that model in place. Realtimes for stocks no longer
		// in the map are dropped.
		private void parseRealtimes(QiiDataCenterMessage dataMessage, boolean isSort) {
			ArrayList<RealtimeViewModel> tempList = null;
			ArrayList<Realtime> realtimes = dataMessage.getMessageData(null);
			if (realtimes != null) {
				if (isSort) {
					tempList = new ArrayList<RealtimeViewModel>();
				}
				for (int k = 0; k < realtimes.size(); k++) {
					Realtime allRealtimeItem = realtimes.get(k);
					String key = QWQuoteBase.serializeStock(allRealtimeItem);
					// 模型数据
					RealtimeViewModel realtimeViewModel = mRankStockModelMaps.get(key);
					if (realtimeViewModel != null) {
						String comlexCodeType = QWQuoteBase.getDisplayCode(allRealtimeItem.getStock());
						realtimeViewModel.setStockCodeTypeComplexShow(comlexCodeType);
						realtimeViewModel.setRealtime(allRealtimeItem);
						if (tempList != null) {
							tempList.add(realtimeViewModel);
						}
					}
				}
				// Without sorting, the display keeps mRankStockModelList's order. With sorting, a
				// copy of the whole model list is sorted, so mRankStockModelList itself keeps the
				// stored order.
				if (tempList == null) {
					tempList = mRankStockModelList;
				} else {
					QWQuoteBase.SORT mSortType = getmSortType();
					int mOrderType = getmOrderType();
					SortUtils sortComparator = SortUtils.getInstance();
					sortComparator.setmSortType(mSortType);
					sortComparator.setmOrderType(mOrderType);
					ArrayList<RealtimeViewModel> list = new ArrayList<RealtimeViewModel>();
					list.addAll(mRankStockModelList);
					try {
						// A failed sort is only printed, and the copy is shown in whatever order
						// it has reached.
						Collections.sort(list, sortComparator);
					} catch (Exception e) {
						e.printStackTrace();
					}
					tempList = list;
				}
				// The market filter is applied after sorting, so a filtered view keeps the sorted
				// order.
				mCurrentRankStockModels = tempList;
				ArrayList<RealtimeViewModel> tRankStockModelLis = QuoteUtils.filterMarketWithRealtimeViewModels(
						mMarketFilter, tempList);
				showQuoteListData(tRankStockModelLis);
			}
		}
	});

	/**
	 * Selects the third-column field at curPosition, setting mCurrentFlag, mSortType and
	 * mCurrentVarFieldName. It returns the field's display text, or sTable unchanged when the
	 * header view is missing, the index is too large or the field id is empty.
	 */
	private String buildMyStockVarFieldInfo(int curPosition, String sTable) {
		if (mVarFieldTv != null && mVarField != null && curPosition < mVarField.length) {
			mCurrentFlag = curPosition;
			String varField = mVarField[curPosition];
			if (!TextUtils.isEmpty(varField)) {
				mSortType = QWQuoteBase.getSortType(varField);
				sTable = QWQuoteBase.getFieldText(varField);
				mCurrentVarFieldName = sTable;
			}
		}
		return sTable;
	}

	/**
	 * Turns on the global "isNeedOnlyUptoDownRefreshMode" flag while this page exists. onPause and
	 * onInVisible set it back to "false".
	 */
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		AppConfig.setConfig("isNeedOnlyUptoDownRefreshMode", "true");
		View view = inflater.inflate(R.layout.hlms_activity_qii_quote_my_stock, null);
		return view;
	}

	/**
	 * The order matters here. initIndexQuoteWidget prepares the preferences used by the click
	 * handlers, the table head views must exist before getMyStockGumConfig styles them, and the
	 * market window needs filterList from getMyStockGumConfig.
	 */
	@Override
	protected void onInitPage() {

		mContext = getActivity();
		View contentView = getContentView();
		initDefaultMyStocks();
		initIndexQuoteWidget(contentView);
		register();


		// The callback is looked up only when the page received input parameters. Otherwise
		// storage falls back to RuntimeConfig.
		if (mInputParam != null) {

			Object object = GmuManager.getInstance().getGMUCallback(getGMUName());
			if (object instanceof IMyStockGMUCallback) {
				mGMUCallback = (IMyStockGMUCallback) object;
			}
		}

		setGeneralRefreshListWigetTableHead(contentView);//设置新的主页表头
		setGeneralRefreshListWidget(contentView);
		getMyStockGumConfig();

		if (mGmuStyleObj != null) {
			mainBg = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "backgroundColor");
			spliteLineC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
			selectedBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tableCellHighlightedColor");

			// 获取到表头背景颜色
			headerBgColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "headerBackgroundColor");

			// 获取到登录按钮颜色
			loginButtonColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "loginButtonColor");
		}

		// 首先获取到控件
		mHeaderBgView = contentView.findViewById(R.id.my_stock_header_bg);
		// 设置其背景
		if (headerBgColor != Integer.MIN_VALUE) {
			mHeaderBgView.setBackgroundColor(headerBgColor);
		}

		
		//找到控件
		mStockLoginLL = (LinearLayout)contentView.findViewById(R.id.mystock_loginLL);
		
		if (loginButtonColor != Integer.MIN_VALUE) {
			mStockLoginLL.setBackgroundColor(loginButtonColor);
		}
		mStockLoginLL.setOnClickListener(headOnClickListener);
		
		// Builds the list adapter and attaches it with no rows, before any load. myStockNullDo and
		// onVisible use the adapter without checking for null.
		showQuoteListData(null);


		if (mainBg != Integer.MIN_VALUE) {
			mGeneralRefreshListWidget.setBackgroundColor(mainBg);
		}
		
		try{
			//从GMU中获取到title
			if (mGmuConfig != null && mGmuConfig.getInputParams()!=null && getHeader()!=null) {
				setTitle(mGmuConfig.getInputParams().getString("title"));
			}
		} catch(JSONException e){
			e.printStackTrace();
		}

		// 请求指数行情
		if (mGmuConfig != null && mGmuConfig.getConfig().has("indexSubViews")) {
			sendIndexStockQuoteRequest();
		}
		
		initStockMarketListWindow();  //添加市场过滤的模块

	}

	// 首次使用时写入配置中的默认自选股
	private void initDefaultMyStocks() {
		// Runs only until RuntimeConfig reports that a stock list has been saved. It then writes
		// the "defaultStocks" from the main GMU config as comma-separated "type-code" entries. For
		// example, codeType "A.B" with stockCode "123" becomes "A-123".
		RuntimeConfig runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(mContext);
		if (runtimeConfig.isSavedMyStocksToConfig()) {
			return;
		}
		String localMyStock = "";
		//灌入默认股票
		GmuConfig mainGmuConfig = GmuManager.getInstance().getMainGmuConfig();
		if (mainGmuConfig != null) {
			JSONObject config = mainGmuConfig.getConfig();
			if (config != null) {
				//构建默认股票
				if (config.has("defaultStocks")) {
					try {
						JSONArray defaultStocks = (JSONArray) config.get("defaultStocks");
						if (defaultStocks != null) {
							int len = defaultStocks.length();
							if (len > 0) {
								for (int msItem = 0; msItem < len; msItem++) {
									JSONObject stockItem = (JSONObject) defaultStocks.get(msItem);
									if (stockItem != null) {
										String temp = stockItem.getString("codeType").split("\\.")[0] + "-" + stockItem.getString("stockCode");
										// Only the last entry gets no trailing comma, so two
										// stocks give "A-1,B-2".
										if (msItem != len - 1) {
											localMyStock += temp + ",";
										} else {
											localMyStock += temp;
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Saves the string even when it is empty or a JSON error stopped it early, which
				// marks the defaults as written. Nothing is saved when the main config is missing.
				runtimeConfig.saveMyStock(localMyStock, false);
			}
		}
	}

	/**
	 * Binds the index grid and the badge views, opens the "gmu" preferences and editor, styles the
	 * grid, and reads the index entries and aliases from config. It expects mGmuConfig to be set,
	 * since its style is read without a check.
	 */
	private void initIndexQuoteWidget(View view) {
		indexHeadContainer = (LinearLayout) view.findViewById(R.id.index_head);
		indexQuoteGridView = (GridView) view.findViewById(R.id.my_stock_index_gridview);
		rela_dog = (RelativeLayout)view.findViewById(R.id.rela_dog);
		text_num_dog = (TextView)view.findViewById(R.id.text_num_dog);
		
		sharedPreferences = getActivity().getSharedPreferences("gmu", Activity.MODE_PRIVATE);

		editor = sharedPreferences.edit();
		int normalColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellBackgroundColor");
		int selectedBackgroundColor = GmuConfig
				.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
		indexQuoteGridView.setBackgroundColor(normalColor);
		indexQuoteGridView.setSelector(GmuUtils.createSelector(normalColor, selectedBackgroundColor));
		indexQuoteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Realtime realtime = null;
				if (myStockIndexQuoteGridViewAdapter != null) {
					realtime = (Realtime) myStockIndexQuoteGridViewAdapter.getItem(position);
				}
				if (realtime != null) {
					Stock stock = realtime.getStock();
					// Only index items open the detail page, and that page is told not to show a
					// trade button for them.
					if (QWQuoteBase.isIndex(stock)) {
						editor.putString("ISSHOW_INDEX_BTN", "notshow");
						editor.commit();
						JSONObject stockinfo = new JSONObject();
						try {
							stockinfo.put("stockCode",realtime.getStock().getStockCode());
							stockinfo.put("stockName", realtime.getStock().getStockName());
							stockinfo.put("stocktype", realtime.getStock().getCodeType());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_detail", stockinfo, null);
						}
					}
				}
		});
		
		
		try {
			if (mGmuConfig != null && mGmuConfig.getConfig().has("indexSubViews")) {

				// Reads "indexSubViews" only while the array is still empty, so repeated calls
				// keep the entries already loaded.
				if(indexCodeJSONArray.length()==0){
					indexCodeJSONArray = mGmuConfig.getConfig().getJSONArray("indexSubViews");
				}
			} else {
				indexHeadContainer.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try{
			if (indexCodeJSONArray != null) {
				int size = indexCodeJSONArray.length();
				// One alias slot per index entry. Entries without an "alias" key leave their slot
				// null.
				mAliass = new String[size];
				for (int i = 0; i < size; i++) {
					JSONObject obj = indexCodeJSONArray.getJSONObject(i);
					if (obj != null && obj.has("alias")) {
							mAliass[i] = obj.getString("alias");
					}
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The left header button, labelled by onVisible, opens the edit page.
	 */
	@Override
	public void onLeft1ButtonClicked(View view){
		openEditMyStockPage();
	}
	
	/**
	 * Rebuilds mRankStockModelList in mStocks order, making placeholder models for stocks not yet
	 * in the map. It then publishes the list and opens the edit page, passing the names in a
	 * Bundle when no callback supplies the stocks.
	 */
	public void openEditMyStockPage() {
		Bundle bundle = new Bundle();
		if (mStocks != null) {
			mRankStockModelList = new ArrayList<RealtimeViewModel>();
			// Null entries in mStocks, left by strings that failed to parse, are skipped.
			for (int i = 0; i < mStocks.length; i++) {
				String key = QWQuoteBase.serializeStock(mStocks[i]);
				if (mRankStockModelMaps.containsKey(key)) {
					RealtimeViewModel model = mRankStockModelMaps.get(key);
					mRankStockModelList.add(model);
				} else if (mStocks[i] != null) {
					RealtimeViewModel model = new RealtimeViewModel();
					Realtime realtime = new Realtime();
					model.setRealtime(realtime);
					realtime.setCode(mStocks[i].getStockCode());
					realtime.setCodeType(mStocks[i].getCodeType());
					mRankStockModelMaps.put(key, model);
					mRankStockModelList.add(model);
				}
			}
			
			try {
				if (InformationCollection.getInstance()!=null) {
					HashMap<String,String> eventObject=new HashMap<String,String>();
					eventObject.put("position", "navi_left_"+ "0");
					InformationCollection.getInstance().sendEvent("enter_editmystock", eventObject);
				}
				//编辑自选股
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("position", "navi_left_"+ "0");
				BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "enter_editmystock", hashMap);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		setMyStocksToApplication(); //传递到全局区域
		// The "hasstocknamelist" extra is sent only when there is no callback data. Each entry
		// reads "name=type=code".
		if (mGMUCallback == null || mGMUCallback.getMyStocksData() == null
				|| mGMUCallback.getMyStocksData().length == 0) {
			ArrayList<RealtimeViewModel> tRankStockModelLis = mRankStockModelList;
			if (tRankStockModelLis != null && tRankStockModelLis.size() != 0) {
				int size = tRankStockModelLis.size();
				String[] str_stocks = new String[size];
				for (int i = 0; i < size; i++) {
					Stock tmp = tRankStockModelLis.get(i).getStock();
					if (tmp != null) {
						str_stocks[i] = tmp.getStockName() + "=" + tmp.getCodeType() + "=" + tmp.getStockCode();
					}
				}
				bundle.putStringArray("hasstocknamelist", str_stocks);

			}
		}
		GmuManager.getInstance().openGmu(getActivity(), "gmu://editmystock", null, bundle);
	}


	/**
	 * Unregisters the list-change receiver. Any failure here is printed so that super.onDestroy
	 * still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			if (myStockBroadcast != null) {
				
				LocalBroadcastManager.getInstance(getActivity() ).unregisterReceiver(myStockBroadcast);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Timer-driven refresh. It runs on the UI thread because it touches views, and does nothing
	 * once the fragment has no activity.
	 */
	public void onRefresh() {
		
		Activity tmp = getActivity();
		if (tmp!=null) {
			tmp.runOnUiThread(new Runnable() {
				public void run() {
					// Setting hasRequest to true means that, while a sort is active, rows appear
					// only when the sorted quote reply arrives.
					hasRequest = true;
					refreshMyStocksData(hasRequest);
				}
			});
		}

	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Exceptions from saving state are caught and printed, so saving never crashes the page.
		try {
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取到gmu的相关初始配置
	private void getMyStockGumConfig() {
		// 解析出变参名称
		getAndParserGmuVarColumn();

		// With no market filters, the dropdown arrow is hidden, the header becomes unclickable and
		// it shows a fixed label. With filters, the header starts on the "all" title.
		filterList = QuoteUtils.getMarketFilterParser(mGmuConfig);
		if (filterList == null || filterList.size() == 0) { //设置默认值
			//将筛选框设置
			 mStockNameCodeComImage.setVisibility(ViewGroup.GONE);
			 mStockNameContainerLL.setOnClickListener(null);
             mStockNameCodeComTv.setText("名称代码");
		} else {
			mStockNameCodeComTv.setText("全部");	
		}
		
		//自选股的头部增加一个webview
		
		 try {
			 if(mGmuConfig!=null&&mGmuConfig.getConfig()!=null){ 
				  // A non-empty "headWebView" URL shows a web view above the list with JavaScript
				  // and file access enabled, text zoom fixed at 100% and wide-viewport layout.
				  String url = mGmuConfig.getConfig().optString("headWebView");
				  if(!TextUtils.isEmpty(url)){
				   //找到控件
				   mystockWebView = (WebView) findViewById(R.id.mystockWebView);
				   mystockWebViewContainer = (LinearLayout) findViewById(R.id.mystockWebViewContainer);
				   mystockWebViewContainer.setVisibility(View.VISIBLE);
				   
				   // 设置参数
				   WebSettings settings = mystockWebView.getSettings();
				   settings.setJavaScriptEnabled(true);
				   settings.setAllowFileAccess(true);
				   settings.setTextZoom(100);
				   settings.setUseWideViewPort(true); 
				   settings.setLoadWithOverviewMode(true);
				   //不显示缩放控制
				   settings.setDisplayZoomControls(false);
				   // 设置shouldOverrideUrlLoading
				   mystockWebView.setWebViewClient(new WebViewClient() {
				    // 匹配是否是要跳转的url地址
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) {
					     if (url != null && url.startsWith("gmu://")) {
						      GmuManager.getInstance().openGmu(getActivity(), url);
						      return true;
					     }
					     return false;
				    }
				   });
				   
				   
				   if(url.startsWith("http")){
					   mystockWebView.loadUrl(url);
				   } else {
					   //不是http 加全路径
					   String localUrl = "file://"+HybridApplication.getInstance().getContext().getFilesDir().getAbsoluteFile()+"/data/"+url;
					   mystockWebView.loadUrl(localUrl);
				   }
			  } else if(mystockWebViewContainer != null){
				   mystockWebViewContainer.setVisibility(View.GONE);
			  }
		    }
		 } catch (Exception e) {
		  e.printStackTrace();
		 }
		// Applies the header colors after the config is parsed, since both need the views bound by
		// setGeneralRefreshListWigetTableHead.
		getMyStockGumStyleAndInitView();
	}

	//解析第三列的可变字段，获得对应的fieldname
	private void getAndParserGmuVarColumn() {
		// A "thirdColumnIds" array in the config replaces mVarField with exactly its entries, so
		// its length sets how many third-column fields can be chosen.
		if (mGmuConfig != null) {
			JSONObject configjson = mGmuConfig.getConfig();
			if (configjson != null) {
				try {
					if (configjson.has("thirdColumnIds")) {
						JSONArray varFieldJA = configjson.getJSONArray("thirdColumnIds");
						if (varFieldJA != null) {
							mVarField = new String[varFieldJA.length()];
							for (int k = 0; k < varFieldJA.length(); k++) {
								mVarField[k] = varFieldJA.getString(k);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Caches the GMU style object, which onInitPage and showQuoteListData also use. It then colors
	 * the header background and the text of all three header labels when those colors are
	 * configured.
	 */
	private void getMyStockGumStyleAndInitView() {
		if (mGmuConfig != null) {
			mGmuStyleObj = mGmuConfig.getStyle();
		}

		// 解析完style之后，动态获取表头色彩
		if (mGmuStyleObj != null) {
			int dHeadbgColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "headerBackgroundColor");
			int dHeadTxtbgColor = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "headerTextColor");
			if (dHeadbgColor != Integer.MIN_VALUE) {
				mTableHeadLl.setBackgroundColor(dHeadbgColor);
			}
			if (dHeadTxtbgColor != Integer.MIN_VALUE) {
				mStockNameCodeComTv.setTextColor(dHeadTxtbgColor);
				mPriceTv.setTextColor(dHeadTxtbgColor);
				mVarFieldTv.setTextColor(dHeadTxtbgColor);
			}

		}
	}

	// 初始化表头
	private void setGeneralRefreshListWigetTableHead(View view) {
		// These header descriptors are attached as view tags on the price and third-column
		// headers, and the header click listener is installed on both.
		RankHeader priceSort = new RankHeader(0x1003, "现价", "", false, true, QWQuoteBase.SORT.NEW_PRICE, -1);
		RankHeader pcpecSort = new RankHeader(0x1014, "涨跌幅", "", false, true, QWQuoteBase.SORT.PRICE_CHANGE_PERCENT,
				-1);
		// Each drawable is loaded once and given bounds from its minimum size, so repeated header
		// setup reuses the same objects.
		if (mAscDrawable == null) {
			mAscDrawable = mContext.getResources().getDrawable(R.drawable.hlms_mystock_arrow_up_gray);
			mAscDrawable.setBounds(0, 0, mAscDrawable.getMinimumWidth(), mAscDrawable.getMinimumHeight());
		}
		if (mDescDrawable == null) {
			mDescDrawable = mContext.getResources().getDrawable(R.drawable.hlms_mystock_arrow_down_gray);
			mDescDrawable.setBounds(0, 0, mDescDrawable.getMinimumWidth(), mDescDrawable.getMinimumHeight());
		}
		if (mDefaultDrawable == null) {
			mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.hlms_qii_mystock_spinner_other);
			mDefaultDrawable.setBounds(0, 0, mDefaultDrawable.getMinimumWidth(), mDefaultDrawable.getMinimumHeight());
		}

		// 获取表头控件
		mTableHeadLl = (LinearLayout) view.findViewById(R.id.refresh_list_head);
		mStockNameContainerLL = (RelativeLayout) view.findViewById(R.id.stock_name_container);
		mStockNameCodeComTv = (TextView) view.findViewById(R.id.stock_name_head);
		mStockNameCodeComImage = (ImageView) view.findViewById(R.id.stock_name_head_img);
		mPriceTv = (TextView) view.findViewById(R.id.stock_price_head);
		mVarFieldTv = (TextView) view.findViewById(R.id.varfield_head);
		mTableSpliteLine = view.findViewById(R.id.mystockSpliteLine);
		mStockEmptyPlus = (RelativeLayout) view.findViewById(R.id.stockempty);
		mStockEmptyPlusIcon = (ImageView) view.findViewById(R.id.stockempty_icon);
		// 排序相关信息
		mPriceTv.setTag(priceSort);
		mPriceTv.setOnClickListener(headOnClickListener);
		mVarFieldTv.setTag(pcpecSort);
		mVarFieldTv.setOnClickListener(headOnClickListener);
		mStockNameContainerLL.setOnClickListener(headOnClickListener);
		mStockEmptyPlusIcon.setOnClickListener(headOnClickListener);
	}

	/**
	 * Integer.MIN_VALUE means the popup offset has not been computed yet. The first time the
	 * market popup opens, it computes and keeps the offset.
	 */
	private int WINDOW_X = Integer.MIN_VALUE;
	private int WINDOW_Y = Integer.MIN_VALUE;
	
	/**
	 * Builds the market popup: a code-made ListView with no visible divider, backed by
	 * MarketKindsAdapter with "all" selected, inside a focusable popup 100 dp wide.
	 */
	private void initStockMarketListWindow() {
        loadMarketKindsList();
		if (mMarketAdapter == null) {
			mMarketAdapter = new MarketKindsAdapter(getActivity(), mMarketKindsList);
			// Starts on row 0 so that the "all" row is highlighted before any choice.
			mMarketAdapter.selectid=0;
		}
		mMarketFKindsListView = new ListView(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mMarketFKindsListView.setLayoutParams(lp);
		ColorDrawable divider = new ColorDrawable(0x00000000);
		mMarketFKindsListView.setDivider(divider);
		mMarketFKindsListView.setDividerHeight(0);
		mMarketFKindsListView.setAdapter(mMarketAdapter);
		ColorDrawable selectorbg = new ColorDrawable(0xfff2f2f2);
		mMarketFKindsListView.setSelector(selectorbg);
		mMarketFKindsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row, applies its market filter and retitles the header. Row 0
				// uses the "all kinds" string, and other rows use their label with its count.
				mMarketAdapter.selectid = position;
				mMarketAdapter.notifyDataSetChanged();
				showStockListByFiliterMarket(position);
				// 设置标题
				if (position == 0) {
					mStockNameCodeComTv
							.setText(getString(R.string.hlms_my_stock_all_kinds_market));
				} else {
					mStockNameCodeComTv.setText(mMarketKindsList.get(position));
				}
				if (mMarketListWindow != null && mMarketListWindow.isShowing()) {
					mMarketListWindow.dismiss();// 关闭
				}

				try {
					if (InformationCollection.getInstance()!=null) {
						HashMap<String,String> eventObject=new HashMap<String,String>();
						// The analytics event carries the whole market label list as text, not
						// only the chosen row.
						eventObject.put("filterType", mMarketKindsList.toString());
						InformationCollection.getInstance().sendEvent("mystock_filter", eventObject);
					}
					HashMap<String,String> eventObject=new HashMap<String,String>();
					eventObject.put("filterType", mMarketKindsList.toString());
		            BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "mystock_filter", eventObject);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

		});

		mMarketListWindow = new PopupWindow(mMarketFKindsListView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mMarketListWindow.setWidth(Math.round(getResources().getDisplayMetrics().density * 100));
		//设置弹窗背景
		mMarketListWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.hlms_qii_mystock_spinner_bg));
		mMarketListWindow.setOutsideTouchable(true);

		mMarketListWindow.setAnimationStyle(android.R.anim.fade_in);
	}

	/**
	 * Holds a private copy of the market labels. setDatalist overwrites that copy in place, and
	 * getView draws the selectid row in the highlight color.
	 */
	private class MarketKindsAdapter extends BaseAdapter {
		private int selectid = -1;
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Overwrites only the first getCount() labels. Extra entries in a longer list are ignored,
		 * so the adapter keeps the size it had when constructed.
		 */
		public void setDatalist(ArrayList<String> list) {
			int size = getCount();
			for (int i = 0; i < size; i++) {
				datalist.set(i, list.get(i));
			}
			notifyDataSetChanged();
		}

		private class ViewHolder {
			TextView text;
		}

		private ArrayList<String> datalist;
		private LayoutInflater mInflater;

		public MarketKindsAdapter(Context context, ArrayList<String> datas) {
			datalist = new ArrayList<String>(datas);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return datalist == null ? -1 : datalist.size();
		}

		@Override
		public String getItem(int position) {
			// Returns null for position -1 or for any position past the end, which
			// showQuoteListData checks before using the label.
			return datalist == null || position == -1 ? null : position > getCount() - 1 ? null : datalist.get(position);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.hlms_qii_quote_my_stock_marketadpter_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (datalist != null) {
				holder.text.setText(datalist.get(position));
			} else {
				holder.text.setText("异常无内容");

			}
			// The selected row gets the red highlight color and every other row the dark grey one.
			// A recycled view is therefore always recolored.
			if(this.selectid != -1 && position == this.selectid){
				holder.text.setTextColor(0XffFF0000);
			}else{
				holder.text.setTextColor(0XFF333333);
			}
			return convertView;
		}

	}

	/**
	 * Builds or updates the market labels. Entry 0 is "all(total)" and entry i+1 is "title(count)"
	 * for filterList entry i. For example, five stocks with three in filter A give ["all(5)",
	 * "A(3)"]. The list is created on the first call and then updated in place, growing if
	 * filterList is longer.
	 */
	private void loadMarketKindsList() {
		if (mMarketKindsList == null) {
			mMarketKindsList = new ArrayList<String>();
			mMarketKindsList.add(mContext.getResources().getString(R.string.hlms_mt_QuanBu)); // 添加全部选项
		}
		int total = 0;
		if (filterList != null) { 
			int tempsize = filterList.size();
			for (int i = 0; i < tempsize; i++) {
				int numbers = 0;
				// Counts stay 0 while no models are loaded, so labels read "title(0)" before the
				// first load.
				if (mRankStockModelList != null && mRankStockModelList.size() != 0) {
					ArrayList<RealtimeViewModel> tmplist = QuoteUtils.filterMarketWithRealtimeViewModels(filterList.get(i)
							.get("markets"), mRankStockModelList);
					numbers = tmplist.size();
				}
				if(i+1>=mMarketKindsList.size()){
					mMarketKindsList.add(filterList.get(i).get("title") + "(" + numbers + ")");
				}else
				mMarketKindsList.set(i+1, filterList.get(i).get("title") + "(" + numbers + ")");
			}
		}
		if (mRankStockModelList != null) {
			total = mRankStockModelList.size();
		}
		
		mMarketKindsList.set(0, mContext.getResources().getString(R.string.hlms_mt_QuanBu) + "(" + total + ")"); // 更新全部选项
	}
	/**
	 * Position 0 clears the filter, and position k uses filterList entry k-1. Larger positions, or
	 * a null filterList, keep the previous filter, and the list is redrawn with it.
	 */
	private void showStockListByFiliterMarket(int id) {

		if (filterList == null) {
			mStockNameCodeComTv.setText("名称代码");
		} else if (id < filterList.size() + 1) { // 添加判断。否则越界
			if (id == 0) {
				mMarketFilter = "";
			} else {
				mMarketFilter = filterList.get(id - 1).get("markets");
			}
		}

		if (mRankStockModelList != null) {
			ArrayList<RealtimeViewModel> tRankStockModelLis = QuoteUtils.filterMarketWithRealtimeViewModels(mMarketFilter,
					mRankStockModelList);
			showQuoteListData(tRankStockModelLis);
		}
	}

	// 设置对应的配置
	private void setGeneralRefreshListWidget(View view) {
		// Sets the widget's refresh mode to 1 and installs the pull-to-refresh listener.
		mGeneralRefreshListWidget = (QwGeneralRefreshListWidget) view.findViewById(R.id.refresh_list_myStock);
		// 设置基本的刷新方式
		mGeneralRefreshListWidget.setMode(1);
		setListviewRefreshLitener();
	}

	// 设置ListView
	public void setListViewStyleConfig(ListView lv) {

		// The divider is replaced only when the style gives a separator color, and it is then 1 px
		// high.
		if (spliteLineC != Integer.MIN_VALUE) {
			// 通过代码设置listview的分割线
			ColorDrawable colorDrawable = new ColorDrawable(spliteLineC);
			lv.setDivider(colorDrawable);
			lv.setDividerHeight(1);
		}
	}

	/**
	 * A pull refreshes only while pull-to-refresh is enabled on the widget. It sets hasRequest so
	 * that a sorted list waits for its reply.
	 */
	public void setListviewRefreshLitener() {
		// 设置listView
		mGeneralRefreshListWidget.setOnRefreshListener(new QwRefreshListBodyWidget.OnRefreshListener() {
			@Override
			public void onRefresh() {
				boolean isPullToRefresh = mGeneralRefreshListWidget.isPullToRefreshEnabled();
				if (isPullToRefresh) {
					hasRequest = true;
					refreshMyStocksData(hasRequest);
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		AppConfig.setConfig("isNeedOnlyUptoDownRefreshMode", "false");
	}

	/**
	 * Updates the login bar, reloads the stock list, then requests quotes for it and for the
	 * indexes. The load must come first because the quote request reads the mStocks it builds.
	 */
	private void refreshMyStocksData(boolean hasRequest) {
		
		boolean isDisableUserMng = false;
		try {
			// If the main config lacks "disableUserManager", getBoolean throws, the value stays
			// false and the login bar follows only the login state.
			isDisableUserMng = GmuManager.getInstance().getMainGmuConfig().getConfig().getBoolean("disableUserManager");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		boolean hasLogin = AppConfig.checkLoginAuth(getActivity());
		if(mStockLoginLL != null ){
			if(!isDisableUserMng && !hasLogin){
				mStockLoginLL.setVisibility(View.VISIBLE);
			} else {
				mStockLoginLL.setVisibility(View.GONE);
			}
		}
		
		loadMyStocksData(hasRequest);
		sendMyStockQuoteRequest();

		if (mGmuConfig != null && mGmuConfig.getConfig().has("indexSubViews")) {
			sendIndexStockQuoteRequest();
		}
	}

	/**
	 * Requests realtime quotes for every configured index and routes the replies to
	 * indexQuoteHandler. An empty index list still sends a request with an empty array, and a
	 * malformed entry aborts the whole request.
	 */
	public void sendIndexStockQuoteRequest() {
		try {
			IDataCenter dataCenter = DataCenterFactory.getDataCenter(getActivity());
			JSONObject jsonobject;
			Stock stock;
			ArrayList<Stock> stocksArrayList = new ArrayList<Stock>();
			if (indexCodeJSONArray.length() > 0) {
				for (int i = 0; i < indexCodeJSONArray.length(); i++) {
					jsonobject = (JSONObject) indexCodeJSONArray.get(i);
					stock = new Stock();
					stock.setStockCode(jsonobject.getString("stockCode"));
					stock.setCodeType(jsonobject.getString("codeType"));
					stocksArrayList.add(stock);
				}
			}
			dataCenter.loadListRealtime(stocksArrayList.toArray(new Stock[0]), indexQuoteHandler, "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the stored stock strings, builds mStocks and mRankStockModelList, and reuses models
	 * from mRankStockModelMaps so that quotes survive reloads. While a sort is active and
	 * hasRequest is true, drawing is left to the quote reply.
	 */
	private void loadMyStocksData(boolean hasRequest) {
		
		if (mRankStockModelMaps == null) {
			mRankStockModelMaps = new HashMap<String, RealtimeViewModel>();
		}
		// The list is rebuilt on every call, while the map persists, so removed stocks keep their
		// models in the map but drop out of the list.
		mRankStockModelList = new ArrayList<RealtimeViewModel>();
		String[] myStocks = null;

		if (mGMUCallback != null) {
			myStocks = mGMUCallback.getMyStocksData();
		} else {
			RuntimeConfig runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(getActivity());
			myStocks = runtimeConfig.getMyStock();
		}
		// 若数据为null或者数据长度为0时，或者第一个元素为空，代表我的自选无数据
		boolean isMyStocksEmpty = (myStocks == null || myStocks.length == 0 || myStocks[0].equals("")) ? true : false;
		if (!isMyStocksEmpty) {
			for (int i = 0; i < myStocks.length; i++) {
				if (myStocks[i] != null) {
					isMyStocksEmpty = false;
					break;
				}
			}
		}
		if (isMyStocksEmpty) {
			myStockNullDo();
		} else {
			int len = myStocks.length;
			// Sized to the input array, so slots for skipped "null-" or empty strings stay null.
			// Later loops over mStocks must allow for that.
			mStocks = new Stock[len];
			String temp = "";
			for (int i = 0; i < myStocks.length; i++) {
				 temp = myStocks[i];
				if (TextUtils.isEmpty(temp) || "null-".equals(temp))
					continue;
				// Local storage strings are parsed with parseStock, while callback strings include
				// the stock name and go through parserStockHasName.
				if (mGMUCallback == null) {
					mStocks[i] = QWQuoteBase.parseStock(temp);
				} else {
					mStocks[i] = QWQuoteBase.parserStockHasName(temp);
				}

				if (mStocks[i] != null) {
					// This serialized key is the same one mHandler uses to match quote replies to
					// models.
					String key = QWQuoteBase.serializeStock(mStocks[i]);
					RealtimeViewModel model = null;
					if (mRankStockModelMaps.containsKey(key)) {
						model = mRankStockModelMaps.get(key);
					} else {
						model = new RealtimeViewModel();
						Realtime realtime = new Realtime();
						model.setRealtime(realtime);
						realtime.setCode(mStocks[i].getStockCode());
						realtime.setCodeType(mStocks[i].getCodeType());
						mRankStockModelMaps.put(key, model);
					}
					mRankStockModelList.add(model);
				}
			}

			// Keeps the header sort across reloads by sorting a copy with the current sort type
			// and order.
			if (mSortType != null && currentSortMode != -1) { // 保证原来的排序数据
				SortUtils sortComparator = SortUtils.getInstance();
				sortComparator.setmSortType(mSortType);
				sortComparator.setmOrderType(mOrderType);
				ArrayList<RealtimeViewModel> list = new ArrayList<RealtimeViewModel>();
				list.addAll(mRankStockModelList);
				try {
					Collections.sort(list, sortComparator);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRankStockModelList = list;
				mCurrentRankStockModels = mRankStockModelList;
			}

			//-1 代表不需要排序
			if ((mOrderType == -1) ? true : (!hasRequest)) {
				ArrayList<RealtimeViewModel> tRankStockModelLis = QuoteUtils.filterMarketWithRealtimeViewModels(
						mMarketFilter, mRankStockModelList);
				showQuoteListData(tRankStockModelLis);

			}
		}
	}

	/**
	 * Handles an empty selection. It clears mStocks, detaches the adapter so no stale rows remain,
	 * and chooses whether the empty placeholder shows.
	 */
	private void myStockNullDo() {
		mStocks = null;
		if (mStockEmptyPlus == null) {
			mStockEmptyPlus = (RelativeLayout) getContentView().findViewById(R.id.stockempty);
		}
		if (mGeneralRefreshListWidget != null) {
			ListView lv = mGeneralRefreshListWidget.getRefreshableView();
			if (mGeneralRefreshListWidget.getVisibility() == View.GONE) {
				mGeneralRefreshListWidget.setVisibility(View.VISIBLE);
			}
			lv.setOnItemClickListener(mListViewOnItemClickListener);
			lv.setAdapter(null);
			setListViewStyleConfig(lv);
			mQuoteMyStockAdapter.notifyDataSetChanged();//不能去除
			mGeneralRefreshListWidget.onRefreshComplete();
			mQuoteMyStockAdapter.setCurrentFlag(mCurrentFlag);
		}
		// With a callback, the placeholder shows when the callback has no stocks. Without one, it
		// shows only for logged-out users, since mStocks was just cleared.
		if (mGMUCallback != null) {
			if (mGMUCallback.getMyStocksData() == null || mGMUCallback.getMyStocksData().length == 0) { 
				if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
					mStockEmptyPlus.setVisibility(View.VISIBLE);
				}
			} else {
				if (mStockEmptyPlus.getVisibility() != View.GONE) {
					mStockEmptyPlus.setVisibility(View.GONE);
				}
			}
		} else {
			if (!AppConfig.checkLoginAuth(getActivity()) && (mStocks == null || mStocks.length == 0)) {
				if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
					mStockEmptyPlus.setVisibility(View.VISIBLE);
				}
			} else {
				if (mStockEmptyPlus.getVisibility() != View.GONE) {
					mStockEmptyPlus.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 将数据进行显示
	private void showQuoteListData(ArrayList<RealtimeViewModel> pRankStockModelList) {

		// First-time adapter setup: wiring the column-switch listener, style, config and row click
		// listener, then attaching it and styling the divider.
		if (mQuoteMyStockAdapter == null) {
			mQuoteMyStockAdapter = new QiiQuoteMyStockAdapter(mContext, getActivity());
			mQuoteMyStockAdapter.setMyStockVarFieldChangeOnClickListener(myStockVarFieldChangeOnClickListener);
			ListView lv = mGeneralRefreshListWidget.getRefreshableView();
			if (mGeneralRefreshListWidget.getVisibility() == View.GONE) {
				mGeneralRefreshListWidget.setVisibility(View.VISIBLE);
			}
			
			if (mGmuStyleObj != null) {
				mQuoteMyStockAdapter.setStyle(mGmuStyleObj);
			}
			if (mGmuConfig != null) {
				mQuoteMyStockAdapter.setConfig(mGmuConfig.getConfig());
			}
			lv.setOnItemClickListener(mListViewOnItemClickListener);
			
			lv.setAdapter(mQuoteMyStockAdapter);
			setListViewStyleConfig(lv);
		} else {
			// Reattaches the adapter after myStockNullDo detached it, so rows reappear once stocks
			// exist again.
			if (mGeneralRefreshListWidget.getRefreshableView().getAdapter() == null) {
				ListView lv = mGeneralRefreshListWidget.getRefreshableView();
				lv.setAdapter(mQuoteMyStockAdapter);
				setListViewStyleConfig(lv);
			}
		}

		// The adapter receives the field ids and the current column index before the rows, so each
		// row renders the right third column.
		mQuoteMyStockAdapter.setVarField(mVarField);
		mQuoteMyStockAdapter.setCurrentFlag(mCurrentFlag);
		mQuoteMyStockAdapter.setRealtimes(pRankStockModelList);
		mGeneralRefreshListWidget.onRefreshComplete();
		// 添加数据之后还要设置对应的筛选的内容
		if (filterList != null && filterList.size() != 0 && mMarketAdapter != null && pRankStockModelList != null) {
			if (mMarketAdapter.selectid == 0) { //全部
				String tmp = mContext.getString(R.string.hlms_my_stock_all_kinds_market);
				mStockNameCodeComTv.setText(tmp);
				return;
			}

			String tempdata = mMarketAdapter.getItem(mMarketAdapter.selectid);
			if (tempdata != null) {
				String temp = tempdata.substring(0, tempdata.indexOf("(") + 1);
				temp = temp + pRankStockModelList.size() + ")";
				mStockNameCodeComTv.setText(temp);
			}
		}

	}


	/**
	 * Groups mStocks by stock category and sends one request per group to mHandler under the
	 * "query_my_stock" tag. The request is a ranking request while a sort type is set and
	 * mOrderType is not -1, and a plain realtime request otherwise.
	 */
	private void sendMyStockQuoteRequest() {

		IDataCenter dataCenter = DataCenterFactory.getDataCenter(getActivity());
		if (mStocks != null && mStocks.length != 0) {
			// 按类别对股票分组
			Map<QWQuoteBase.StockCategory, List<Stock>> map = new HashMap<QWQuoteBase.StockCategory, List<Stock>>();
			for (int i = 0; i < mStocks.length; i++) {
				QWQuoteBase.StockCategory stockType = QWQuoteBase.getStockCategory(mStocks[i]);
				// The first stock of a category creates its list, and later ones are appended, so
				// a category's stocks keep their mStocks order.
				if (!map.containsKey(stockType)) {
					map.put(stockType, new ArrayList<Stock>());
					map.get(stockType).add(mStocks[i]);
				} else {
					map.get(stockType).add(mStocks[i]);
				}
			}

			// 分组完成之后按组发送请求
			if (mSortType == null || mOrderType == -1) {
				for (Map.Entry<QWQuoteBase.StockCategory, List<Stock>> entry : map.entrySet()) {
					dataCenter.loadListRealtime(entry.getValue().toArray(new Stock[0]), mHandler, "query_my_stock");
				}
			} else {
				if (mOrderType != -1) {
					for (Map.Entry<QWQuoteBase.StockCategory, List<Stock>> entry : map.entrySet()) {
						dataCenter.loadRankingStocksData(entry.getValue().toArray(new Stock[0]), mSortType,
								mOrderType, mHandler, "query_my_stock");
					}
				}
			}
		}
	}

	@Override
	public void registerForContextMenu(View view) {
		super.registerForContextMenu(view);
	}
	
	/**
	 * Creates the receiver once and registers it with the local broadcast manager for the
	 * list-change action.
	 */
	private void register() {
		if (myStockBroadcast == null) {
			myStockBroadcast = new QiiQuoteMyStockBroadcastReceiver();
		}
		IntentFilter filter = new IntentFilter("qii.change.my.stock.list.Action");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myStockBroadcast, filter);
	}

	/**
	 * On a list change it resets the market filter to "all" and shows a result toast chosen by the
	 * "param" extra and network state. It clears the sort only for params other than
	 * "cloudCoverLocal" and "localCoverCloud".
	 */
	public class QiiQuoteMyStockBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("qii.change.my.stock.list.Action")) {
				if(mMarketAdapter != null){
					mMarketAdapter.selectid = 0;
					showStockListByFiliterMarket(0);
				}
				
				if(intent.getStringExtra("param")!=null&&intent.getStringExtra("param").equals("cloudCoverLocal") ){
					if(!NetworkManager.getInstance().isNetworkConnected()){
						Toast.makeText(context, "自选股列表同步失败，请检查您的网络环境，稍后再试",Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(context, "自选股列表同步成功",Toast.LENGTH_SHORT).show();
				}
				else if(intent.getStringExtra("param")!=null&&intent.getStringExtra("param").equals("localCoverCloud")){
					if(!NetworkManager.getInstance().isNetworkConnected()){
						Toast.makeText(context, "云端自选股列表更新失败，请检查您的网络环境，稍后再试",Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(context, "云端自选股列表更新成功",Toast.LENGTH_SHORT).show();
				}
				else {
					if(intent.getStringExtra("param")!=null&&intent.getStringExtra("param").equals("merge")){
						if (!NetworkManager.getInstance().isNetworkConnected()) {
							Toast.makeText(context, "自选股列表同步失败，请检查您的网络环境，稍后再试",Toast.LENGTH_SHORT).show();
						}else
							Toast.makeText(context, "自选股列表同步成功",Toast.LENGTH_SHORT).show();
					}
					else if(intent.getStringExtra("param")!=null&&intent.getStringExtra("param").equals("normal")){
						// The "normal" param shows no toast in either network state.
						if (!NetworkManager.getInstance().isNetworkConnected()) {
						}
					}
					else{
						if (!NetworkManager.getInstance().isNetworkConnected()) {
							Toast.makeText(context, "云端自选股列表更新失败，请检查您的网络环境，稍后再试",Toast.LENGTH_SHORT).show();
						}
					}

					resetSort();
				}
			}
		}
	}

	/**
	 * Timer ticks refresh only while the page is visible.
	 */
	@Override
	public void onTimer() {
		if (isVisible()) {
			onRefresh();
		}
	}

	@Override
	public void setTimerInterval() {
		// The refresh interval comes from QuoteUtils.getRefreshTime.
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}
	
	
	/**
	 * Publishes the stocks in the current list order to ApplicationTool. With no list loaded, it
	 * publishes an empty list.
	 */
	public void setMyStocksToApplication() {

		ArrayList<Stock> stocks = new ArrayList<Stock>();
		if (mRankStockModelList != null) {
			for (RealtimeViewModel model : mRankStockModelList) {
				stocks.add(model.getStock());
			}
		}
		ApplicationTool.getInstance().setStockLists(stocks);
	}
	
	private int mLastClickHeader = -1;
	
	/**
	 * Clears the sort type, sets the order to -1 (so later loads draw at once and request plain
	 * quotes) and restores both header arrows to the neutral icon.
	 */
	private void resetSort() {
		
		mSortType = null;
		mOrderType = -1;
		currentSortMode = -1;
	
		ImageView img = (ImageView) findViewById(R.id.stock_price_head_img);
		if (img != null) {
			img.setImageDrawable(mDefaultDrawable);
		}
		img = (ImageView) findViewById(R.id.varfield_head_img);
		if (img != null) {
			img.setImageDrawable(mDefaultDrawable);
		}
	}

	/**
	 * Name used by onInitPage to look up this page's callback in GmuManager.
	 */
	public static String getGMUName() {
		return "mystock";
	}
	
	protected int getmOrderType() {
		return mOrderType;
	}

	protected QWQuoteBase.SORT getmSortType() {
		return mSortType;
	}

	// 添加对表头的排序
	private void tableHeadColumnSortOnClickListener(View v) {

		// Accepts the header TextView itself, or a RelativeLayout that wraps the third-column
		// header. Any other view is ignored.
		TextView currentTv;
		if (v instanceof TextView) {
			currentTv = (TextView) v;
		} else if (v instanceof RelativeLayout) {
			currentTv = (TextView) v.findViewById(R.id.varfield_head);
		} else {
			return;
		}

		// Tapping a different header than last time restarts the cycle, so the first tap on a new
		// column always sorts descending.
		if (mLastClickHeader != currentTv.getId()) {
			currentSortMode = -1;
		}
	
		// Cycle: -1 goes to 1 (descending), 1 goes to 0 (ascending), and 0 goes back to -1 (none).
		// Three taps on price therefore give descending, ascending, then unsorted.
		if (currentSortMode == -1) {
			currentSortMode = 1;
		}
		else if (currentSortMode == 1) {
			currentSortMode = 0;
		}
		else if (currentSortMode == 0) {
			currentSortMode = -1;
		}
		HashMap<String,String> eventObject;
		// The same sort event goes to both collectors, and any exception is printed so that the
		// sort still applies.
		try {
			if (InformationCollection.getInstance() != null) {
				 eventObject=new HashMap<String,String>();
				if (currentSortMode == 0) {
					eventObject.put("sortType", "AESC");
				}else if (currentSortMode == 1) {
					eventObject.put("sortType", "DESC");
				}else {
					eventObject.put("sortType", "NONE");
				}
				eventObject.put("sortField", mSortType.toString());
				InformationCollection.getInstance().sendEvent("mystock_sort",eventObject);
			}
			eventObject=new HashMap<String,String>();
			if (currentSortMode == 0) {
				eventObject.put("sortType", "AESC");
			}else if (currentSortMode == 1) {
				eventObject.put("sortType", "DESC");
			}else {
				eventObject.put("sortType", "NONE");
			}
			eventObject.put("sortField", mSortType.toString());
            BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(), "mystock_sort", eventObject);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Applies the new mode to the arrows and refreshes the list.
		changeColumnHeaderStatusAndSort(currentTv);
	}

	// 列头修改/重置
	@TargetApi(16)
	private void changeColumnHeaderStatusAndSort(TextView currentTv) {

		// With no stocks the mode has already advanced, but neither the arrows nor the data
		// change.
		if (mStocks == null || mStocks.length == 0) {
			return;
		}
		// Forces the deferred draw, so a sorted list appears only from the ranking reply in
		// mHandler.
		hasRequest = true;
		mOrderType = currentSortMode;

		ImageView img = null;
		ImageView img2 = null;

		// The tapped header gets the mode's arrow and the other header is reset to neutral.
		if (currentTv.getId() == R.id.stock_price_head) {
			img = (ImageView) findViewById(R.id.stock_price_head_img);
			img2 = (ImageView) findViewById(R.id.varfield_head_img);
		} else if (currentTv.getId() == R.id.varfield_head) {
			img = (ImageView) findViewById(R.id.varfield_head_img);
			img2 = (ImageView) findViewById(R.id.stock_price_head_img);
		}

		switch (currentSortMode) {
		case -1:
			if (img != null) {
				img.setImageDrawable(mDefaultDrawable);
			}
			if (img2 != null) {
				img2.setImageDrawable(mDefaultDrawable);
			}
			refreshMyStocksData(hasRequest);
			break;
		case 0:
			if (img != null) {
				img.setImageDrawable(mAscDrawable);
			}
			if (img2 != null) {
				img2.setImageDrawable(mDefaultDrawable);
			}
			refreshMyStocksData(hasRequest);
			break;
		case 1:
			if (img != null) {
				img.setImageDrawable(mDescDrawable);
			}
			if (img2 != null) {
				img2.setImageDrawable(mDefaultDrawable);
			}
			refreshMyStocksData(hasRequest);
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes every visible-state element. It reattaches the index grid, shows the dog view and
	 * its badge, reloads the list at once, registers for timer ticks, restores the list listeners
	 * and the Edit button, and reapplies the last header sort.
	 */
	@Override
	public void onVisible() {
		super.onVisible();
		if (indexQuoteGridView != null && myStockIndexQuoteGridViewAdapter != null) {
			indexQuoteGridView.setNumColumns(3);
			indexQuoteGridView.setAdapter(myStockIndexQuoteGridViewAdapter);
		}
		
		boolean isEnableDog = false;
		if(mGmuConfig != null && mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("enableDog")){
			try {
				isEnableDog = mGmuConfig.getConfig().getBoolean("enableDog");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The dog view shows only when the "isshowdog" preference is "on" (its default) and the
		// config sets "enableDog" to true.
		if(sharedPreferences.getString("isshowdog", "on").equals("on") && isEnableDog){
			isshowDog = true;
		} else {
			isshowDog = false;
		}

		if(isshowDog){
			rela_dog.setVisibility(View.VISIBLE);
		}else {
			rela_dog.setVisibility(View.GONE);
		}
		rela_dog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The check-date POST runs on a new thread, since network calls cannot run on the
				// main thread, and only for a stored user_id.
				new Thread() {
			        public void run() {
			        	if(!sharedPreferences.getString("user_id", "").equals("")){
			        		doPostNum(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front") + "/fstock/analytics/setCheckDate.json");
						}
			        }
				 }.start();
				 // Logged-in users open the dog settings tab. Everyone else triggers the login
				 // page through a local broadcast.
				 if(!sharedPreferences.getString("user_id", "").equals("")){
						try {
							JSONObject extraParam = new JSONObject();
							
							String pageId = getClass().getName()+".navbar";
							extraParam.put("pageid", pageId);
							GmuManager.getInstance().openGmu(getActivity(), "gmu://navi_tab#dogset",extraParam, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
				 }else{
					 Intent sIntent = new Intent("qii.openlogin.Action");  
					 LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sIntent); 
				 }
			}
		    });
		
		if(isshowDog) {
			// Fetches the signal pattern, badge count and index patterns in the background.
			// Without a user_id it sets the count to "0" and fetches only the patterns.
			new AsyncTask<String, Void, Void>() {

				@Override
				protected Void doInBackground(String... params) {
					if (!sharedPreferences.getString("user_id", "").equals("")) {
						doPostGetSignal(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front") + "/fstock/analytics/getSignal.json");
						doPost(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front") + "/fstock/analytics/getUnCheckNum.json");
						doPostIndexPattern(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front") + "/fstock/analytics/getIndexPattern.json");
					} else {
						dogcount = "0";
						doPostIndexPattern(sharedPreferences.getString("url", "http://203.0.113.10:8080/fstock.front") + "/fstock/analytics/getIndexPattern.json");
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// An empty count, meaning no reply was read, leaves the badge text unchanged,
					// and both "0" and "" hide it.
					if (!dogcount.equals("")) {
						text_num_dog.setText(dogcount);
					}
					if (!dogcount.equals("0") && !dogcount.equals("")) {
						text_num_dog.setVisibility(View.VISIBLE);
					} else {
						text_num_dog.setVisibility(View.GONE);
					}

					if (null != sharedPreferences) {
						// Hands the adapter the fetched patterns together with the selected
						// pattern stored by doPostGetSignal, which defaults to "kdj".
						String pattern = sharedPreferences.getString("selected", "kdj");
						mQuoteMyStockAdapter.setIndexPattern(mIndexPatternResult, pattern);
					}
				}
			}.execute("");
		}
		
		// False so that this reload draws rows at once from cached models, even while sorted.
		hasRequest = false;
		refreshMyStocksData(hasRequest);
		QWTimer.getInstance().register(this);
		
		if (mGeneralRefreshListWidget != null) {
			ListView lv = mGeneralRefreshListWidget.getRefreshableView();
			if (mGeneralRefreshListWidget.getVisibility() == View.GONE) {
				mGeneralRefreshListWidget.setVisibility(View.VISIBLE);
			}
			if (mListViewOnItemClickListener != null && lv != null) {
				lv.setOnItemClickListener(mListViewOnItemClickListener);
			}
			if (mListViewOnItemLongClickListener!=null&&lv!=null) { // 长按时间的OnItemLongClickListener
				lv.setOnItemLongClickListener(mListViewOnItemLongClickListener);
			}
		}
		// 新设置对应的修改按钮
		if (getHeader() != null) {
			Button editBtn = getHeader().getLeftBtn1();
			editBtn.setText("编辑");
			editBtn.setBackgroundDrawable(null);
			editBtn.setVisibility(View.VISIBLE);
			getHeader().requestLayout();
		}
		
		// The placeholder follows the adapter's current row count.
		if (mQuoteMyStockAdapter != null && mQuoteMyStockAdapter.getCount() != 0) {
			if (mStockEmptyPlus.getVisibility() != View.GONE) {
				mStockEmptyPlus.setVisibility(View.GONE);
			}
		} else { //当自选股为空时
			if (mStockEmptyPlus.getVisibility() != View.VISIBLE) {
				mStockEmptyPlus.setVisibility(View.VISIBLE);
			}
		}
		// Reapplies the remembered header at its current mode without advancing it, restoring
		// arrows and sort order after the page returns.
		if (mLastClickHeader != -1) {
			TextView tmp = (TextView) findViewById(mLastClickHeader);
			if (tmp!=null) {
				changeColumnHeaderStatusAndSort(tmp);
				if (!mCurrentVarFieldName.contains("涨")) {
					mVarFieldTv.setText(mCurrentVarFieldName);
				}
			}
		}
	}


	/**
	 * Stops timer refreshes and turns the global refresh-mode flag back off.
	 */
	@Override
	public void onInVisible() {
		super.onInVisible();
		AppConfig.setConfig("isNeedOnlyUptoDownRefreshMode", "false");
		QWTimer.getInstance().remove(this);
	}
	
    /**
     * Index patterns keyed by prod_code followed by index_pattern, so code "X1" with pattern "kdj"
     * is stored under "X1kdj". doPostIndexPattern fills it on a background thread, and
     * onPostExecute passes it to the adapter.
     */
    private HashMap<String, IndexPattern> mIndexPatternResult = new HashMap<String, IndexPattern>();
    
    /**
     * Badge count. It stays "" until a reply is read, is set to "0" for users without an id, and
     * otherwise comes from doPost.
     */
    private String dogcount = "";
    /**
     * Posts "user_id=<stored id>" as the request body and reads the reply as UTF-8 lines joined
     * without separators. When "success" is "true", it stores data.count in dogcount. A non-200
     * reply or an I/O error leaves dogcount unchanged.
     */
    public void doPost(String url) {
        URLWrapper urlWrapper = new URLWrapper(url);  
        // 设置连接网络参数  
        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);  
        try {  
            httpURLConnection.connect(); 
            String postData = "user_id="+sharedPreferences.getString("user_id", "");
            PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
            writer.write(new String(postData.getBytes(), "UTF-8"));
			writer.flush();
			writer.close();

            if (httpURLConnection.getResponseCode() == 200) {  
                InputStream sin = httpURLConnection.getInputStream();
                // 此处开流进行对应的对数值的存取
                BufferedReader reader = new BufferedReader(new InputStreamReader(sin, "UTF-8"));
    		    StringBuffer buffer = new StringBuffer();
			    String liner = null;
			    while ((liner = reader.readLine()) != null) {
				    buffer.append(liner);
			    }
			    String str = buffer.toString();
			    if (!TextUtils.isEmpty(str)) {       
                    try {  
                       JSONObject jObj = new JSONObject(str);
                       String success = jObj.getString("success");
                       if("true".equals(success)){
                    	   dogcount = jObj.getJSONObject("data").getString("count");
                       }
                    } catch (JSONException e) {
                       e.printStackTrace();  
                    }  
                }
            } 
        } catch (IOException e) {  
            e.printStackTrace();  
        }
	}
    
    /**
     * Posts the user id and, on a successful reply, saves data.index_pattern under "selected" in
     * the "gmu" preferences, where onPostExecute reads it.
     */
    public void doPostGetSignal(String url) {
		URLWrapper urlWrapper = new URLWrapper(url);  
        // 设置连接网络参数  
        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);  
        try {  
            httpURLConnection.connect(); 
            String postData = "user_id="+sharedPreferences.getString("user_id", "");
            PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
            writer.write(new String(postData.getBytes(), "UTF-8"));
			writer.flush();
			writer.close();

            if (httpURLConnection.getResponseCode() == 200) {  
                InputStream sin = httpURLConnection.getInputStream();  
                // 此处开流进行对应的对数值的存取
                BufferedReader reader = new BufferedReader(new InputStreamReader(sin, "UTF-8"));
    		    StringBuffer buffer = new StringBuffer();
			    String liner = null;
			    while ((liner = reader.readLine()) != null) {
				    buffer.append(liner);
			    }
			    String str = buffer.toString();  
			    if (!TextUtils.isEmpty(str)) {       
                    try {  
                       JSONObject jObj = new JSONObject(str);
                       String success = jObj.getString("success");
                       if("true".equals(success)){
                    	   String index_pattern = jObj.getJSONObject("data").getString("index_pattern");
                    	   editor.putString("selected", index_pattern);
                    	   editor.commit();
                       }
                    } catch (JSONException e) {
                       e.printStackTrace();  
                    }  
                }  
            } 
        } catch (IOException e) {  
            e.printStackTrace();  
        }
	}
    
    /**
     * Posts the user id to the check-date address from the dog view's click thread. The reply is
     * read but no state changes.
     */
    public void doPostNum(String url) {
		URLWrapper urlWrapper = new URLWrapper(url);  
        // 设置连接网络参数  
        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);  
        try {  
            httpURLConnection.connect(); 
            String postData = "user_id="+sharedPreferences.getString("user_id", "");
            PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
            writer.write(new String(postData.getBytes(), "UTF-8"));
			writer.flush();
			writer.close();

            if (httpURLConnection.getResponseCode() == 200) {  
                InputStream sin = httpURLConnection.getInputStream();  
                // 此处开流进行对应的对数值的存取
                BufferedReader reader = new BufferedReader(new InputStreamReader(sin, "UTF-8"));
    		    StringBuffer buffer = new StringBuffer();
			    String liner = null;
			    while ((liner = reader.readLine()) != null) {
				    buffer.append(liner);
			    }
			    String str = buffer.toString();
			    if (!TextUtils.isEmpty(str)) {       
                    try {  
                       JSONObject jObj = new JSONObject(str);
                       String success = jObj.getString("success");
                       if("true".equals(success)){
                    	   
                       }
                    } catch (JSONException e) {
                       e.printStackTrace();  
                    }  
                }  
            } 
        } catch (IOException e) {  
            e.printStackTrace();  
        }
	}

    /**
     * Posts the user id and, when the reply succeeds with a "data" array, replaces
     * mIndexPatternResult with one entry per item. A reply without the array keeps the previous
     * patterns.
     */
    public void doPostIndexPattern(String url) {
		URLWrapper urlWrapper = new URLWrapper(url);  
        // 设置连接网络参数  
        HttpURLConnection httpURLConnection = urlWrapper.openConnection("POST", 50000, 5000, null, null, true, null, true, true);  
        try {  
            httpURLConnection.connect(); 
            String postData = "user_id="+sharedPreferences.getString("user_id", "");
            PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
            writer.write(new String(postData.getBytes(), "UTF-8"));
			writer.flush();
			writer.close();

            if (httpURLConnection.getResponseCode() == 200) {  
                InputStream sin = httpURLConnection.getInputStream();  
                // 此处开流进行对应的对数值的存取
                BufferedReader reader = new BufferedReader(new InputStreamReader(sin, "UTF-8"));
    		    StringBuffer buffer = new StringBuffer();
			    String liner = null;
			    while ((liner = reader.readLine()) != null) {
				    buffer.append(liner);
			    }
			    String str = buffer.toString();
			    if (!TextUtils.isEmpty(str)) {       
                    try {  
                       JSONObject jObj = new JSONObject(str);
                       String success = jObj.getString("success");
                       if("true".equals(success)){
                    	   if(jObj.optJSONArray("data") != null){
                    		   JSONArray data = jObj.optJSONArray("data");
                   			int size = data.length();
                   			// Clears only after a data array is present, so a failed fetch never
                   			// leaves the map half-filled from a prior reply.
                   			mIndexPatternResult.clear();// 清除掉原来的内容
                   			for (int i = 0; i < size; i++) {
                   				JSONObject item = data.getJSONObject(i);
                   				if (item != null) {
                   					IndexPattern ip = new IndexPattern();
                   					ip.pattern = item.getString("index_pattern");
                   					ip.entrust_bs = item.getString("entrust_bs");
                   					// Each entry keeps the item's pattern and entrust_bs under its
                   					// combined code-and-pattern key. A repeated key overwrites the
                   					// earlier item.
                   					mIndexPatternResult.put(item.getString("prod_code").concat(item.getString("index_pattern")), ip);
                   				}
                   			}
                		}
                       }
                    } catch (JSONException e) {
                       e.printStackTrace();  
                    }  
                }  
            } 
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
	}
}
