package com.wellebex.stockdetailgmu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements QwKlineView.IKlineEvent,QWTimer.ITimerCallback,
		XScrollView.IXScrollViewListener,QwTrendViewTouchable.ISwitchtoLandscape,Qw5DayTrendViewTouchable.ISwitchtoLandscape,
		QwKlineView.ISwitchtoLandscape,QiiFundNetWorthWidget.ISwitchtoLandscape{

	/**
	 * 股票的基本信息
	 */
	protected Stock mStock;

	/**
	 * A null array means no configuration and yields the default futures tab; an array without
	 * "futureinfo" yields an empty list. Each matching entry adds a tab, so duplicates produce
	 * duplicate tabs.
	 */
	private ArrayList<RankHeader> getFuturesStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg, JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();
		if (infoJSONArray == null){
			String showName = getString(R.string.hlsdg_qii_quote_futures_contract_info);
			myStockColumnHeader.add(new RankHeader(showName,"11", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						if(infoJSONArray.getString(i).equalsIgnoreCase("futureinfo")) {
							String showName = getString(R.string.hlsdg_qii_quote_futures_contract_info);
							myStockColumnHeader.add(new RankHeader(showName, "11", headTxtBg, selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * Same rules as the futures list: null gives the default bond tab (id "12"), and matches are
	 * case-insensitive and repeated per occurrence.
	 */
	private ArrayList<RankHeader> getBondStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg,JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();
		if (infoJSONArray == null){
			String showName = getString(R.string.hlsdg_qii_quote_bond_info);
			myStockColumnHeader.add(new RankHeader(showName,"12", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						if(infoJSONArray.getString(i).equalsIgnoreCase("bondinfo")) {
							String showName = getString(R.string.hlsdg_qii_quote_bond_info);
							myStockColumnHeader.add(new RankHeader(showName, "12", headTxtBg, selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * Tabs follow the order of the configured names; a null array gives only the fund info tab (id
	 * "13"), not the notice or F10 tabs.
	 */
	private ArrayList<RankHeader> getFundStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg, JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();

		if (infoJSONArray == null){
			String showName = getString(R.string.hlsdg_qii_quote_fund_info);
			myStockColumnHeader.add(new RankHeader(showName,"13", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						String value = infoJSONArray.getString(i);
						if(value.equalsIgnoreCase("faisfundnotice")) {
							String showName1 = getString(R.string.hlsdg_qii_quote_fund_notice);
							myStockColumnHeader.add(new RankHeader(showName1, "22", headTxtBg, selectedTxtBg));
						}else if(value.equalsIgnoreCase("faisfundf10")){
							String showName2 = getString(R.string.hlsdg_qii_quote_fund_F10);
							myStockColumnHeader.add(new RankHeader(showName2, "23", headTxtBg, selectedTxtBg));
						}else if(value.equalsIgnoreCase("fundinfo")){
							String showName = getString(R.string.hlsdg_qii_quote_fund_info);
							myStockColumnHeader.add(new RankHeader(showName,"13", headTxtBg,selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return myStockColumnHeader;
	}

	/**
	 * The default order for a null array is news, fund flow, notice, company info, finance; the
	 * F10 (id "20") and report (id "3") tabs only appear when configured.
	 */
	private ArrayList<RankHeader> getNEEQStockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg, JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();

		if (infoJSONArray == null){
			String s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
			String s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
			String s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
			String s_finals = getString(R.string.hlsdg_stock_info_finals);
			String s_fund = getString(R.string.hlsdg_stock_info_fund);
			myStockColumnHeader.add(new RankHeader(s_news,"1", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(s_fund,"19", headTxtBg,selectedTxtBg));

			myStockColumnHeader.add(new RankHeader(s_notice,"2", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(s_means,"4", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(s_finals,"5", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						String value = infoJSONArray.getString(i);
						if(value.equalsIgnoreCase("finance")) {
							String s_finals = getString(R.string.hlsdg_stock_info_finals);
							myStockColumnHeader.add(new RankHeader(s_finals,"5", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("companyinfo")){
							String s_means = getString(R.string.hlsdg_qii_quote_hk_company_info);
							myStockColumnHeader.add(new RankHeader(s_means,"4", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("faisf10")){
							String s_F10 = getString(R.string.hlsdg_activity_title_f10);
							myStockColumnHeader.add(new RankHeader(s_F10,"20", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("fundflow")){
							String s_fund = getString(R.string.hlsdg_stock_info_fund);
							myStockColumnHeader.add(new RankHeader(s_fund,"19", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("notice")){
							String s_notice = getString(R.string.hlsdg_my_stock_navigate_bar_notice);
							myStockColumnHeader.add(new RankHeader(s_notice,"2", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("news")){
							String s_news = getString(R.string.hlsdg_my_stock_navigate_bar_news);
							myStockColumnHeader.add(new RankHeader(s_news,"1", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("report")){
							String s_study_report = getString(R.string.hlsdg_my_stock_navigate_bar_study_report);
							myStockColumnHeader.add(new RankHeader(s_study_report,"3", headTxtBg,selectedTxtBg));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return myStockColumnHeader;
	}

	private boolean mCanShowCustomStockInfoContent = false;
	private String[] mCustomStockInfoContent = null;
	private boolean configurationStockInfo = false;


	/**
	 * 设置自定义的资讯信息
	 */
	private ArrayList<RankHeader> getCustomStockInfoColumnHeaderList(JSONObject  customStockInfo) {

		// Returns null when there is no config or no stock, but an empty list when custom content
		// is disabled or parsing fails; callers can tell these apart.
		ArrayList<RankHeader>  myStockColumnHeader	= null;
		if (customStockInfo != null && mStock != null) {
			myStockColumnHeader	= new ArrayList<RankHeader>();

			try{
				if(mCanShowCustomStockInfoContent){
					// Integer.MIN_VALUE stays as the colour when mGmuConfig is null, so RankHeader
					// receives it unchanged.
					int headTxtBg = Integer.MIN_VALUE;
					int selectedTxtBg = Integer.MIN_VALUE;
					if(mGmuConfig != null){
						headTxtBg = mGmuConfig.getStyleColor("tabViewTextColor");
						selectedTxtBg = mGmuConfig.getStyleColor("tabViewSelectedTextColor");
					}
					if(customStockInfo.has("sources")){

						try{
							JSONArray contents = customStockInfo.getJSONArray("sources");
							if(contents != null){
								String originalstr;
								int size = contents.length();
								// The array is sized to every source, so entries without a "url"
								// key stay null and indexes line up with the header ids ""+i; a
								// later reader must tolerate null slots.
								mCustomStockInfoContent = new String[size];//for customStockInfo
								String[] UrlValues = null;
								if(mInputParam != null){
									String customUrls = mInputParam.optString("customUrls", "");
									if(!TextUtils.isEmpty(customUrls)){
										customUrls = URLDecoder.decode(customUrls, "UTF-8");
										// customUrls is URL-decoded before splitting on commas, so
										// commas encoded inside a single URL become separators and
										// shift every later index.
										UrlValues = customUrls.split(",");
									}
								}
								for(int i = 0; i < size; i++){
									JSONObject tmp = contents.getJSONObject(i);
									// A null entry stops the loop, so later sources get neither a
									// header nor a URL.
									if(tmp == null)
										break;
									if(tmp.has("title")){
										// The header id is the source's position in the array,
										// which is also its slot in mCustomStockInfoContent;
										// reordering sources changes both together.
										myStockColumnHeader.add(new RankHeader(tmp.getString("title"), ""+i, headTxtBg,selectedTxtBg));
									}
									if(tmp.has("url")){
										// urls passed in the input parameters take precedence over the configured ones
										if(UrlValues != null && i < UrlValues.length)
											originalstr = UrlValues[i];
										else
											originalstr = tmp.getString("url");
										// Placeholders are substituted after the URL source is
										// chosen, so both input-parameter URLs and configured URLs
										// may use (#stockCode) and (#codeType); the stock is
										// non-null here because of the outer check.
										if(originalstr.contains("(#stockCode)"))
											originalstr = originalstr.replace("(#stockCode)",mStock.getStockCode());
										if(originalstr.contains("(#codeType)"))
											originalstr = originalstr.replace("(#codeType)",mStock.getCodeType());
										mCustomStockInfoContent[i] = originalstr;//for customStockInfo
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(customStockInfo.has("info")) {
						// The "info" branch marks the tab set as configuration-driven and shows
						// the info stub; it is only reached when "sources" is absent, so "sources"
						// wins if both keys are present.
						configurationStockInfo = true;
						LinearLayout stubStockInfo = (LinearLayout)findViewById(R.id.qii_stock_info_stub);
						stubStockInfo.setVisibility(View.VISIBLE);
						// This replaces the list built above, so the result comes entirely from
						// getStockInfoColumnHeaderList for the "info" array.
						myStockColumnHeader	= getStockInfoColumnHeaderList(customStockInfo.getJSONArray("info"));

					}
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return myStockColumnHeader;
	}

	/**
	 * The "riselist" name maps to id "6" and "falllist" to id "7"; the local names down_str and
	 * up_str are the reverse of the strings they hold, so go by the resource ids.
	 */
	private ArrayList<RankHeader> getBlockInfoColumnHeaderList(int headTxtBg, int selectedTxtBg,JSONArray infoJSONArray) {

		ArrayList<RankHeader>  myStockColumnHeader	= new ArrayList<RankHeader>();
		String down_str = this.getString(R.string.hlsdg_qii_quote_index_lead_rise_stocks);
		String up_str = this.getString(R.string.hlsdg_qii_quote_index_lead_fall_stocks);

		if (infoJSONArray == null){
			myStockColumnHeader.add(new RankHeader(down_str,"6", headTxtBg,selectedTxtBg));
			myStockColumnHeader.add(new RankHeader(up_str,"7", headTxtBg,selectedTxtBg));
		}else{
			try {
				if(infoJSONArray.length() > 0){
					for(int i = 0; i < infoJSONArray.length(); i++){
						String value = infoJSONArray.getString(i);
						if(value.equalsIgnoreCase("riselist")) {
							myStockColumnHeader.add(new RankHeader(down_str,"6", headTxtBg,selectedTxtBg));
						}else if(value.equalsIgnoreCase("falllist")){
							myStockColumnHeader.add(new RankHeader(up_str,"7", headTxtBg,selectedTxtBg));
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
