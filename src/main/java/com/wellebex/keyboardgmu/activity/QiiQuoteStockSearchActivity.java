/*
 * Runs the stock search screen: it builds a QwSearchView with a custom keyboard, shows recent
 * searches while the input is empty and queries the data center as the user types. Query replies
 * come back through mHandler and are appended to the list only when they match the latest input.
 * Picking a row either opens a detail or block page through GmuManager or, when the launching
 * intent carries hl_key_request_code, returns the stock to the caller; either way the stock is
 * saved to recent searches. showSearchWindow must run before onInitPage and onResume, since both
 * use the view it creates.
 */
package com.wellebex.keyboardgmu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.keyboardgmu.IKeyboardGmuCallback;
import com.wellebex.keyboardgmu.R;
import com.wellebex.keyboardgmu.RecentSearchStocks;
import com.wellebex.keyboardgmu.adapter.StockSearchAdapter;
import com.wellebex.keyboardgmu.adapter.ToolItemAdapter;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.widget.QwMultiKeyBoardView;
import com.wellebex.quotewidget.widget.QwSearchView;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two my-stock flags are set by outside callers through the setters and read in onPause; the
 * voice fields stay null unless the voice module is found in assets and loads by reflection.
 */
public class QiiQuoteStockSearchActivity extends GMUBaseActivity
		{
	private boolean hasAddedMyStock = false;
	private boolean hasDeletedMyStock = false;
	private QwSearchView mQwSearchView;
	private ImageView mEditClearBtn;
	private StockSearchAdapter mStockSearchAdapter;
	private Context mContext;
	private Resources mRes;
	/**
	 * Latest non-empty input, or "" after the input is cleared; mHandler compares it with each
	 * reply's user info so that replies to older input are dropped.
	 */
	private String mQueryString;
	/**
	 * getGumConfig replaces this default; if the config leaves it null, queries use the overload
	 * that takes a plain market value of 0 instead of an array.
	 */
	private String[] mMarketFilter = new String[] { "XSHG" };
	/**
	 * Stays null unless the config has a funcKey array, in which case its strings become the
	 * keyboard's left keys.
	 */
	private String[] mFuncKeys = null;

	/**
	 * The voice manager is reached only through these reflected members; voiceEventListener checks
	 * them for null before invoking, so the screen works without the voice module.
	 */
	private Class voiceClazz;
	private Method startVoiceRecognitionMethod;
	private Method stopVoiceRecognitionMethod;
	private Object mVoiceAction;
	private IKeyboardGmuCallback mGMUCallback;
	private JSONArray mSelectToolJSONArray;
	private ToolItemAdapter mStockSelectToolAdapter;
	protected GridView mSelectToolGridView;

	/**
	 * Used in onInitPage as the key for looking up the keyboard callback.
	 */
	public static String getGMUName() {
		return "search";
	}

	/**
	 * 获取 界面的功能键
	 */
	private void getFunKey() {

		// Copies the config's funcKey array element by element into mFuncKeys, leaving the field
		// unchanged when the config or the key is absent; a JSON error is only logged.
		if (mGmuConfig != null) {
			try {
				JSONObject tagConfig = mGmuConfig.getConfig();
				if (tagConfig == null || !tagConfig.has("funcKey")) {
					return;
				}
				JSONArray jsonObject = tagConfig.getJSONArray("funcKey");
				if (jsonObject != null) {
					int size = jsonObject.length();
					// The array is sized to the JSON length, so a funcKey of three strings yields
					// three left keys in the same order.
					mFuncKeys = new String[size];
					for (int i = 0; i < size; i++) {
						String key = (String) jsonObject.get(i);
						mFuncKeys[i] = key;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onSetContentView(Context context, ViewGroup contentView) {
		// mContext must be set before showSearchWindow, which reads assets through it when looking
		// for the voice module.
		mContext = context;
		ViewGroup container = mLayout.getContent();
		View view = showSearchWindow();
		container.addView(view);

	}

	/**
	 * Called only after the reflected voice object exists, so the listener has something to
	 * invoke.
	 */
	public void addVoiceSearch() {
		mQwSearchView.addVoiceSearch();
		mQwSearchView.setVoiceEventListener(voiceEventListener);
	}


	/**
	 * Switches the list into delete mode with the two given icons; before the adapter is built the
	 * call has no effect.
	 */
	public void setSelectedButtonImage(@DrawableRes int id, @DrawableRes int id1) {
		if (mStockSearchAdapter != null) {
			mStockSearchAdapter.setIcons(id, id1);
			mStockSearchAdapter.setDeleteMode(true);
		}
	}


	/**
	 * Empties the list, hides the history title and then passes null to RecentSearchStocks for
	 * storage.
	 */
	public void clearSearchHistory() {
		if (mStockSearchAdapter != null) {
			mStockSearchAdapter.setStocks(null, false);
		}
		if (mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
			mQwSearchView.getHistoryTitle().setVisibility(View.GONE);
		}
		RecentSearchStocks.saveRecentSearchStock(this, null);
	}

	/**
	 * 读取gmu配置项（功能键和市场过滤）
	 */
	public void getGumConfig() {
		getFunKey();
		// May overwrite the default filter with null, which switches queries to the single-market
		// overload.
		mMarketFilter = QuoteUtils.getMarketFilterParserToArray(mGmuConfig);
	}

	public void setHasAddedMyStock(boolean hasAddedMyStock) {
		this.hasAddedMyStock = hasAddedMyStock;
	}

	public void setHasDeletedMyStock(boolean hasDeletedMyStock) {
		this.hasDeletedMyStock = hasDeletedMyStock;
	}

	/**
	 * Order matters here: config is read before the left keys and style are applied, listeners are
	 * attached, and then the adapter is built from stored history.
	 */
	public QwSearchView showSearchWindow() {
		mRes = getResources();
		// Only the added flag is reset when the window is rebuilt; the deleted flag keeps its
		// value.
		hasAddedMyStock = false;
		mQwSearchView = new QwSearchView(this);
		getGumConfig();
		setStockSearchStyle();
		mQwSearchView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		if (mFuncKeys != null && mFuncKeys.length > 0) {
			mQwSearchView.setLeftNumKeys(mFuncKeys);
		}

		// Captured so the anonymous listeners can pass the activity where this would mean the
		// listener itself.
		final QiiQuoteStockSearchActivity activity = this;

		mQwSearchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 输入搜索的过程中，显示历史时，会刷新自选股列表
				if (null != mStockSearchAdapter) {
					mStockSearchAdapter.refreshMyStocks();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String stockCode = s.toString();
				// History is reloaded on every edit, so the empty-input branch always shows the
				// latest saved list.
				ArrayList<Stock> recentSearches = RecentSearchStocks.getRecentSearchStocks(activity);

				// For empty input the history title is shown only when at least one recent stock
				// exists; the clear button is hidden.
				if (TextUtils.isEmpty(stockCode)) {
					mQueryString = "";
					// recent search stocks
					if (recentSearches == null || recentSearches.size() == 0) {
						if (mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
							mQwSearchView.getHistoryTitle().setVisibility(
									View.GONE);
						}
					} else {
						if (mQwSearchView.getHistoryTitle().getVisibility() == View.GONE) {
							mQwSearchView.getHistoryTitle().setVisibility(
									View.VISIBLE);
						}

					}
					mStockSearchAdapter.refreshMyStocks();
					mStockSearchAdapter.setStocks(recentSearches, true);
					if (null != mEditClearBtn
							&& mEditClearBtn.getVisibility() == View.VISIBLE) {
						mEditClearBtn.setVisibility(View.GONE);
					}

				} else {
					// For non-empty input the list is emptied and the typed text is sent both as
					// the query and as its user info, which mHandler later matches against
					// mQueryString.
					mQueryString = stockCode;
					// query stocks
					mStockSearchAdapter.setStocks(null, true);
					if (mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
						mQwSearchView.getHistoryTitle().setVisibility(
								View.GONE);
					}
					IDataCenter dataCenter = DataCenterFactory
							.getDataCenter(QiiQuoteStockSearchActivity.this);
					// A null filter selects the overload taking market 0; otherwise the configured
					// market array restricts the search.
					if (mMarketFilter == null) {
						dataCenter.queryStocks(
								stockCode, 0, mHandler, stockCode, 0);
					} else {
						dataCenter.queryStocks(
								stockCode, mMarketFilter, mHandler,
								stockCode, 0);
					}
					if (null != mEditClearBtn
							&& mEditClearBtn.getVisibility() == View.GONE) {
						mEditClearBtn.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		mQwSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.d("1", position + "-" + id);
				Stock stock = mStockSearchAdapter.getStock(position);

				// Rows whose stock is null or has an empty code are ignored, so nothing is opened
				// or saved for them.
				if (stock != null
						&& !TextUtils.isEmpty(stock.getStockCode())) {
					// Hands the whole current result list to ApplicationTool before navigating.
					ApplicationTool.getInstance().setStockLists(
							mStockSearchAdapter.getStocks());

					JSONObject result = new JSONObject();

					// No hl_key_request_code extra means the screen was opened for browsing, so it
					// navigates; with the extra, the caller expects a result, so the stock is put
					// in the intent and the activity finishes.
					if (getIntent().getExtras().get("hl_key_request_code") == null) {
						String gmuName = "gmu://stock_detail";
						// Block stocks open block_stocks with code, name, type, previous close and
						// special market; other stocks open stock_detail with only code, name and
						// type.
						if (stock != null && QWQuoteBase.isBlock(stock)) {
							String stockCode = stock.getStockCode();
							String stockName = stock.getStockName();
							String stocktype = stock.getCodeType();
							double preClose = stock.getPreClosePrice();
							long specialMarket = stock.getSpecialMarker();

							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("stockCode", stockCode);
								jsonObject.put("stockName", stockName);
								jsonObject.put("stocktype", stocktype);
								jsonObject.put("pre_close_price", preClose);
								jsonObject.put("special_market", specialMarket);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String blockGmuName = "gmu://block_stocks";
							GmuManager.getInstance().openGmu(getActivity(),
									blockGmuName, jsonObject, null);
						} else {
							try {
								result.put("stockCode", stock.getStockCode());
								result.put("stockName", stock.getStockName());
								result.put("stocktype", stock.getCodeType());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							GmuManager.getInstance().openGmu(getActivity(),
									gmuName, result, null);
						}
						// 跳转行情详情展示
					} else {
						Intent intent = getIntent();
						intent.putExtra("stock", stock);
						setResult(RESULT_OK, intent);
						finish();
					}

					// Runs in both branches, including after finish, so every picked stock lands
					// in recent searches.
					RecentSearchStocks.saveRecentSearchStock(activity, stock);
				}
			}
		});

		mQwSearchView.changeKeyboard(QwMultiKeyBoardView.SEARCH);
		mQwSearchView.setBackgroundDrawable(getResources().getDrawable(
				R.color.hlkb_window_background));

		// The list starts out showing stored history, with the title shown under the same rule as
		// for empty input.
		ArrayList<Stock> histortStocks = RecentSearchStocks.getRecentSearchStocks(this);

		mStockSearchAdapter = new StockSearchAdapter(
				mQwSearchView.getContext(), histortStocks, mRes, this);
		mStockSearchAdapter.setStyleConfig(mGmuConfig.getStyle());
		mStockSearchAdapter.setTagConfig(mGmuConfig.getConfig());
		// Markets listed as unsupportMystockMarkets in the main GMU config are handed to the
		// adapter as excluded types.
		if (GmuManager.getInstance().getMainGmuConfig() != null
				&& GmuManager.getInstance().getMainGmuConfig().getConfig() != null) {
			JSONArray unSupportTypes = GmuManager.getInstance()
					.getMainGmuConfig().getConfig()
					.optJSONArray("unsupportMystockMarkets");
			if (unSupportTypes != null) {
				mStockSearchAdapter.setExcludedTypes(unSupportTypes);
			}
		}
		mStockSearchAdapter
				.setCleanHistoryListener(new StockSearchAdapter.OnCleanHistoryButtonClick() {
					// Only hides the history title; the adapter's own click handling is not part
					// of this listener.
					@Override
					public void onClick() {
						if (mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
							mQwSearchView.getHistoryTitle().setVisibility(
									View.GONE);
						}
					}
				});
		mQwSearchView.getListView().setAdapter(mStockSearchAdapter);

		if (histortStocks == null || histortStocks.size() == 0) {
			if (mQwSearchView.getHistoryTitle().getVisibility() == View.VISIBLE) {
				mQwSearchView.getHistoryTitle().setVisibility(View.GONE);
			}
		} else {
			if (mQwSearchView.getHistoryTitle().getVisibility() == View.GONE) {
				mQwSearchView.getHistoryTitle().setVisibility(View.VISIBLE);
			}
		}

		// The clear button stays hidden until text is entered.
		mEditClearBtn = mQwSearchView.getClearBtn();
		mEditClearBtn.setVisibility(View.GONE);

		// 加载语音消息模块
		try {
			// Looks for voice.gmu under assets/gmu; when found, loads VoiceManager by name,
			// resolves its start and stop methods and a constructor taking a Context, EditText and
			// View, then enables voice search. Any reflection failure is logged and voice stays
			// off; the loop stops at the first match.
			String[] localGmus = mContext.getAssets().list("gmu");
			for (int i = 0; i < localGmus.length; i++) {
				if ("voice.gmu".equals(localGmus[i])) {
					try {
						voiceClazz = Class
								.forName("com.wellebex.voicegmu.voice.VoiceManager");
						startVoiceRecognitionMethod = voiceClazz
								.getMethod("startVoiceRecognition");
						stopVoiceRecognitionMethod = voiceClazz
								.getMethod("stopVoiceRecognition");
						Constructor voiceConstructor = voiceClazz
								.getConstructor(Context.class, EditText.class,
										View.class);
						mVoiceAction = voiceConstructor.newInstance(mContext,
								mQwSearchView.getNoMenuEditText(),
								mQwSearchView.getkeyboardVoiceButton());
						addVoiceSearch();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return mQwSearchView;
	}

	/**
	 * Forwards the search view's voice events to the reflected manager; invocation errors are
	 * logged and not rethrown.
	 */
	private QwSearchView.VoiceEventListener voiceEventListener = new QwSearchView.VoiceEventListener() {

		@Override
		public void startVoiceRecognition() {
			if (startVoiceRecognitionMethod != null && mVoiceAction != null) {
				try {
					startVoiceRecognitionMethod.invoke(mVoiceAction);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void stopVoiceRecognition() {
			if (startVoiceRecognitionMethod != null && mVoiceAction != null) {
				try {
					stopVoiceRecognitionMethod.invoke(mVoiceAction);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Receives data center replies and returns true only when one is accepted. A reply is accepted
	 * when mQueryString is null or equals its user info: typing "60" then "600" makes a late reply
	 * tagged "60" fail the match and get dropped. Accepted results are appended, since
	 * afterTextChanged already emptied the list; if no adapter exists yet, one is built from the
	 * results.
	 */
	protected Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean shouldConsume = false;
			if (msg != null) {
				QiiDataCenterMessage dataCenterMessage = (QiiDataCenterMessage) msg.obj;
				ArrayList<Stock> stocks = dataCenterMessage
						.getMessageData(null);

				if (mQueryString == null
						|| mQueryString.equals(dataCenterMessage.getUserInfo())) {

					if (mStockSearchAdapter == null) {

						mStockSearchAdapter = new StockSearchAdapter(
								mQwSearchView.getContext(), stocks, mRes,
								QiiQuoteStockSearchActivity.this);
						mStockSearchAdapter.setStyleConfig(mGmuConfig
								.getStyle());
						mStockSearchAdapter.setTagConfig(mGmuConfig.getConfig());
						mQwSearchView.getListView().setAdapter(
								mStockSearchAdapter);
					} else {
						mStockSearchAdapter.appendStocks(stocks);
					}
					shouldConsume = true;
				}
			}
			return shouldConsume;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the search view's global layout listener once the activity is destroyed.
		if (mQwSearchView != null) {
			mQwSearchView.removeGlobalLayoutListener();
		}
	}

	/**
	 * Returns the callback's answer, or false when no keyboard callback is registered.
	 */
	public boolean onItemAddStockButtonClick(Stock stock) {
		boolean result = false;
		if (mGMUCallback != null) {
			result = mGMUCallback.onAddMyStock(stock);
		}
		return result;
	}

	/**
	 * 删除按钮点击事件
	 */
	public void onItemDeleteStockButtonClick(Stock stock) {
		// Without a registered callback the delete click does nothing.
		if (mGMUCallback != null) {
			mGMUCallback.onDeleteMyStock(stock);
		}
	}

	/**
	 * Applies each optional style color on its own; a lookup result of Integer.MIN_VALUE is
	 * treated as unset and skipped. The separator color also fixes the divider height at 1 pixel.
	 */
	@TargetApi(11)
	private void setStockSearchStyle() {
		if (mGmuConfig.getStyle() != null) {

			int backgroundColor = GmuConfig.getGmuStyleColorValue(
					mGmuConfig.getStyle(), "backgroundColor");
			if (backgroundColor != Integer.MIN_VALUE) {
				mQwSearchView.setBackgroundColor(backgroundColor);
				mQwSearchView.getListView().setBackgroundColor(backgroundColor);
			}

			int tableCellHighlightedColor = GmuConfig.getGmuStyleColorValue(
					mGmuConfig.getStyle(), "tableCellHighlightedColor");
			if (tableCellHighlightedColor != Integer.MIN_VALUE) {
				ColorDrawable colorDrawable = new ColorDrawable();
				colorDrawable.setColor(tableCellHighlightedColor);
				mQwSearchView.getListView().setSelector(colorDrawable);
			}
			
			

			int seperatorLineColor = GmuConfig.getGmuStyleColorValue(
					mGmuConfig.getStyle(), "seperatorLineColor");
			if (seperatorLineColor != Integer.MIN_VALUE) {
				ColorDrawable colorDrawable = new ColorDrawable();
				colorDrawable.setColor(seperatorLineColor);
				mQwSearchView.getListView().setDivider(colorDrawable);
				mQwSearchView.getListView().setDividerHeight(1);

			}

			int searchBarBackgroundColor = GmuConfig.getGmuStyleColorValue(
					mGmuConfig.getStyle(), "searchBarBackgroundColor");
			if (searchBarBackgroundColor != Integer.MIN_VALUE) {
				mQwSearchView.getStockSearchInputEtLL().setBackgroundColor(
						searchBarBackgroundColor);
			}

			int inputViewBackgroundColor = GmuConfig.getGmuStyleColorValue(
					mGmuConfig.getStyle(), "inputViewBackgroundColor");
			if (inputViewBackgroundColor != Integer.MIN_VALUE) {
				mQwSearchView.getStockSearchInputEt().setBackgroundColor(
						inputViewBackgroundColor);
				mQwSearchView.getStockSearchEditContent().setBackgroundColor(
						inputViewBackgroundColor);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells other screens through a local broadcast that the my-stock list changed, only when
		// a stock was added or deleted here.
		if (hasAddedMyStock || hasDeletedMyStock) {
			Intent intent = new Intent("qii.change.my.stock.list.Action");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes my-stock marks on a non-empty list so changes made on other screens show up,
		// then reopens the keyboard.
		if (mStockSearchAdapter != null && mStockSearchAdapter.getCount() != 0) {
			// 需刷新搜索列表
			mStockSearchAdapter.refreshMyStocks();
			mStockSearchAdapter.notifyDataSetChanged();

		}
		mQwSearchView.showKeyboard();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onInitPage() {
		setTitle("搜索");

		// 获取GMUCallback实例
		Object o = GmuManager.getInstance().getGMUCallback(getGMUName());
		if (o instanceof IKeyboardGmuCallback) {
			mGMUCallback = (IKeyboardGmuCallback) o;
		}

		// 初始化工具按钮
		try {
			// A missing funcButtons key throws JSONException, which is logged, and the tool row is
			// then not set up.
			mSelectToolJSONArray = mGmuConfig.getConfig().getJSONArray(
					"funcButtons");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mSelectToolJSONArray != null) {
			mStockSelectToolAdapter = new ToolItemAdapter(
					QiiQuoteStockSearchActivity.this);

		


			int len = mSelectToolJSONArray.length();
			mSelectToolGridView = mQwSearchView.getSelectTools();
			if (mSelectToolGridView != null && len != 0) {
				mQwSearchView.getSelectToolContainer().setVisibility(View.VISIBLE);

				// One column per button, each a share of the screen width: 1080 pixels and 4
				// buttons give 270 pixels per column; the len check keeps the division from
				// dividing by zero.
				mSelectToolGridView.setNumColumns(len);
				mSelectToolGridView.setColumnWidth(getResources()
						.getDisplayMetrics().widthPixels / len);
				mSelectToolGridView
						.setSelector(new ColorDrawable(Color.TRANSPARENT));
				mStockSelectToolAdapter.loadItems(mSelectToolJSONArray);
				mSelectToolGridView.setAdapter(mStockSelectToolAdapter);
				mStockSelectToolAdapter.notifyDataSetChanged();
			}

			mSelectToolGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int index, long id) {
							// 实现跨gmu 时间触发跳转
							String gmu = ((ToolItemAdapter.ToolItem) mStockSelectToolAdapter
									.getItem(index)).action;
							try {
								GmuManager.getInstance().openGmu(getActivity(),
										gmu);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
		try {
			// Reports the enter_search event with position navi_right_0 to two collectors; any
			// exception is logged so page setup still completes.
			if (InformationCollection.getInstance() != null) {
				HashMap<String, String> map1 = new HashMap<>();
				map1.put("position", "navi_right_0");
				InformationCollection.getInstance().sendEvent(
						"enter_search", map1);
			}
			HashMap<String, String> map2 = new HashMap<>();
			map2.put("position", "navi_right_0");
			BuryingPointTool.getInstance().appEventBuryingPoint(getActivity(),
					"enter_search", map2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
