package com.wellebex.stockdetailgmu.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.InScorllViewListView;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.adapter.QuoteNewUSInfoListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/*
 *
 	股票详情通讯产品控件类
 	此类对基于通讯产品的股票详情页面控件的业务逻辑进行代码编写或封装控制，如果需要扩展
 	股票详情控件用户可通过继承此类实现自己所需要的业务逻辑
 *
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity implements 
			QwKlineView.IKlineEvent,
		QWTimer.ITimerCallback ,XScrollView.IXScrollViewListener,
		QwTrendViewTouchable.ISwitchtoLandscape,Qw5DayTrendViewTouchable.ISwitchtoLandscape,QwKlineView.ISwitchtoLandscape,
		QiiFundNetWorthWidget.ISwitchtoLandscape
{
	enum StockInfoType{
		Default,   
		F10,       
		Url,       
		None       
	}
	protected Stock mStock;                  
	protected Context mContext;
	protected IDataCenter mDataCenter;
	protected ImageView mDetailDiv3;
	protected ImageView mDetailDivbig2;
	protected TextView mStockF10InfoView;   
	protected QwScrollNavigateView mScrollNavigateView; 
	protected QiiStockInfoMeansWidget mStockMeansWidget;  
	protected QiiStockInfoFinalsWidget mStockFinalWidget;   
	protected StockInfoType mStockInfoType = StockInfoType.Default;     
	protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;     
	private JSONObject mGmuStyleObj;                             
	private boolean mCanShowCustomStockInfoContent = false;       
	private String[] mCustomStockInfoContent = null;                
	private Boolean  isUseCustomTabMenuStyle = false;    
	private Boolean  isUseCustomTabMenuColor = false;
	private String   customTabMenuColorValue = "#000000";	
	private String   customTabMenuColorValue2 = "#000000";	
	protected View	 mCommonLoadingMoreUpLine;				
	protected TextView mCommonLoadingMoreTV;
	private int percentwin = 0;
	private  String  buy_cnt="";
	protected ListView mInfoListView;  
	protected LinearLayout mRefreshLoadingPb;  
	private SharedPreferences sharedPreferences;
	private String dates[];
	SharedPreferences.Editor editor;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	private QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new QwScrollNavigateView.CommonColumnHeaderListener() {
		@Override
		public void loadData(String value) {
			QiiQuoteStockActivity.this.performFirstClick(value);
		}
	};


	/**
	 * 解析美股公司资料并填充到视图
	 */
	private void parserUSStockCompanyInfo(JSONObject result)
	{
		if (result != null)
		{
			if(usinfo_2_viewstub != null && result.has("data"))
			{
				String list_date = "";
				String secu_category = "";
				String listed_sector = "";
				String chi_name = "";
				String introduction = "";
				String country = "";
				String secu_market = "";
				try {
					String index=QWQuoteBase.getDisplayCode(mStock);
					// The company record is keyed by the display code of mStock. If that key is
					// missing, getJSONObject throws and no field is shown.
					JSONObject content = result.getJSONObject("data").getJSONObject(index);
					if(content != null)
					{
						if(content.has("list_date"))
						{
							// Only the first 10 characters of list_date are kept, so a value
							// shorter than 10 throws. The exception is caught below, which leaves
							// every field after it unfilled.
							list_date = content.getString("list_date").substring(0, 10);
						}							
						if(content.has("secu_category"))
							secu_category = content.getString("secu_category");
						if(content.has("listed_sector"))
							listed_sector = content.getString("listed_sector");
						if(content.has("chi_name"))
							chi_name = content.getString("chi_name");
						if(content.has("introduction"))
							introduction = content.getString("introduction");
						if(content.has("country"))
							country = content.getString("country");
						if(content.has("secu_market"))
							secu_market = content.getString("secu_market");
						//上市日期
						TextView shangshiriqi = (TextView) usinfo_2_viewstub.findViewById(R.id.shangshidate_value);
						// The date is cut at the first space, in case the 10-character prefix
						// still holds a time part.
						if(list_date.contains(" ")){
							String date=list_date.split(" ")[0];
							shangshiriqi.setText(date);
						}else shangshiriqi.setText(list_date);
						//证券类型
						TextView zhengquanleibie = (TextView) usinfo_2_viewstub.findViewById(R.id.zhengquanleixing_value);
						zhengquanleibie.setText(secu_category);
						//上市板块
						TextView shangshibankuai = (TextView) usinfo_2_viewstub.findViewById(R.id.shangshibankuai_value);
						shangshibankuai.setText(listed_sector);
						//公司中文名字
						TextView companychiname = (TextView) usinfo_2_viewstub.findViewById(R.id.company_name_value1);
						// When there is no Chinese name, the stock name is shown instead.
						if(TextUtils.isEmpty(chi_name))
						{
							chi_name = mStock.getStockName();
						}
						companychiname.setText(chi_name);
						//公司简介
						TextView gongsijianjie = (TextView) usinfo_2_viewstub.findViewById(R.id.company_intruduce_value);
						gongsijianjie.setText(introduction);
						//国家
						TextView countrytxt = (TextView) usinfo_2_viewstub.findViewById(R.id.country_value);
						countrytxt.setText(country);
						//交易市场
						TextView jiaoyishichang = (TextView) usinfo_2_viewstub.findViewById(R.id.jiaoyishichang_value);
						jiaoyishichang.setText(secu_market);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Fills the three financial tables (profit, cash flow, balance sheet) from the parsed entries.
	 * Each entry's "kind" selects its table, and the name array gives the row labels.
	 */
	private void parserUSStockFinance(JSONObject result)
	{
		ArrayList<HashMap<String,String>> datas = mDataCenter.parserUSStockCompanyFinace(mStock,result);
		String[] lirun_names={"总收入","毛利","营业利润","税前利润","营业净利润","净利润"};
		String[] xianjinliuliang_names={"经营性现金流量净额","投资性现金流量净额","筹资性现金流量净额","现金及现金等价物净增加额"};
		String[] zichanfuzhai_names={"现金","流动资产","资产总计","流动负债","长期负债","负债总计","所有者权益"};
		if(datas != null && datas.size() != 0)
		{
			if(usinfo_1_viewstub != null)
			{
				for(int i=0;i<datas.size();i++)
				{
					String kind = datas.get(i).get("kind");
					// A null "kind" in any entry would throw here, because nothing around this
					// call catches it.
					if(kind.equals("lirun"))
					{
						TextView enddate = (TextView) usinfo_1_viewstub.findViewById(R.id.title2);
						enddate.setText(datas.get(i).get("endDate"));
						InScorllViewListView lirunlist = (InScorllViewListView)usinfo_1_viewstub.findViewById(R.id.lirunbiao_list);
						QuoteNewUSInfoListAdapter adapter = new QuoteNewUSInfoListAdapter(mContext,datas.get(i),lirun_names);
						lirunlist.setAdapter(adapter);
					}
					else if(kind.equals("xianjinliuliang"))
					{
						TextView enddate = (TextView) usinfo_1_viewstub.findViewById(R.id.title4);
						enddate.setText(datas.get(i).get("endDate"));
						InScorllViewListView xianjin = (InScorllViewListView)usinfo_1_viewstub.findViewById(R.id.xianjinliuliang_list);
						QuoteNewUSInfoListAdapter adapter = new QuoteNewUSInfoListAdapter(mContext,datas.get(i),xianjinliuliang_names);
						xianjin.setAdapter(adapter);
					}
					else if(kind.equals("zichanfuzhai"))
					{
						TextView enddate = (TextView) usinfo_1_viewstub.findViewById(R.id.title6);
						enddate.setText(datas.get(i).get("endDate"));
						InScorllViewListView zichan = (InScorllViewListView)usinfo_1_viewstub.findViewById(R.id.zichanfuzhaibiao_list);
						QuoteNewUSInfoListAdapter adapter = new QuoteNewUSInfoListAdapter(mContext,datas.get(i),zichanfuzhai_names);
						zichan.setAdapter(adapter);
					}
				}
			}								
		}
	}

	

	/**
	 * 显示股票详情信息视图
	 */
	private void showStockInfoWidget()
	{
		HashMap<String, Object> tempMap = QWQuoteBase.getOtherStockTypeResult(mStock);
		boolean type = false;
		if(tempMap != null){
			// These casts assume that a non-null map always carries a Boolean "type" and an
			// Integer "flag". A missing key would throw.
			type = (Boolean)tempMap.get("type");
			int flag=(Integer) tempMap.get("flag");
		}
		if(mStockInfoType == StockInfoType.Default){
			if(!QWQuoteBase.isIndex(mStock)){
				if(type){
					View xscroller_empty = findViewById(R.id.xscrollerview_empty);
					if(xscroller_empty != null){
						xscroller_empty.setVisibility(View.GONE);
					}
				}else{
					LinearLayout temp = (LinearLayout)findViewById(R.id.qii_stock_info_stub);
					temp.setVisibility(View.VISIBLE);
				}
			}
		}else{
			LinearLayout temp = (LinearLayout)findViewById(R.id.qii_stock_info_stub);
			temp.setVisibility(View.GONE);	
		}

		// Integer.MIN_VALUE marks "no configured color", so the resource default is used instead.
		int bgcolor = Integer.MIN_VALUE;
		if(mGmuConfig != null)
		{
			bgcolor = mGmuConfig.getStyleColor("backgroundColor");   //获取背景颜色
		}
		if(bgcolor == Integer.MIN_VALUE) 
		{
			bgcolor = getResources().getColor(R.color.hlsdg_common_hsv_bg);
		}		

		mScrollNavigateView = (QwScrollNavigateView)findViewById(R.id.StockNavigageView);	

		if(isUseCustomTabMenuStyle){
			mScrollNavigateView.setCustomTabMenuStyleEffectiv(true);
			if(isUseCustomTabMenuColor){
				mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue);
			}else{
				mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue2);
			}
		}else{
			mScrollNavigateView.setCustomTabMenuColorValue(customTabMenuColorValue2);
		}
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(GmuUtils.dip2px(this.mContext,14));
		// The rounded tab background always uses customTabMenuColorValue2, even when a custom menu
		// color is in use.
		gradientDrawable.setColor(Color.parseColor(customTabMenuColorValue2));
		mScrollNavigateView.setGradientDrawable(gradientDrawable);
		mScrollNavigateView.resetBigPic();
		mScrollNavigateView.setBackgroundColor(bgcolor);
		mScrollNavigateView.setScroll(false); 
		mScrollNavigateView.setMaxItemOneLine(5,true);//每行最多5个Item
		mScrollNavigateView.setType("StockInfo"); 
		if(mStockInfoType == StockInfoType.F10)    
		{		
			mStockF10InfoView = (TextView)findViewById(R.id.qii_stock_f10info_tv);
			loadF10StockInfoTitleList();
			loadF10StockInfo(0);
		}
		// 是否显示个股详情
		else if(mStockInfoType == StockInfoType.Url)  
		{       
			if(mCanShowCustomStockInfoContent)
			{
				ArrayList<RankHeader> list = getCustomStockInfoColumnHeaderList(mGmuQuoteStockInfoViewJsonObject);
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.VISIBLE);
				}
				mScrollNavigateView.setColumnHeader(list);
				mScrollNavigateView.buildScrollNavigateView();
				mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
				if(mCustomStockInfoContent != null && mCustomStockInfoContent.length > 0)
				{
					// Only the first custom content entry is shown at first, and only when the
					// array is non-empty.
					showCustomStockInfo(mCustomStockInfoContent[0]);
				}
			}
			else{
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.GONE);
				}
			}
		}
		else if(mStockInfoType == StockInfoType.Default) 
		{
			ArrayList<RankHeader> list = getStockInfoColumnHeaderList(null);
			// If the only tab is the index info tab, the navigator and its divider are hidden.
			// buildScrollNavigateView still runs afterwards.
			if(list.size() == 1 && list.get(0).name.equals(getString(R.string.hlsdg_qii_quote_index_info)))
			{
				mScrollNavigateView.setVisibility(View.GONE);
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.GONE);
				}
			}
			else
			{
				mScrollNavigateView.setColumnHeader(list);
				if(mDetailDiv3 != null){
					mDetailDiv3.setVisibility(View.VISIBLE);
				}
			}
			mScrollNavigateView.buildScrollNavigateView(); 
			mScrollNavigateView.setCommonColumnHeaderListener(commonColumnHeaderListener);
		}
		else if(mStockInfoType == StockInfoType.None) 
		{
			mScrollNavigateView.setVisibility(View.GONE); 


			if(mDetailDivbig2 != null){
				mDetailDivbig2.setVisibility(View.GONE); 
			}
			if(mDetailDiv3 != null){
				mDetailDiv3.setVisibility(View.GONE);
			}
		}





		// mGmuConfig is dereferenced here without the null check used above, so it has to be
		// non-null by this point.
		QWQuoteBase.isOpenStockFundFlow(mGmuConfig.getConfig(),"stockInfo");		
		mRefreshLoadingPb = (LinearLayout)findViewById(R.id.CommonRefreshLoadingProgressBarLayout);
		mCommonLoadingMoreTV = (TextView)findViewById(R.id.CommonLoadingMoreTV);	
		mCommonLoadingMoreUpLine = (View)findViewById(R.id.CommonLoadingMoreUpLine);
		mCommonLoadingMoreTV.setOnClickListener(mLoadingMoreOnClickListener);

		mStockMeansWidget = (QiiStockInfoMeansWidget)findViewById(R.id.StockMeansView);
		mStockFinalWidget =(QiiStockInfoFinalsWidget)findViewById(R.id.StockFinalView);



		int listSelectBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "tableCellHighlightedColor");		
		int listSpliteLineBgC = GmuConfig.getGmuStyleColorValue(mGmuStyleObj, "seperatorLineColor");
		mInfoListView =(ListView)findViewById(R.id.refresh_list);		

		// Each list color is applied only when the style object defines it. Otherwise the ListView
		// defaults stay in place.
		if(listSelectBgC!=Integer.MIN_VALUE)   
		{					
			ColorDrawable listSelectCd = new ColorDrawable() ;  
			listSelectCd.setColor(listSelectBgC);
			mInfoListView.setSelector(listSelectCd);   
		}
		
		if(listSpliteLineBgC!=Integer.MIN_VALUE)
		{
			ColorDrawable spliteLineCD = new ColorDrawable();
			spliteLineCD.setColor(listSpliteLineBgC);
			mInfoListView.setDivider(spliteLineCD);
			mInfoListView.setDividerHeight(GmuUtils.dip2px(mContext, 1));
		}
		//细节显示  首先显示第一个细节Item
		if(mScrollNavigateView.getColumnHeader()!=null && mScrollNavigateView.getColumnHeader().size()>0 && mScrollNavigateView.getColumnHeader().get(0)!=null)
		{
			String name = mScrollNavigateView.getColumnHeader().get(0).getValue();
			performFirstClick(name);	
		}
	}

	/*****************************************沪指*********************************************************/
	 private void loadSHIndexPrice (){
			if (mDataCenter != null){
				mDataCenter.loadSHIndexPrice (mHandler);
			}
		}	
	/**********************************************深指******************************************************/
	 private void loadSZIndexPrice (){
			if (mDataCenter != null){
				mDataCenter.loadSZIndexPrice (mHandler);
			}
		}
	 public void setBottomData(Object data){
		 
	 }
	//时间戳转化成不同时区的时间
	public String dateTransformBetweenTimeZone(Date inDate,DateFormat dateFormat,TimeZone inTimeZone,TimeZone outTimeZone){
		// Only the raw zone offsets are applied, so daylight saving is ignored. Example: 12:00
		// read as UTC+8 and written out as UTC-5 gives 12:00 - 8h + (-5h) = 23:00 of the previous
		// day.
		Long outTime=inDate.getTime()-inTimeZone.getRawOffset()+outTimeZone.getRawOffset();
		String outDate=getTime(new Date(outTime), dateFormat);
		return outDate;
	}
	public String getTime(Date date,DateFormat dateFormat) {
		String time=dateFormat.format(date);
		return time;
	}

	public void doPost(final String httpurl){
		

		// The product code sent below is the stock code, a dot, and the part of getCodeType()
		// before its first dot.
		String[] array = mStock.getCodeType().split("\\.");

		URLWrapper url = new URLWrapper(httpurl);
		// The numbers passed here are assumed to be the read and connect timeouts. The call
		// blocks, so it has to run off the UI thread.
		HttpURLConnection conn = url.openConnection("POST", 50000, 5000, null, null, true,
				null, true, true);
		try {
			conn.connect();
			// The request body is built from saved preferences: "user_id" defaults to empty and
			// the pattern name defaults to "kdj". This needs sharedPreferences and editor to be
			// set before doPost is called.
			String kk =  "user_id=" + sharedPreferences.getString("user_id", "") +
					"&en_prod_code=" + mStock.getStockCode() + "." + array[0] +
					"&en_pattern_name="+sharedPreferences.getString("selected", "kdj");
			PrintWriter writter = new PrintWriter(conn.getOutputStream());
			writter.write(new String(kk.getBytes(), "UTF-8"));
			writter.flush();
			writter.close();
			int requescode = conn.getResponseCode();
			// Only HTTP 200 is handled. Any other status is silently ignored, and IO failures are
			// only printed.
			if (requescode == HttpURLConnection.HTTP_OK) {
				InputStream ins = conn.getInputStream();
				BufferedReader reader = new BufferedReader (new InputStreamReader(ins, "UTF-8"));
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				String str = buffer.toString();
				try {
					if (!TextUtils.isEmpty(str)) {
						JSONObject jObj=new JSONObject(str);
						String success=jObj.getString("success");
						if("true".equals(success)) {
							JSONArray data = jObj.getJSONArray("data");
							if(data.length()>0) {
								buy_cnt=data.getJSONObject(0).get("cnt").toString();
								String win_cnt=data.getJSONObject(0).get("five_day_win_cnt").toString();
								// A zero count would make the division below meaningless, so
								// percentwin keeps its old value then. Example: cnt "20" and
								// five_day_win_cnt "13" give 13*100/20 = 65.0, rounded to 65.
								if(!buy_cnt.equals("0")) {
									Double test=Double.valueOf((Double.parseDouble(win_cnt)*100/Double.parseDouble(buy_cnt)));
									percentwin=(int)Math.round(test);
								}
								// Only the first element of "data" is read. Its dates are joined
								// into one string with a "<>" before each entry, e.g. ["d1","d2"]
								// becomes "<>d1<>d2", and that string is stored under "dates".
								dates = new String[data.getJSONObject(0).getJSONArray("dates").length()];
								StringBuffer Items_Str = new StringBuffer();
								for(int i=0;i<data.getJSONObject(0).getJSONArray("dates").length();i++) {
									dates[i]=data.getJSONObject(0).getJSONArray("dates").get(i).toString();
									String resultstr = dates[i];
									Items_Str.append("<>"+resultstr);
								}
								String mdates=Items_Str.toString();
								this.editor.putString("dates",mdates);
								this.editor.commit();
							}
							else {
								// An empty "data" array clears any previously stored dates. A
								// response whose "success" is not "true" leaves the stored value
								// untouched.
								this.editor.putString("dates","");
								this.editor.commit();
							}
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} catch (final IOException ie) {
			
			ie.printStackTrace();
		}
	}



}
