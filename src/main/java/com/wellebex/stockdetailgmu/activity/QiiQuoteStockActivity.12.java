package com.wellebex.stockdetailgmu.activity;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwKlineView.TechnicalIndicatorType;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent,
								QWTimer.ITimerCallback,XScrollView.IXScrollViewListener, 
								QwTrendViewTouchable.ISwitchtoLandscape ,
								Qw5DayTrendViewTouchable.ISwitchtoLandscape,
								QwKlineView.ISwitchtoLandscape,QiiFundNetWorthWidget.ISwitchtoLandscape{

	protected Stock mStock;
	protected InfoParserTools.InfoType mCurrentInfoType = null;
	private boolean mUseCustomTitleContent = false;
		
	protected boolean mStopRefreshing = false;

	protected QiiLevel1Widget mLevel1View;
	protected QiiLevel2Widget mLevel2View;
	protected QwKlineView mKlineView;
	private GmuConfig mainGmuConfig;


	/**
	 * Only the news, notice and study-report tabs show an error prompt. The other info types
	 * ignore parse errors.
	 */
	protected void parserInfoError(String obj) {
		if(InfoParserTools.InfoType.News == mCurrentInfoType
				|| InfoParserTools.InfoType.Notice == mCurrentInfoType
				|| InfoParserTools.InfoType.StudyReport == mCurrentInfoType)
		{
			loadingExceptionDataClew(obj);
		}
		else if(InfoParserTools.InfoType.Means == mCurrentInfoType)
		{
				
		}
		else if(InfoParserTools.InfoType.Finals == mCurrentInfoType)
		{
				
		}

	}

	@Override
	public void onPause(){
		super.onPause();
		mStopRefreshing = true;
		QWTimer.getInstance().remove(this);
		if(mLevel1View != null) {
		}

		if(mLevel2View != null) {
			unSubscribeforlevel2(mStock);
			mIranscation.unsubcriber();
		}

		// A "LEVEL1_SUBS" app setting takes precedence. The GMU "realtimeSubscribedLevel" list is
		// read only when that setting is absent.
		if(AppConfig.getConfig("LEVEL1_SUBS")!= null) {
			if(AppConfig
					.getConfig("LEVEL1_SUBS").equals("open")){
				IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
				if(dataCenter != null) {
					dataCenter.removeSubscriber(mLevel1Handler, mStock,
							4001, "level1");
				}
			}
		}else {
			if (mGmuConfig != null && mGmuConfig.getConfig() != null){
				try {
					if (mGmuConfig.getConfig().has("realtimeSubscribedLevel") && mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").length() > 0) {
						for (int i = 0; i<mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").length();i++) {
							if (mGmuConfig.getConfig().getJSONArray("realtimeSubscribedLevel").get(i).toString().equals("1")) {
								IDataCenter dataCenter = DataCenterFactory.getDataCenter(this, mStock);
								if (dataCenter != null) {
									dataCenter.removeSubscriber(mLevel1Handler, mStock,
											4001, "level1");
								}
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private SharedPreferences sharedPreferences;

	/**
	 * Chooses the K-line indicator from the app config, limited to the indicators the user has
	 * turned on. valueOf throws if the configured name is not a TechnicalIndicatorType constant.
	 */
	private void setKlineTechType() {
		String typeValue = AppConfig
				.getConfig("kline_technical_indicator_type");
		if (!TextUtils.isEmpty(typeValue) && null != mKlineView) {
			ArrayList<String> mKline = new ArrayList<String>();
			String strblock= sharedPreferences.getString("mKlineList", "");//已保存的技术指标列表
			String mKlineListBoolean= sharedPreferences.getString("mKlineListBoolean", "");//已保存的技术指标开关列表

			String str1= "成交量";//默认的第一个模块
			String str2= "MACD";//默认的第二个模块
			String str3= "KDJ";//默认的第三个模块
			String str4= "RSI";//默认的第四个模块
			String str5= "BOLL";//默认的第五个模块
			String str6= "W%R";//默认的第六个模块
			String str7= "BIAS";//默认的第七个模块
			String str8= "ASI";//默认的第八个模块
			String str9= "VR";//默认的第九个模块
			String str10= "DMA";//默认的第十个模块
			String str11= "PSY";//默认的第十一个模块
			String str12= "OBV";//默认的第十二个模块
			String str13= "CCI";//默认的第十三个模块


			String str1_fix= "true";//默认的第一个模块
			String str2_fix= "true";//默认的第二个模块
			String str3_fix= "true";//默认的第三个模块
			String str4_fix= "true";//默认的第四个模块
			String str5_fix= "true";//默认的第五个模块
			String str6_fix= "true";//默认的第六个模块
			String str7_fix= "true";//默认的第七个模块
			String str8_fix= "true";//默认的第八个模块
			String str9_fix= "true";//默认的第九个模块
			String str10_fix= "true";//默认的第十个模块
			String str11_fix= "true";//默认的第十一个模块
			String str12_fix= "true";//默认的第十二个模块
			String str13_fix= "true";//默认的第十三个模块
			String[] technicals = new String[]{str1,str2,str3,str4,str5,str6,str7,str8,str9,str10,str11,str12,str13};
			String[] ss = new String[]{str1_fix, str2_fix, str3_fix, str4_fix, str5_fix, str6_fix,
					str7_fix, str8_fix, str9_fix, str10_fix, str11_fix, str12_fix, str13_fix};
			// Saved settings apply only when the on/off list is present. Without it, the
			// configured type is used as it is.
			if (!"".equals(mKlineListBoolean)) {
				if (!"".equals(strblock)) {
					// Both saved strings drop their first two characters and are split on "<>".
					// Entry i of the on/off list matches entry i of the name list, so the two
					// lists must stay the same length and order.
					technicals = strblock
							.substring(2,strblock.length())
							.split("<>");
				}

				if (!"".equals(mKlineListBoolean)) {
					String[] technicalsBoolean = mKlineListBoolean
							.substring(2,mKlineListBoolean.length())
							.split("<>");
					for (int i = 0; i < technicalsBoolean.length; i++) {
						if (technicalsBoolean[i].equals("true")) {
							mKline.add(technicals[i]);
						}
					}
				}

					 {
					 // If the configured indicator is switched off or missing, the chart falls
					 // back to volume. "WR" is checked against its list label "W%R".
					 if (!mKline.contains(typeValue)) {	//没有包含技術指標
						 if(typeValue.equals("WR"))//WR 在列表中显示为 W%R
						 {
							 if (!mKline.contains("W%R")) {//包含技术模块,但是又不包含W%R
								 mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf("VOMLUME"));//默认是成交量
							 }
							 else {

								 mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf(typeValue));//默认是当前的值
							 }
						 }
						 else {
							 mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf("VOMLUME"));//默认是成交量
						 }
					 }
					 else {
						mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType.valueOf(typeValue));//默认是当前的值
					 }
				 }
			}
			else
			{
				mKlineView.setTechnicalIndicatorType(TechnicalIndicatorType
						.valueOf(typeValue));
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy(), which releases the level-2 status receiver
		// registered on this context.
		if(mLevel2CheckStatusReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLevel2CheckStatusReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Builds the second-title text from the quote timestamp and the market trade date. The
	 * isNeedOtherInformation flag adds the trade status name in front.
	 */
	public String createRealtimeTimestampString(Realtime realtime, boolean isNeedOtherInformation) {
		StringBuilder stringBuilder = new StringBuilder();


		if(null != realtime) {
			long timestamp = realtime.getTimestamp();

			// A timestamp of 1000 or less, or a null realtime, shows "00:00:00". A value that
			// leaves fewer than four digits after the division would make the insert below throw.
			if (timestamp > 1000) {
				if (10000 <= timestamp && 999999 >= timestamp) {
					stringBuilder.append(timestamp);
				} else {
					stringBuilder.append(timestamp / 1000);
				}
				// Insert the two colons from the right, so the last six digits become HH:mm:ss.
				// Example: 93015000 / 1000 = 93015, giving "9:30:15". A five- or six-digit
				// timestamp is taken as HHmmss as it stands; any other value above 1000 is divided
				// by 1000 first.
				stringBuilder.insert(stringBuilder.length() - 4, ":");
				stringBuilder.insert(stringBuilder.length() - 2, ":");
			} else {
				stringBuilder.append("00:00:00");
			}
		}else{
			stringBuilder.append("00:00:00");
		}
		stringBuilder.insert(0,"  ");
		long tradeDate = QWQuoteBase.getMarketTypeTradeDate(mStock);

		// Without a positive trade date, the result is only the leading spaces and the time, and
		// no status name is added.
		if (0 < tradeDate)
		{
			// The trade date is assumed to be eight digits, yyyyMMdd. Dropping the first four
			// gives MMdd, and the slash at index 2 gives MM/dd. Example: 20240315 becomes "03/15
			// 09:30:15", the shape the "MM/dd HH:mm:ss" parser below expects.
			stringBuilder.insert(0, tradeDate);
			stringBuilder.delete(0,4);
			stringBuilder.insert(2, "/");

			if (mainGmuConfig !=null && QWQuoteBase.isUsStock(mStock))
			{
				try {
					JSONObject gmuConfigObj =mainGmuConfig.getConfig();
					if (gmuConfigObj.has("localTimeZone")
							&& gmuConfigObj.getString("localTimeZone").equals("CCT"))
					{
						//如果是CCT，时间显示 转为北京时间显示
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
						long timeStart= 0;
						try {
							// If parsing fails, timeStart stays 0 and the conversion runs from the
							// epoch instead of the quote time.
							timeStart= sdf.parse(stringBuilder.toString()).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}

						Date date = new Date(timeStart);
						Calendar rightNow = Calendar.getInstance();
						rightNow.setTime(date);



						TimeZone srcTimeZone ;
						// The source offset is GMT-4 when the market's summer time flag is set,
						// otherwise GMT-5. Both are fixed offsets with no daylight rules of their
						// own.
						if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType())>0)
						{
							srcTimeZone = TimeZone.getTimeZone("GMT-4");
						}
						else
						{
							srcTimeZone = TimeZone.getTimeZone("GMT-5");
						}



						TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");//中国北京标准时间

						String reStr = dateTransformBetweenTimeZone(rightNow.getTime(),sdf,srcTimeZone,destTimeZone);


						// The converted text replaces everything built so far, so with "CCT" no
						// market time zone name is appended.
						stringBuilder.delete(0,stringBuilder.length());
						stringBuilder.insert(0,reStr);



					}
					else
					{
						// Without the "CCT" setting, the time stays in market time and the
						// market's time zone name follows it.
						stringBuilder.append(" ");
						stringBuilder.append(QWQuoteBase.getMarketTypeTimeZone(mStock.getCodeType()));
					}

				}
				catch (JSONException jSONException)
				{
					jSONException.printStackTrace();
				}

			}

			// The status name and two spaces are put in front, so the result reads "status  MM/dd
			// HH:mm:ss".
			if(isNeedOtherInformation) {
				stringBuilder.insert(0,"  " );
				String tradeStatusName = realtime != null
						? QuoteGmuUtils.getTradeStatusName(realtime.getTradeStatus()) : null;
				if (!TextUtils.isEmpty(tradeStatusName)) {
					stringBuilder.insert(0,tradeStatusName);
				}
			}
		}
		return stringBuilder.toString();
	}
	/**
	 * A custom title set elsewhere turns this off, so quote updates do not overwrite it.
	 */
	protected void changeSecondTitle(Realtime realtime){
		if(!mUseCustomTitleContent){
			if (realtime != null && realtime.getStock() != null) {
				if (QWQuoteBase.isHk(realtime.getStock()) || QWQuoteBase.isUsStock(realtime.getStock())) {

					int delaymins = QWQuoteBase
							.getDelayMins(realtime.getMarketValue());

					// A delay of 0 from getDelayMins still shows a fixed 15-minute delay for HK
					// and US quotes.
					if (delaymins != 0) {

						getHeader()
								.setSecondTitle(
										createRealtimeTimestampString(realtime, true)
												+ "(延时" + delaymins+ "分"
												+ ")");

					} else {
						getHeader().setSecondTitle(createRealtimeTimestampString(realtime, true) + "(延时15分)");
					}

				}else {
					getHeader().setSecondTitle(
							createRealtimeTimestampString(realtime, true));
				}
			}
		}
	}




	/**
	 * 获取自选出资讯tab值。
	 * */
	private ArrayList<RankHeader> getStockInfoColumnHeaderList(JSONArray infoJSONArray) {

		// change news and notice title color from theme color
		int headTxtBg = Integer.MIN_VALUE;
		int selectedTxtBg = Integer.MIN_VALUE;
		if (mGmuConfig != null) {
			headTxtBg = getResources().getColor(
					R.color.hlsdg_app_navi_bar_font_color);
			selectedTxtBg = mGmuConfig
					.getStyleColor("tabViewSelectedTextColor");
		}
		ArrayList<RankHeader> myStockColumnHeader;
		if (QWQuoteBase.isIndex(mStock)) {
			myStockColumnHeader = getIndexInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		} else if (QWQuoteBase.isUsStock(mStock)) {
			myStockColumnHeader = getUsStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		} else if (QWQuoteBase.isHKStock(mStock)) {
			myStockColumnHeader = getHkStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}else if (QWQuoteBase.isFuture(mStock)) {
			myStockColumnHeader = getFuturesStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if (QWQuoteBase.isBond(mStock)) {
			myStockColumnHeader = getBondStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if (QWQuoteBase.isFund(mStock)){
			myStockColumnHeader = getFundStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if  (QWQuoteBase.isNeeqBlock(mStock)) {
			myStockColumnHeader = getNEEQStockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);
		}
		else if(QWQuoteBase.isBlock(mStock)){
			myStockColumnHeader = getBlockInfoColumnHeaderList(headTxtBg,selectedTxtBg,infoJSONArray);

		}	else {
			myStockColumnHeader = new ArrayList<RankHeader>();
			String s_news,s_notice,s_study_report,s_means,s_finals,s_fund;
			// A null array gives the default tab set. A non-null array keeps its order and
			// duplicates, skips unknown names, and an empty array gives no tabs.
			if (infoJSONArray==null){
				s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
				s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
				s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
				s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
				s_finals = getString(R.string.hlsdg_stock_info_finals);
				s_fund = getString(R.string.hlsdg_stock_info_fund);
				myStockColumnHeader.add(new RankHeader(s_news,
						"29", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_fund,
						"19", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_notice,
						"31", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_study_report,
						"32", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_means,
						"4", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(s_finals,
						"5", headTxtBg, selectedTxtBg));
			}else {
				try {
					if (infoJSONArray.length()>0) {
						for (int i =0;i<infoJSONArray.length();i++){
							String value = infoJSONArray.getString(i);
							if (value.equalsIgnoreCase("finance")) {
								s_finals = getString(R.string.hlsdg_stock_info_finals);
								myStockColumnHeader.add(new RankHeader(s_finals,
										"5", headTxtBg, selectedTxtBg));
							} else if (value.equalsIgnoreCase("companyinfo")) {
								s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
								myStockColumnHeader.add(new RankHeader(s_means,
										"4", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("faisf10")){
								String s_F10 = getString(R.string.hlsdg_activity_title_f10);
								myStockColumnHeader.add(new RankHeader(s_F10,
										"20", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("fundflow")){
								s_fund = getString(R.string.hlsdg_stock_info_fund);
								myStockColumnHeader.add(new RankHeader(s_fund,
										"19", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("news")) {
								s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
								myStockColumnHeader.add(new RankHeader(s_news,
										"29", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("report")) {
								s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
								myStockColumnHeader.add(new RankHeader(s_study_report,
										"32", headTxtBg, selectedTxtBg));
							}else if (value.equalsIgnoreCase("notice")) {
								s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
								myStockColumnHeader.add(new RankHeader(s_notice,
										"31", headTxtBg, selectedTxtBg));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return myStockColumnHeader;
	}

	private ArrayList<RankHeader> getIndexInfoColumnHeaderList(int headTxtBg,int selectedTxtBg,JSONArray infoJSONArray)
	{
		String stockcode = mStock.getStockCode();
		String display = QWQuoteBase.getDisplayCode(mStock);
		ArrayList<RankHeader> myStockColumnHeader= new ArrayList<RankHeader>();
		// Only these named indices, or any PRODUCT_INDEX, get rise and fall tabs. Other indices
		// get an empty list.
		if ("2a01".equalsIgnoreCase(stockcode)
				|| "1a0001".equalsIgnoreCase(stockcode)
				|| "399006".equalsIgnoreCase(stockcode)
				|| "000001.SS".equals(display)
				|| "000002.SS".equals(display)
				|| "000003.SS".equals(display)
				|| mStock.getProductType() == Stock.ProductType.PRODUCT_INDEX) {
			String riseText = getString(R.string.hlsdg_qii_quote_index_lead_rise_stocks);
			String fallText = getString(R.string.hlsdg_qii_quote_index_lead_fall_stocks);
			if (infoJSONArray == null) {
				myStockColumnHeader.add(new RankHeader(riseText,
						"6", headTxtBg, selectedTxtBg));
				myStockColumnHeader.add(new RankHeader(fallText,
						"7", headTxtBg, selectedTxtBg));
			} else {
				try {
					if (infoJSONArray.length()>0) {
						for (int i = 0; i < infoJSONArray.length(); i++) {
							String value = infoJSONArray.getString(i);
							if (value.equalsIgnoreCase("riselist")) {
								myStockColumnHeader.add(new RankHeader(riseText,
										"6", headTxtBg, selectedTxtBg));
							} else if (value.equalsIgnoreCase("falllist")) {
								myStockColumnHeader.add(new RankHeader(fallText,
										"7", headTxtBg, selectedTxtBg));
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return myStockColumnHeader;
	}

	private ArrayList<RankHeader> getUsStockInfoColumnHeaderList(int headTxtBg,int selectedTxtBg,JSONArray infoJSONArray)
	{
		ArrayList<RankHeader> myStockColumnHeader= new ArrayList<RankHeader>();
		// These US tab labels are fixed Chinese text, not string resources, so they do not follow
		// the app language.
		String newtext="新闻";String finalstext="财务";String zltext ="资料";
		if (infoJSONArray == null) {
			myStockColumnHeader.add(new RankHeader(
					newtext, "25", headTxtBg,
					selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(finalstext,
					"8", headTxtBg, selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(zltext,
					"14", headTxtBg, selectedTxtBg));
		}else {
			try {
				if (infoJSONArray.length()>0) {
					for (int i = 0; i < infoJSONArray.length(); i++) {
						String value = infoJSONArray.getString(i);
						if (value.equalsIgnoreCase("finance")) {
							myStockColumnHeader.add(new RankHeader(finalstext,
									"8", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("companyinfo")) {
							myStockColumnHeader.add(new RankHeader(zltext,
									"14", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("news")) {
							myStockColumnHeader.add(new RankHeader(
									newtext, "25", headTxtBg,
									selectedTxtBg));
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	private ArrayList<RankHeader> getHkStockInfoColumnHeaderList(int headTxtBg,int selectedTxtBg,JSONArray infoJSONArray)
	{
		ArrayList<RankHeader> myStockColumnHeader= new ArrayList<RankHeader>();

		// With no config, HK stocks get only the company info tab. The FAIS tabs appear only when
		// they are listed.
		if (infoJSONArray==null){
			String s_A0 = getString(R.string.hlsdg_qii_quote_hk_company_info);
			myStockColumnHeader
					.add(new RankHeader(
							s_A0,
							"10",
							headTxtBg, selectedTxtBg));
		}else {
			try {
				if (infoJSONArray.length()>0) {
					for (int i = 0; i < infoJSONArray.length(); i++) {
						String value = infoJSONArray.getString(i);
						if (value.equalsIgnoreCase("faisf10")) {
							String s_F10 = getString(R.string.hlsdg_activity_title_f10);
							myStockColumnHeader
									.add(new RankHeader(
											s_F10,
											"20",
											headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("faisreport")) {
							String s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
							myStockColumnHeader.add(new RankHeader(s_study_report,
									"28", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("faisnotice")) {
							String s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
							myStockColumnHeader.add(new RankHeader(s_notice,
									"27", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("faisnews")) {
							String s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
							myStockColumnHeader.add(new RankHeader(s_news,
									"26", headTxtBg, selectedTxtBg));
						} else if (value.equalsIgnoreCase("companyinfo")) {
							String s_A0 = getString(R.string.hlsdg_qii_quote_hk_company_info);
							myStockColumnHeader.add(new RankHeader(s_A0,
									"10", headTxtBg, selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

}
