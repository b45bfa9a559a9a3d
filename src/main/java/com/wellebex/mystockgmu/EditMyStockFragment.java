/*
 * Lets the user reorder, pin to top, select and delete entries of the local stock watchlist, and
 * holds a second, initially hidden view that compares that list with the server copy so either
 * side can overwrite the other or the two can be merged. The list comes from a registered
 * IMyStockGMUCallback or, failing that, from the page arguments, and it feeds a DragListAdapter
 * whose selection flags are kept index-aligned with the stocks. Edits set mHasChange so that
 * onPause and onDestroy report the list to the callback or save it through RuntimeConfig as a
 * comma-joined serialized string. Server data arrives through mHandler: a 30002 download fills
 * mCloudStocks with placeholder names, then a realtime request replaces it with named entries.
 * Local broadcasts announce list changes, trigger reloads and carry request timeouts.
 */
package com.wellebex.mystockgmu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.consts.QuoteConstants;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QIINotificationHelper;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotationbase.widget.draglist.DragListAdapter;
import com.wellebex.quotationbase.widget.draglist.QiiDragListView;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地自选股编辑页面
 */
public class EditMyStockFragment extends GMUBaseFragment {

	/** 编辑自选MYSTOCK广播标识 */
	private static final String CHANGE_EDIT_MY_STOCK_LIST = "qii.edit.change.my.stock.list.Action";
	/** 拖拽自选股列表 */
	private QiiDragListView mLocalEditListView;
	/** 与云端合并删除的Layout */
	private LinearLayout deletButtonContainer;
	/**删除自选股Textview*/
	private TextView mDeletetv;
	/** 本地与云端同步的Layout(对比列表) */
	private LinearLayout mCloudSysnLl;
	/** 本地自选股列表 */
	private ArrayList<Stock> mStocks;
	/** 云端自选股列表 */
	private ArrayList<Stock> mCloudStocks;
	/** 网络访问失败通知 */
	private TextView mServerDataEmptyTv;
	/** 全选 */
	private TextView selectAll;
	private QiiQuoteMyStockSimpleAdapter localAdapter;
	/**
	 * Rebuilt from scratch each time cloud data is parsed or the realtime names arrive, then set
	 * on mCoverCloudListView.
	 */
	private QiiQuoteMyStockSimpleAdapter cloudAdapter;
	/** 编辑自选股 对比云端 */
	private ListView mCoverLocalListView, mCoverCloudListView;
	/** 编辑自选股 对比云端按钮 */
	private Button mCoverLocalListBtn, mCoverCloudListBtn, mMergeBtn;
	/**
	 * Set to the host activity in onCreateContentView; used for resources, RuntimeConfig and
	 * dialogs.
	 */
	private Context mContext;
	/**
	 * Built lazily by createDialog and dismissed in onDestroy.
	 */
	private AlertDialog mEditEmptyNoticeDialog;
	/**
	 * Both receivers are registered in onInitPage and unregistered in onDestroy.
	 */
	private QiiEditMyStockBroadcastReceiver mEditMyStockBroadcast;
	private QiiTimeoutBroadcastReceiver mTimeoutBroadcast;
	/**
	 * Adapter of the drag list; its public selected list holds one flag per stock at the same
	 * index, and selectCount tracks how many are set.
	 */
	private DragListAdapter iconAdapter = null;
	// 为true时隐藏删除栏
	private boolean mSync = false;
	// true表示"云端覆盖本地", false表示"本地覆盖云端"
	private boolean sIsCloudCoverLocal = false;
	// 自选股列表是否有变化
	private boolean mHasChange = false;
	// 序列化后的全部自选股
	private String mAllStocksString = "";
	/**
	 * When set, the list is read from this callback and deletions and changes are handed to it
	 * instead of being written to RuntimeConfig.
	 */
	protected IMyStockGMUCallback mGMUCallback = null;

	/**
	 * 云端同步按钮及删除按钮的点击响应
	 */
	private View.OnClickListener cloudOperOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves the three sync buttons and the delete label, told apart by view
			// id.
			int id = v.getId();
			// 覆盖本地自选股表
			if (id == R.id.MyStockEditCoverLocalBtn) {
				cloudCoverLocal();
			}
			// 覆盖云端自选股表
			else if (id == R.id.MyStockEditCoverCloudlBtn) {
				localCoverCloud();
			}
			// 合并两个表
			else if (id == R.id.MyStockEditMergeBtn) {
				mergeCloudAndLocal();
			}
			// 删除自选股
			else if (id == R.id.my_stock_edit_delete) {
				// Nothing to delete without an adapter, its selection flags or any stocks.
				if (iconAdapter == null || iconAdapter.selected == null
						|| mStocks == null || mStocks.size() == 0) {
					return;
				}
				// Resets the selection count and the delete label's text, colour and background
				// before removing, so the bar looks unselected afterwards.
				iconAdapter.selectCount=0;
				mDeletetv.setText(mContext.getResources().getString(
						R.string.hlms_keyboard_delete_bigspace));
				mDeletetv.setTextColor(getResources().getColor(
						R.color.stock_name_color));
				mDeletetv.setBackgroundDrawable(null);
				int normalColor = GmuConfig.getGmuStyleColorValue(mGmuConfig
						.getStyle(), "tableCellBackgroundColor");
				mDeletetv.setBackgroundColor(normalColor);
				int size = iconAdapter.getCount();
				ArrayList<Stock> delStockList = new ArrayList<Stock>();
				// Removes each selected stock together with its flag, keeping both lists aligned;
				// after a removal the scan restarts at 0 unless the removed item was the last one.
				// Example with flags [T,F,T]: index 0 is removed, size becomes 2 and the scan
				// restarts; the old third item is now at index 1, is removed, size becomes 1 and
				// equals i, so the loop ends with one stock left.
				for (int i = 0; i < size; i++) {
					if (iconAdapter.selected.get(i)) {
						delStockList.add(iconAdapter.getStocks().remove(i));
						iconAdapter.selected.remove(i);
						if (i != --size) {
							i = -1;
						}
					}
				}
				// 初始化状态
				iconAdapter.initData();

				// With a callback, only the removed stocks are passed on and mHasChange stays
				// unchanged; otherwise the remaining list is saved here.
				if (mGMUCallback != null) {
					mGMUCallback.delMyStocksData(delStockList);
				} else {
					// A logged-in user saves with the second flag true, anyone else with it false;
					// both save the adapter's list, not the cloud list.
					if (AppConfig.checkLoginAuth(mContext)) {
						saveMyStocks(false, true);
					} else {
						saveMyStocks(false, false);
					}
					// mAllStocksString here is whatever the saveMyStocks call just above produced.
					if (AppConfig.checkLoginAuth(mContext)
							&& mStocks.size() == 0) {
						// 已登录且自选股已清空，弹出提示框
						createDialog(mAllStocksString, false);
					}
					mHasChange = true;
				}

				// The change broadcast is sent only when at least one stock was actually removed.
				if (delStockList.size() > 0) {
					// 自选股改变了，通知
					Intent sIntent = new Intent(
							"qii.change.my.stock.list.Action");
					LocalBroadcastManager.getInstance(getActivity())
							.sendBroadcast(sIntent);
				}
				
				// An emptied list leaves nothing to select, so the delete bar is hidden.
				if(mStocks.size()==0){
					deletButtonContainer.setVisibility(View.GONE);
				}
				
			}
		}
	};
	/**
	 * Filled from resources in loadLocalCloudView and compared with selectAll's current text to
	 * decide which way the select-all toggle goes.
	 */
	public String ALLCONFIRM = "";
	public String ALLCANCEL = "";
	
	/**
	 * Any drag reorder marks the list as changed so it is saved or reported later.
	 */
	DragListAdapter.onExchangeOrderListener exchangeorder=new DragListAdapter.onExchangeOrderListener() {
		
		@Override
		public void onExchangeOrder() {
			mHasChange = true;
			
		}
	};
	
	DragListAdapter.ListViewItemOnTopInterface ontop=new DragListAdapter.ListViewItemOnTopInterface() {
		@Override
		public boolean ontop(int position) {
			// Moves the stock at position to the front of mStocks and moves its selection flag the
			// same way, so flags stay aligned; for example position 2 in [A,B,C] gives [C,A,B].
			if (mLocalEditListView != null && mStocks != null) {
				Stock temp = mStocks.get(position);
				mStocks.remove(position);
				mStocks.add(0, temp);
				boolean tempb = iconAdapter.selected.get(position);
				iconAdapter.selected.remove(position);
				iconAdapter.selected.add(0, tempb);
				iconAdapter.notifyDataSetChanged();
			}
			mHasChange = true;
			// mHasChange is set even when the guard above skipped the move.
			return false;
		}
	};
	/**
	 * 处理编辑自选股界面请求响应结果
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every reply, of either kind, closes the loading dialog first.
			QIINotificationHelper.dismissProgressDialog();
			if (msg.obj == null)
				return false;

			// Reply to the realtime request made at the end of parseMyStocks; it replaces the
			// placeholder cloud list with entries built from code, name and code type.
			if (msg.obj instanceof QiiDataCenterMessage) {// 行情数据
				QiiDataCenterMessage dataMessage = (QiiDataCenterMessage) msg.obj;
				/**
				 * 云端自选股名称为“--”，这里用行情返回的名称补全。
				 */
				ArrayList<Realtime> stockRealtimes = dataMessage.getMessageData(null);
				ArrayList<Stock> cloudList = new ArrayList<Stock>();
				cloudAdapter = new QiiQuoteMyStockSimpleAdapter(mContext,
						getActivity());
				for (Realtime realtime : stockRealtimes) {
					Stock stock = new Stock();
					stock.setStockCode(realtime.getCode());
					stock.setStockName(realtime.getName());
					stock.setCodeType(realtime.getCodeType());
					cloudList.add(stock);
				}

				// mCloudStocks now holds the named list, which the later cover and merge actions
				// use.
				mCloudStocks = cloudList;
				sIsCloudCoverLocal = false;
				cloudAdapter.setDatas(cloudList);
				setListViewTextColor(cloudAdapter);
				cloudAdapter.notifyDataSetChanged();
				mCoverCloudListView.setAdapter(cloudAdapter);
				return true;

			} else if (msg.obj instanceof HttpManager.MessageObj) {// 网络数据
				QIINotificationHelper.dismissProgressDialog();
				HttpManager.MessageObj messageObj = (HttpManager.MessageObj) msg.obj;
				JSONObject retObj = new JSONObject();
				retObj = messageObj.getMessageData(retObj);
				String funcId = "";
				// In this switch, 1024 carries a successful reply and 1025 a network timeout; any
				// exception while reading the reply is printed and the message still counts as
				// handled.
				int msgWhat = msg.what;
				funcId = messageObj.getmFuncID();// 请求标识
				try {
					switch (msgWhat) {
					// 请求成功的标识,处理数据结果
					case 1024:
						// A server error code ends handling with a toast of error_info; no list is
						// changed.
						if (retObj.has("error_no")) {
							GmuUtils.showToast(mContext, retObj
									.getString("error_info"));
							return true;
						}
						// 下载云端自选股
						if (funcId.equals("30002")) {
							mServerDataEmptyTv.setVisibility(View.GONE);
							// These two values are exactly the strings loadCloudMyStocks builds
							// for its flag true and false.
							String download_userInfo_true = "download_mystocks_30002_true";
							String download_userInfo_false = "download_mystocks_30002_false";

							// 用户信息
							String userinfo = messageObj.getUserInfo();
							if (download_userInfo_true.equals(userinfo)
									|| download_userInfo_false.equals(userinfo)) {
								parseMyStocks(retObj, userinfo);
							}
						}
						break;
					// 网络访问超时通知
					case 1025:
						// Shows the text stored under RequestNetworkException in the reply object.
						QIINotificationHelper.showMessage(mContext,(String) retObj.get("RequestNetworkException"));
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			return true;
		}
	});

	/**
	 * 云端自选股覆盖本地
	 */
	protected void cloudCoverLocal() {
		// 先写入本地
		if (!sIsCloudCoverLocal) {
			// Saves mCloudStocks as the local list and broadcasts with param cloudCoverLocal
			// before leaving the page; saveMyStocks returns without writing if the cloud list is
			// empty.
			saveMyStocks(true, false);
			Intent sIntent = new Intent("qii.change.my.stock.list.Action");
			sIntent.putExtra("param", "cloudCoverLocal");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(sIntent);
		}
		mSync = false;
		PageManager.getInstance().back();

	}

	/**
	 * 本地自选股覆盖云端
	 */
	protected void localCoverCloud() {
		// An empty local list would wipe the server copy, so the user is asked first through the
		// confirm dialog in cover-cloud mode.
		if (iconAdapter == null || iconAdapter.getStocks() == null
				|| iconAdapter.getStocks().size() == 0) {
			// 如果自选股列表为空，提示是否同步到云端
			createDialog("", true);
			return;
		}
		// Upload replies go to mHandler; the page navigates back right away without waiting for
		// them.
		ApplicationTool.getInstance().getRuntimeConfig(mContext).uploadMyStocks(mHandler);
		mSync = false;
		PageManager.getInstance().back();
	}

	/**
	 * 合并云端与本地自选股表，保存后返回
	 */
	protected void mergeCloudAndLocal() {
		ArrayList<Stock> mergeList = new ArrayList<Stock>();
		boolean localIsnotnull = false, cloudIsnotnull = false;
		if (mStocks != null && mStocks.size() > 0)
			localIsnotnull = true;
		if (mCloudStocks != null && mCloudStocks.size() > 0)
			cloudIsnotnull = true;
		// Non-empty local and cloud lists are merged; with only local entries the local list is
		// used; with an empty local list the cloud list is taken as is.
		if (localIsnotnull) {
			if (cloudIsnotnull) {
				mergeList.clear();
				mergeList.addAll(mergeTwoList(mStocks, mCloudStocks));
			} else {
				mergeList.clear();
				mergeList.addAll(mStocks);
			}
		} else {
			mergeList.clear();
			mergeList.addAll(mCloudStocks);
		}
		// mCloudStocks must hold the result before saveMyStocks(true, true), because that call
		// saves the cloud list.
		mCloudStocks.clear();
		mCloudStocks.addAll(mergeList);
		// Creates the adapter if the list was never loaded, so the merged list can be set on it.
		if (iconAdapter == null) {
			iconAdapter = new DragListAdapter(getActivity(), mStocks,mDeletetv, selectAll,mGmuConfig);
			iconAdapter.setOntopItem(ontop);
			iconAdapter.setOnExchangeOrderListener(exchangeorder);
		}
		
		iconAdapter.setStocks(mergeList);
		if (mStocks != null)
			mStocks.clear();
		else
			mStocks = new ArrayList<Stock>();
		mStocks.addAll(mergeList);
		// Saves the merged list with both flags true and broadcasts param merge before going back.
		saveMyStocks(true, true);
		Intent sIntent = new Intent("qii.change.my.stock.list.Action");
		sIntent.putExtra("param", "merge");
		sendBroadcast(sIntent);
		PageManager.getInstance().back();

	}

	/**
	 * Joins the two lists, dropping repeats by stock code; local entries come first and the first
	 * occurrence wins, so local [A,B] and cloud [B,C] give [A,B,C] with the local B object kept.
	 * Repeats inside one list are dropped as well.
	 */
	private ArrayList<Stock> mergeTwoList(ArrayList<Stock> local,
			ArrayList<Stock> cloud) {
		ArrayList<Stock> mergeList = new ArrayList<Stock>();
		HashMap<String, Stock> mergeMap = new HashMap<String, Stock>();
		if (mergeMap != null) {
			for (Stock sStock : local) {
				String key = sStock.getStockCode();
				if (!mergeMap.containsKey(key)) {
					mergeMap.put(key, sStock);
					mergeList.add(sStock);
				}
			}
			for (Stock sStock : cloud) {
				String key = sStock.getStockCode();
				if (!mergeMap.containsKey(key)) {
					mergeMap.put(key, sStock);
					mergeList.add(sStock);
				}
			}
		}
		return mergeList;
	}

	/***
	 * 加载自选股Local And Cloud View
	 */
	private void loadLocalCloudView() {
		// The labels are read once here and compared with selectAll's text on every click.
		ALLCONFIRM=getActivity().getResources().getString(R.string.hlms_selectall);
		ALLCANCEL=getActivity().getResources().getString(R.string.hlms_allcancel); 
		// 云端同步自选股界面
		mCoverLocalListView = (ListView) findViewById(R.id.MyStockEditCoverLocalList);
		mCoverLocalListBtn = (Button) findViewById(R.id.MyStockEditCoverLocalBtn);
		mCoverCloudListView = (ListView) findViewById(R.id.MyStockEditCoverCloudList);
		mCoverCloudListBtn = (Button) findViewById(R.id.MyStockEditCoverCloudlBtn);
		mMergeBtn = (Button) findViewById(R.id.MyStockEditMergeBtn);
		mServerDataEmptyTv = (TextView) findViewById(R.id.MyStockEditServerEmptyTv);
		deletButtonContainer = (LinearLayout) findViewById(R.id.deletButtonContainer);
		mDeletetv = (TextView) findViewById(R.id.my_stock_edit_delete);
		selectAll = (TextView) findViewById(R.id.selectall);
		// A missing style colour falls back to whatever getGmuStyleColorValue returns; the
		// select-all label gets a pressed-state selector built from the normal and highlighted
		// cell colours.
		int normalColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellBackgroundColor");
		int selectedBackgroundColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
		selectAll.setBackgroundDrawable(GmuUtils.createSelector(normalColor, selectedBackgroundColor));
		mDeletetv.setBackgroundColor(normalColor);
		selectAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iconAdapter == null
						|| iconAdapter.selected.size()<=0)
					return;
				// The label text decides the direction: select-all sets every flag and the count
				// to the list size, cancel clears them all and the count to 0, and any other text
				// does nothing.
				if (selectAll.getText().toString().equals(ALLCONFIRM)) {
					for(int i=0;i<iconAdapter.selected.size();i++)
					iconAdapter.selected.set(i, true);
					iconAdapter.selectCount=iconAdapter.selected.size();
					iconAdapter.notifyDataSetChanged();
					mDeletetv.setTextColor(getResources().getColor(R.color.hlms_red));
					// With three stocks, the delete label turns red and reads the delete text
					// followed by "(3)".
					mDeletetv.setText(getActivity().getResources().getString(R.string.hlms_keyboard_delete_bigspace) + "(" + iconAdapter.selected.size()
							+ ")");
					selectAll.setText(ALLCANCEL);
				} else if (selectAll.getText().toString().equals(ALLCANCEL)) {
					for(int i=0;i<iconAdapter.selected.size();i++)
						iconAdapter.selected.set(i, false);
					iconAdapter.selectCount=0;
					iconAdapter.notifyDataSetChanged();
					mDeletetv.setTextColor(getResources().getColor(R.color.stock_name_color));
					mDeletetv.setText(getActivity().getResources().getString(R.string.hlms_keyboard_delete_bigspace));
					selectAll.setText(ALLCONFIRM);
				}

			}
		});
		mCoverLocalListBtn.setOnClickListener(cloudOperOnClickListener);
		mCoverCloudListBtn.setOnClickListener(cloudOperOnClickListener);
		mMergeBtn.setOnClickListener(cloudOperOnClickListener);
		mDeletetv.setOnClickListener(cloudOperOnClickListener);

	}

	/**
	 * 加载皮肤
	 */
	private void loadTheme() {
		// 添加主题           
			int bgcolor = mGmuConfig.getStyleColor("backgroundColor");
		// Integer.MIN_VALUE from getStyleColor means no style value, so the default colours are
		// kept.
		if(bgcolor!=Integer.MIN_VALUE){
			mCoverCloudListView.setBackgroundColor(bgcolor);
			mLocalEditListView.setBackgroundColor(bgcolor);
			mCoverLocalListView.setBackgroundColor(bgcolor);
			mCloudSysnLl.setBackgroundColor(bgcolor);
			LinearLayout title = (LinearLayout) findViewById(R.id.edit_mystock_title);
			int tabbgcolor = mGmuConfig.getStyleColor("backgroundColor");
			if(title!=null && tabbgcolor!=Integer.MIN_VALUE)
				title.setBackgroundColor(tabbgcolor);
		}

		int textcolor = mGmuConfig.getStyleColor("tabViewTextColor");
		if (textcolor!= Integer.MIN_VALUE) {
			mServerDataEmptyTv.setTextColor(textcolor);
			TextView name = (TextView) findViewById(R.id.edit_mystock_title_name);
			if (name != null)
				name.setTextColor(textcolor);
			TextView top = (TextView) findViewById(R.id.edit_mystock_title_totop);
			if (top != null)
				top.setTextColor(textcolor);
			TextView drag = (TextView) findViewById(R.id.edit_mystock_title_drag);
			if (drag != null)
				drag.setTextColor(textcolor);
		}
	}

	public static String getGMUName() {
		return "mystock";
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// mContext must be set here because later setup and the handler use it.
		mContext = getActivity();
		View view = View.inflate(inflater.getContext(), R.layout.hlms_activity_qii_quote_mystock_edit_main, null);
		// Kept so editRefresh can read the hasstocknamelist array when no callback supplies the
		// data.
		mArguments = bundle;
		return view;
	}

	private Bundle mArguments;

	@Override
	protected void onInitPage() {
		// Looked up under the same name getGMUName returns; any other object type leaves
		// mGMUCallback null, which selects the local-config path everywhere.
		Object object = GmuManager.getInstance().getGMUCallback("mystock");
		if(object instanceof IMyStockGMUCallback) {
			mGMUCallback = (IMyStockGMUCallback) object;
		}

		register();
		timeOutRegister();
		// Making the stub visible inflates its layout before the list and sync views below are
		// looked up.
		ViewStub viewstub = (ViewStub) findViewById(R.id.myStocksViewStub);
		viewstub.setVisibility(View.VISIBLE);
		mLocalEditListView = (QiiDragListView) findViewById(R.id.MyStockEditList);
		mCloudSysnLl = (LinearLayout) findViewById(R.id.MyStockEditLocalCloudMainLL);
		// Views must be found before the theme is applied, and the delete and select-all labels
		// must exist before editRefresh passes them into the adapter.
		loadLocalCloudView();
		loadTheme();
		editRefresh();
		mLocalEditListView.setVisibility(View.VISIBLE);
		// The page opens in edit mode with the sync comparison view hidden and the delete bar
		// shown.
		mCloudSysnLl.setVisibility(View.GONE);
		View divv=findViewById(R.id.qii_quote_bar_bottomLine);
		if(divv!=null)
			divv.setVisibility(View.VISIBLE);
		if(deletButtonContainer!=null)
			deletButtonContainer.setVisibility(View.VISIBLE);
		mSync = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle("编辑自选");
		// The delete bar is hidden in sync mode or when there is nothing to delete.
		if (mSync)
			deletButtonContainer.setVisibility(View.GONE);
		else if(mStocks==null || mStocks.size()==0)
			deletButtonContainer.setVisibility(View.GONE);
		else deletButtonContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unsaved edits are announced and saved or reported here, using the cloud list only when
		// sIsCloudCoverLocal is true.
		if (mHasChange)
			{if(sIsCloudCoverLocal)
				notifiyMyStockChange(true);
			else notifiyMyStockChange(false);}
	}

	private void loadListView(String[] myStocks) {
		loadMyStock(myStocks);
		// Each load creates a fresh adapter over the new mStocks, so earlier selection flags are
		// dropped.
		iconAdapter = new DragListAdapter(getActivity(), mStocks, mDeletetv, selectAll,mGmuConfig);
		mLocalEditListView.setAdapter(iconAdapter);
		iconAdapter.setOntopItem(ontop);
		iconAdapter.setOnExchangeOrderListener(exchangeorder);
	}

	/**
	 * 加载本地数据
	 */
	public void loadMyStock(String[] myStocks) {
		ArrayList<Stock> dStocks = new ArrayList<Stock>();
		Stock stock;
		if (myStocks != null && myStocks.length > 0) {
			for (int i = 0; i < myStocks.length; i++) {
				String temp=myStocks[i];
				// Empty entries and the literal "null-" are skipped, as are entries the parser
				// cannot turn into a Stock.
				if(TextUtils.isEmpty(temp) || "null-".equals(temp))
					continue;
				stock = QWQuoteBase.parserStockHasName(myStocks[i]);
				if (stock == null)
					continue;
				dStocks.add(stock);
			}
			// mStocks is replaced, never merged, and becomes an empty list when the input is null
			// or empty.
			mStocks = dStocks;
		} else {// 本地没有自选股
			mStocks = new ArrayList<Stock>();
		}
	}

	/**
	 * 当自选股变化时，通知
	 */
	private void notifiyMyStockChange(boolean sync) {
		// 自选股改变了，通知
		Intent sIntent = new Intent("qii.change.my.stock.list.Action");
		sIntent.putExtra("param", "normal");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
				sIntent);
		// Sends the normal change broadcast first, then hands the adapter's list to the callback
		// or saves it; with neither adapter nor callback a save still runs, and saveMyStocks
		// handles the missing adapter.
		if (iconAdapter!=null) {
			if (mGMUCallback != null) {
				mGMUCallback.onMyStocksListChange(iconAdapter.getStocks());
			} 
			else
				saveMyStocks(sync, false); // 添加到配置中
		} else if (mGMUCallback == null) {
			saveMyStocks(sync, false); // 添加到配置中
		}
	}

	/**
	 * 将所有的股票保存到本地
	 */
	private void saveMyStocks(boolean sync, boolean all) {

		RuntimeConfig runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(mContext);
		// The field is cleared on every call, so after returning it holds only what this call
		// built.
		mAllStocksString = "";
		ArrayList<Stock> stocks=null;
		// The sync path uses mCloudStocks and writes nothing when it is null or empty.
		if (sync) {// 使用云端列表
			if (mCloudStocks == null || mCloudStocks.size() == 0)
				return;
			stocks = mCloudStocks;
		} else {
			// Without an adapter an empty list is stored and the method ends.
			if (iconAdapter == null) {
				runtimeConfig.saveMyStock(mAllStocksString, false);
				return;
			}
			stocks = iconAdapter.getStocks();
		}
		
		if (stocks != null && stocks.size() > 0) {
			for (Stock stock : stocks) {
				// Entries are joined with commas in list order; two stocks give "s1,s2" where each
				// part is the output of QWQuoteBase.serializeStock.
				if (mAllStocksString.length() > 0) {
					mAllStocksString = mAllStocksString + ","
							+ QWQuoteBase.serializeStock(stock);
				} else {
					mAllStocksString = QWQuoteBase.serializeStock(stock);
				}
			}
		}
		// An empty result goes to saveMyStocksToConfig, skipping saveMyStock and its second flag.
		if(mAllStocksString.equals("")){
			runtimeConfig.saveMyStocksToConfig(mAllStocksString);
		}else
		runtimeConfig.saveMyStock(mAllStocksString, all);
	}

	/**
	 * 加载服务端自选股数据
	 * @param overide 是否是覆盖本地的自选股
	 */
	public void loadCloudMyStocks(boolean overide) {

		// 设置请求参数
		JSONObject requestParameterObj = new JSONObject();
		try {
			// A failure to add hsid is only printed; the request is still sent.
			requestParameterObj.put("hsid", AppConfig.getHsid());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 开始加载loading页面
		QIINotificationHelper.showProgressDilalog(getActivity(), null, false);
		// The tag string built here carries the overide flag that mHandler checks before parsing;
		// the loading dialog is closed in mHandler.
		HttpManager.asyncPost(getActivity(),"download_mystocks_30002_"
						+ Boolean.toString(overide), "30002",
						requestParameterObj, mHandler, null);

	}

	/**
	 * 解析服务器发来的自选股列表
	 * 
	 * @param obj
	 * @param userinfo
	 */
	private void parseMyStocks(JSONObject obj, Object userinfo) {
		try {
			JSONArray aStockList = obj.getJSONObject("data").getJSONArray(
					"mystocks");
			int len = aStockList.length();
			// Indexed by position in the JSON array, so slots of entries skipped for an empty code
			// stay null.
			Stock[] stocks = new Stock[len];
			ArrayList<Stock> cloudList = new ArrayList<Stock>();
			cloudAdapter = new QiiQuoteMyStockSimpleAdapter(mContext,
					getActivity());
			for (int i = 0; i < len; i++) {
				JSONObject astock = aStockList.getJSONObject(i);
				Stock stock = new Stock(astock.getString("stock_code"),
						astock.getString("stock_type"));
				// The name "--" is a placeholder until the realtime reply supplies real names.
				stock.setStockName("--");
				String stockCode = stock.getStockCode();
				if (TextUtils.isEmpty(stockCode))
					continue;
				cloudList.add(stock);
				stocks[i] = stock;
			}
			mCloudStocks = cloudList;
			cloudAdapter.setDatas(cloudList);
			setListViewTextColor(cloudAdapter);
			cloudAdapter.notifyDataSetChanged();
			mCoverCloudListView.setAdapter(cloudAdapter);
			IDataCenter dataCenter = DataCenterFactory.getDataCenter(mContext);
			// The reply comes back to mHandler as a QiiDataCenterMessage, which rebuilds the cloud
			// list with names.
			dataCenter.loadListRealtime(stocks, mHandler, "getStockNames");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void setListViewTextColor(QiiQuoteMyStockSimpleAdapter adapter) {
		if (adapter != null) {
			int stockColor = mGmuConfig.getStyleColor("stockNameColor");
			int stockcodeColor = mGmuConfig.getStyleColor("stockCodeColor");
			// Name and code get the same colour: the name colour when it is set, the code colour
			// when only that one is set, and nothing changes when neither is set.
			if (stockColor == Integer.MIN_VALUE && stockcodeColor==Integer.MIN_VALUE)
				return;
			if (stockColor == Integer.MIN_VALUE)
				adapter.setTextColor(stockcodeColor,stockcodeColor);
			else if (stockcodeColor == Integer.MIN_VALUE){
				adapter.setTextColor(stockColor,stockColor);
			}else adapter.setTextColor(stockColor,stockColor);
		}
	}

	@Override
	public void onDestroy() {
		try{
			// Unregistering failures are printed and do not stop the rest of the teardown.
			if(mEditMyStockBroadcast!=null)
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mEditMyStockBroadcast);
			if(mTimeoutBroadcast!=null)
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTimeoutBroadcast);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Without a callback, outstanding edits are saved once more with the second flag true.
		if(mHasChange && mGMUCallback==null)
			saveMyStocks(false,true);
		// A dialog left open would outlive the fragment, so it is dismissed and the reference
		// dropped.
		if(mEditEmptyNoticeDialog!=null&&mEditEmptyNoticeDialog.isShowing())
		{
			mEditEmptyNoticeDialog.dismiss();
			mEditEmptyNoticeDialog=null;
		}
		super.onDestroy();
	}

	/**
	 * 编辑自选股广播接收类
	 */
	public class QiiEditMyStockBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent bIntent) {
			// The action is compared ignoring case; a match reloads the list through editRefresh.
			if (bIntent.getAction().equalsIgnoreCase(
					CHANGE_EDIT_MY_STOCK_LIST)) {
				// 更新列表数据
				editRefresh();

			}
		}
	}

	/**
	 * 注册广播接受者
	 */
	private void register() {
		if (mEditMyStockBroadcast == null)
			mEditMyStockBroadcast = new QiiEditMyStockBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(CHANGE_EDIT_MY_STOCK_LIST);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mEditMyStockBroadcast, filter);

	}
	
	/**
	 * Uses the callback's data when a callback exists, else the hasstocknamelist argument; when
	 * neither gives a non-empty array, the current mStocks and adapter stay as they are.
	 */
	public void editRefresh(){
		String[] myStocks = null;
		if(mGMUCallback != null) {
			myStocks = mGMUCallback.getMyStocksData();
		} else {
			if(mArguments != null) {
				String[] tmp = mArguments.getStringArray("hasstocknamelist");
				if(tmp != null && tmp.length != 0) {
					myStocks = tmp;
				}
			}
			
		}
		// Only a non-empty source rebuilds the list; the delete button colours below are applied
		// to whatever adapter exists.
		if(myStocks != null && myStocks.length != 0)
			loadListView(myStocks);
		
		int normalColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellBackgroundColor");
		int selectedBackgroundColor = GmuConfig.getGmuStyleColorValue(mGmuConfig.getStyle(), "tableCellHighlightedColor");
		if (iconAdapter != null) {
			iconAdapter.setDeleteBtnSelectColor(normalColor,selectedBackgroundColor);
			
		}
	}
	
	/**
	 * 请求超时广播接收类
	 */
	public class QiiTimeoutBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Separate from the fragment's mContext; reset to the received context on each broadcast.
		 */
		private Context mContext;

		@Override
		public void onReceive(Context context, Intent intent) {
			this.mContext = context;
			// The action is compared ignoring case; anything other than the two handled actions is
			// ignored.
			if (intent.getAction().equalsIgnoreCase(
					QuoteConstants.REQUEST_ACTIONS)) {
				requestOutTimeDo();
			} else if (intent.getAction().equalsIgnoreCase(
					QuoteConstants.RESET_ACTIONS)) {
				reloadRequest();
			}

		}

		private void requestOutTimeDo() {
			QIINotificationHelper.dismissProgressDialog();
			mServerDataEmptyTv.setVisibility(View.VISIBLE);
			
		}
		private void reloadRequest() {
			// Reloads the server list with the overide flag false.
			loadCloudMyStocks(false);//查询自选
		}
	}

	/**
	 * 注册广播接受者
	 */
	private void timeOutRegister() {
		if (mTimeoutBroadcast == null)
			mTimeoutBroadcast = new QiiTimeoutBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// Only this action is registered for the timeout receiver.
		filter.addAction("Qii.Request.OutTime.Action");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mTimeoutBroadcast, filter);

	}
	
	
	/**
	 * 创建操作提示框
	 */
	private void createDialog(final String allcode, final boolean iscovercloud) {
		final RuntimeConfig runtimeconfig=ApplicationTool.getInstance().getRuntimeConfig(mContext);
		// The view and both listeners are built on the first call only, so later calls show the
		// same dialog with the allcode and iscovercloud values of that first call.
		if (mEditEmptyNoticeDialog == null) {
			View dialog = View.inflate(mContext, R.layout.hlms_qii_edit_empty_notic_dialog, null);
			
	        TextView info = (TextView) dialog.findViewById(R.id.edit_infotip);
	        TextView info2=(TextView) dialog.findViewById(R.id.edit_infotip2);
	        TextView	cancle = (TextView) dialog.findViewById(R.id.cancel_btn);
			TextView	todo = (TextView) dialog.findViewById(R.id.todo_btn);

			if(info!=null)
				info.setText("同步自选至云端");
			if(info2!=null)
				info2.setText("本地自选股为空，如果同步至云端，云端自选股列表将丢失，是否继续？");
			AlertDialog.Builder sStockDlg = new AlertDialog.Builder(mContext);
			mEditEmptyNoticeDialog = sStockDlg.show();
			mEditEmptyNoticeDialog.setContentView(dialog);
			mEditEmptyNoticeDialog.setCanceledOnTouchOutside(false);
			cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSync = false;
					// Cancel in the non-cover mode stores allcode through saveMyStocksToConfig; in
					// both modes the page navigates back.
					if(!iscovercloud)
						runtimeconfig.saveMyStocksToConfig(allcode);
					PageManager.getInstance().back();
					
				}
			});

			todo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirm in cover-cloud mode uploads with replies to mHandler and broadcasts
					// param localCoverCloud; otherwise allcode is saved with the second flag true.
					if(iscovercloud){
						ApplicationTool.getInstance().getRuntimeConfig(mContext).uploadMyStocks(mHandler);
						Intent sIntent = new Intent("qii.change.my.stock.list.Action");
						sIntent.putExtra("param", "localCoverCloud");
						LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sIntent);
					}else{
						runtimeconfig.saveMyStock(allcode, true);
					}
					mSync = false;
					PageManager.getInstance().back();
				}
			});
		}
		
		if (mEditEmptyNoticeDialog != null) {
			mEditEmptyNoticeDialog.show();
		}
	}
	
	/**
	 * 当当前fragment为显示状态时
	 * 
	 */
	 @Override
	 public void onVisible()
	 {
		 super.onVisible();
		 // The header's second right-hand button is hidden each time this page becomes visible.
		 getHeader().getRightBtn2().setVisibility(View.GONE);
	 }
}
