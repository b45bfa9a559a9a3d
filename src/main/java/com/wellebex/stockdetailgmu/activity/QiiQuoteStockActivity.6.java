package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiButtonGroupHasBG;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.IFaisStockBaseActivityCallback;
import com.wellebex.stockdetailgmu.R;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent,
        QWTimer.ITimerCallback,
        XScrollView.IXScrollViewListener, QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.ISwitchtoLandscape,
        QiiFundNetWorthWidget.ISwitchtoLandscape  {
    protected Context mContext;
    protected QiiStockMoneyFlowWidget mFundFlowWidget;
    protected QiiButtonGroupHasBG mQuoteBar;
    protected Stock mStock;
    protected IDataCenter mDataCenter;
    private JSONArray mKLineMinutes;
    enum StockInfoType {
        Default,
        F10,
        Url,
        None
    }
    protected StockInfoType mStockInfoType = StockInfoType.Default;
    protected JSONArray mGmuQuoteStockInfoViewJsonArray = null;
    protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;
    protected StockDetailBottomBar mBottomBar = null;
    private JSONArray mGumReportFormArray;
    private JSONArray mGumQuoteChartArray;
    private JSONObject mGmuStyleObj;
    protected IFaisStockBaseActivityCallback fansimGMUCallback = null;
    private boolean mUseCustomTitleContent = false;
    private boolean mCanShowCustomStockInfoContent = false; // 是否是自定义股票资料URL或F10
    private Boolean isUseCustomTabMenuStyle = false;
    private Boolean isUseCustomTabMenuColor = false;
    private String customTabMenuColorValue = "#000000";
    private String customTabMenuColorValue2 = "#000000";
    /**
     * Integer.MIN_VALUE marks a color as not configured, matching the sentinel returned by
     * getStyleColor.
     */
    private int mBizFlagBorderColor = Integer.MIN_VALUE;
    private int mBizFlagBgColor = Integer.MIN_VALUE;
    private int mBizFlagTextColor = Integer.MIN_VALUE;
    private ViewStub fundFlowViewStub = null;
    private LinearLayout qii_stock_fund_flow_stub_identify = null;


	private void initStockFundFlow() {
		fundFlowViewStub = (ViewStub) findViewById(R.id.qii_stock_fund_flow_stub);
		if (fundFlowViewStub != null) {
			// A ViewStub can be inflated only once; the inflated layout is kept so it is not
			// inflated a second time.
			if (qii_stock_fund_flow_stub_identify == null) {
				qii_stock_fund_flow_stub_identify = (LinearLayout) fundFlowViewStub
						.inflate();
			}
			String txt = mContext.getResources().getString(
					R.string.hlsdg_qii_fund_flow);
			TextView fundFlowtitletv = (TextView) findViewById(R.id.qii_quote_fund_flow_bar);
			fundFlowtitletv.setText(txt);

			if (mGmuConfig != null) {
				int textColor = mGmuConfig.getStyleColor("textColor");
				// Integer.MIN_VALUE from getStyleColor means no textColor was configured, so the
				// default colors stay.
				if (textColor != Integer.MIN_VALUE) {
					// This sets a static field, so the color applies to every money flow widget
					// instance, not only this one.
					QiiStockMoneyFlowWidget.COLOR_TEXT = textColor;
					fundFlowtitletv.setTextColor(textColor);
				}
			}

			mFundFlowWidget = (QiiStockMoneyFlowWidget) findViewById(R.id.qii_quote_fund_flow_widget);
			mDataCenter.LoadFundFlow(mStock, mFundFlowHandler);
		}
	}
	private void setPrimaryTitle(){
		if (!mUseCustomTitleContent) {
			if (mInputParam != null && mInputParam.has("title"))
				setTitle(mInputParam.optString("title", ""));
			else {
				String stockName = mStock.getStockName();
				String title = stockName + "("
						+ QWQuoteBase.getDisplayCode(mStock) + ")";
				super.setTitle(title);
				//每次更新title,都需要做titleView的宽度检查
				if (getHeader().getCustomTitleView() == null || !getHeader().getCustomTitleView().isShown()) {
					if (getHeader().getTitleView() != null) {
						TextView textView = getHeader().getTitleView()
								.getTitleLabel();
						titleSizeAdjust(textView, title);
					}
				}
			}
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The title is re-applied when focus is gained because the label's measured width,
			// which the size adjustment needs, is only known after layout.
			setPrimaryTitle();
		}
	}


	/**
	 * 按title宽度调整字体大小并设置title
	 */
	public void titleSizeAdjust(TextView textView, String title) {
		TextPaint textPaint = textView.getPaint();
		String text = title;
		float textsize = textPaint.getTextSize();
		float width = textView.getMeasuredWidth();
		// Before layout the measured width is 0; the text is then set without resizing.
		if (width != 0) {
			float textwidth = textPaint.measureText(text);
			// Resizing starts only when the text is more than 2px wider than the label.
			if (width < textwidth - 2) {
				int lenth = text.length();
				// Estimate of the text width if every character were one text size wide. Wide
				// characters such as CJK bring the estimate close to the measured width; narrow
				// ones leave it much larger.
				float fulllenth = lenth * textsize;
				// The ratio of estimate to measured width picks the scale factor. E.g. 10 chars at
				// 40px give an estimate of 400; with a measured width of 200 the ratio is over
				// 1.8, so for a 150px label the size becomes 150/10*1.8 = 27px.
				if (fulllenth > textwidth * 1.8) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.8f);
				} else if (fulllenth > textwidth * 1.7) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.7f);
				} else if (fulllenth > textwidth * 1.6) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.6f);
				} else if (fulllenth > textwidth * 1.5) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.5f);
				} else if (fulllenth > textwidth * 1.1) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
							/ lenth * 1.1f);
				} else {
					// When the estimate exceeds the measured width by less than one text size, the
					// size is reduced only slightly, by that excess spread over the characters.
					if (fulllenth - textwidth < textsize) {
						textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX, textsize
								- (fulllenth - textwidth) / lenth
						);
					} else {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width
								/ lenth);
					}
				}
			}
		}
		textView.setText(text);
	}

	private void getStockFromGmuInputParam(JSONObject params) {
		mStock = new Stock();
		mStock.setStockCode("600570");
		mStock.setStockName("示例科技");
		mStock.setCodeType("XSHG.ESA.M");
		if (params != null) {
			// The caller's params fully replace the fallback stock; fields absent from params stay
			// unset rather than keeping the fallback values.
			mStock = new Stock();
			try {
				if (params.has("stockCode")) {
					mStock.setStockCode(params.getString("stockCode"));
				}
				if (params.has("stockName")) {
					mStock.setStockName(params.getString("stockName"));
				}
				if (params.has("stocktype")) {
					mStock.setCodeType(params.getString("stocktype"));
				}
				// Keys are applied in order stocktype, codeType, special_market, so when several
				// are present the last one present wins as the code type.
				if (params.has("codeType")) {
					mStock.setCodeType(params.getString("codeType"));
				}
				if (params.has("special_market")) {
					mStock.setCodeType(params.getString("special_market"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/***
	 * 应用样式配置
	 */
	protected void applyCustomStyleConfig() {
		// mGmuStyleObj is dereferenced here before the null check further down, so this method
		// expects a non-null style object.
		if (mGmuStyleObj.has("tabMenuStyle")) {
			try {
				if (mGmuStyleObj.getString("tabMenuStyle").equals("underline")) {
					isUseCustomTabMenuStyle = true;
					if (mGmuStyleObj.has("tabViewSelectedTextColor")) {
						isUseCustomTabMenuColor = true;
						customTabMenuColorValue = mGmuStyleObj
								.getString("tabViewSelectedTextColor");
					}
				} else {
					if (mGmuStyleObj.has("tabViewSelectedLineColor")) {
						isUseCustomTabMenuColor = true;
						customTabMenuColorValue2 = mGmuStyleObj
								.getString("tabViewSelectedLineColor");
						GradientDrawable gradientDrawable = new GradientDrawable();
						gradientDrawable.setCornerRadius(GmuUtils.dip2px(
								mContext, 14));
						gradientDrawable.setColor(Color
								.parseColor(customTabMenuColorValue2));
						mQuoteBar.setGradientDrawable(gradientDrawable);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			// This runs regardless of tabMenuStyle, so a selected line color is applied even when
			// no tabMenuStyle is configured.
			if (mGmuStyleObj.has("tabViewSelectedLineColor")) {
				isUseCustomTabMenuColor = true;
				customTabMenuColorValue2 = mGmuStyleObj
						.getString("tabViewSelectedLineColor");
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setCornerRadius(GmuUtils.dip2px(mContext,
						14));
				gradientDrawable.setColor(Color
						.parseColor(customTabMenuColorValue2));
				mQuoteBar.setGradientDrawable(gradientDrawable);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mGmuStyleObj != null && mGmuStyleObj.has("stockTagsStyle")) {
			try {
				JSONObject tagstyle = mGmuStyleObj.getJSONObject("stockTagsStyle");
				if (tagstyle.has("borderColor")) {
					String borderColor = tagstyle.getString("borderColor");
					// Color.parseColor throws IllegalArgumentException for a malformed string,
					// which this JSONException handler does not catch.
					mBizFlagBorderColor = Color.parseColor(borderColor);
				}
				if (tagstyle.has("backgroundColor")) {
					String backgroundColor = tagstyle.getString("backgroundColor");
					mBizFlagBgColor = Color.parseColor(backgroundColor);
				}
				if (tagstyle.has("textColor")) {
					String textColor = tagstyle.getString("textColor");
					mBizFlagTextColor = Color.parseColor(textColor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	
	/***
	 * 应用定制配置
	 */
	 protected void applyCustomGmuConfig() {
		Object object = GmuManager.getInstance().getGMUCallback(
                "stock_detail");
		if (object instanceof IFaisStockBaseActivityCallback) {
			object = (IFaisStockBaseActivityCallback) object;
			fansimGMUCallback = (IFaisStockBaseActivityCallback) object;
		}
		if (fansimGMUCallback != null) {
			JSONArray tmp = fansimGMUCallback.getStockInfoUrlViews();
			//优先使用fansimGMUCallback提供的资料配置
			if (tmp != null) {
				mGmuQuoteStockInfoViewJsonArray = tmp;
			}
		}
	
		JSONObject gmuConfigObj = null;
		if (mGmuConfig != null) {
			gmuConfigObj = mGmuConfig.getConfig();
			// Without a config object the bottom bar, report form and quote chart settings are all
			// left unset.
			if (gmuConfigObj == null)
				return;
			try {
				if (gmuConfigObj.has("reportForm")) {
					mGumReportFormArray = gmuConfigObj.getJSONArray("reportForm");
				}
				if (gmuConfigObj.has("quoteChart")) {
					mGumQuoteChartArray = gmuConfigObj.getJSONArray("quoteChart");
				}

				// Stock info from the GMU callback, set above, takes precedence over the
				// "stockInfo" array in the config.
				if (gmuConfigObj.has("stockInfo") && mGmuQuoteStockInfoViewJsonArray == null) { // 优先使用gmucallback给的内容
					mGmuQuoteStockInfoViewJsonArray = gmuConfigObj.getJSONArray("stockInfo");
				}

				try {
					// 获取 具体的 mGmuQuoteStockInfoViewJsonObject
					if (mGmuQuoteStockInfoViewJsonArray != null) {
						int size = mGmuQuoteStockInfoViewJsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject tmp = mGmuQuoteStockInfoViewJsonArray.getJSONObject(i);
							if (tmp != null) {
								JSONArray customMarkets = null;
								if (tmp.has("markets"))
									customMarkets = tmp.getJSONArray("markets");
								if (customMarkets != null) {
									// The first stock info entry whose markets include the current
									// market wins; later matching entries are ignored.
									if (checkQuoteMarketExist(customMarkets, false)) { // 定制且包含当前市场,取第一个匹配上的，后面的忽略
										mCanShowCustomStockInfoContent = true;
										mGmuQuoteStockInfoViewJsonObject = tmp;
										break;
									}
								}
							} else {
								//遇到空项则停止查找
								mCanShowCustomStockInfoContent = false;
								break;
							}
						}

						if (mGmuQuoteStockInfoViewJsonObject != null) {
							// A missing "type" key throws here and the catch below falls back to
							// Default.
							switch (mGmuQuoteStockInfoViewJsonObject.get("type").toString().toLowerCase()) {
								case "f10":
									mStockInfoType = StockInfoType.F10;
									break;
								case "custom":
									mStockInfoType = StockInfoType.Url;
									break;
								case "none":
									mStockInfoType = StockInfoType.None;
									break;
								default:
									mStockInfoType = StockInfoType.Default;
									break;
							}
						} else {
							mStockInfoType = StockInfoType.Default;
						}
					}
				} catch (Exception e) {
					mStockInfoType = StockInfoType.Default;
					e.printStackTrace();
				}


				if (gmuConfigObj.has("bottomMenu")) {
					mBottomBar = new StockDetailBottomBar(this);
					// 每项含 market 市场列表和 menus 菜单列表
					JSONArray bottomMenuJSONArray = gmuConfigObj.getJSONArray("bottomMenu");

					if(bottomMenuJSONArray.length() > 0) {
						boolean interrcept = false;
						ArrayList<String> marketTypeList = new ArrayList<>(2);
						//先比对具体的市场
						for (int i=0; i<bottomMenuJSONArray.length(); i++) {
							JSONObject element = bottomMenuJSONArray.getJSONObject(i);
							JSONArray marketTypeJSONArray = element.getJSONArray("market");
							marketTypeList.clear();
							for(int j=0; j<marketTypeJSONArray.length(); j++) {
								marketTypeList.add((String)marketTypeJSONArray.get(j));
							}
							for(int j=0; j< marketTypeList.size(); j++) {
								if(mStock.getCodeType().equalsIgnoreCase(marketTypeList.get(j))) {
									interrcept = true;
									// From here on bottomMenuJSONArray holds the matched entry's
									// menus, not the market entries, so the fuzzy pass below only
									// runs while it still holds the original list.
									bottomMenuJSONArray = element.getJSONArray("menus");
									break;
								}
							}
							if(interrcept) {
								break;
							}
						}
						//匹配不到 再模糊匹配
						if(!interrcept) {
							// Fuzzy match uses the part of the code type before the first dot,
							// e.g. "XSHG.ESA.M" gives "XSHG", so a menu entry listing only the
							// exchange still matches.
							String type = mStock.getCodeType().split("\\.")[0];
							boolean interrcept2 = false;
							for(int i=0; i<bottomMenuJSONArray.length(); i++) {
								JSONObject element = bottomMenuJSONArray.getJSONObject(i);
								JSONArray marketTypeJSONArray = element.getJSONArray("market");
								marketTypeList.clear();
								for(int j=0; j<marketTypeJSONArray.length(); j++) {
									marketTypeList.add((String)marketTypeJSONArray.get(j));
								}
								for(int j=0; j<marketTypeList.size(); j++) {
									if(type.equalsIgnoreCase(marketTypeList.get(j))) {
										interrcept2 = true;
										bottomMenuJSONArray = element.getJSONArray("menus");
										break;
									}
								}
								if(interrcept2) {
									break;
								}
							}
							//仍然匹配不到 直接返回
							if(!interrcept2) {
								// With no market match no bottom bar is added to the footer, and
								// anything after this point in the method is skipped as well.
								return;
							}
						}
						LinearLayout bottomContainerLinearLayout = new LinearLayout(this);
						// Weight sum equals the menu count, and each custom item takes weight 1,
						// so items share the width evenly; separators take a fixed 1dp width and
						// no weight.
						bottomContainerLinearLayout.setWeightSum(bottomMenuJSONArray.length());
						bottomContainerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								GmuUtils.dip2px(this, 48)));

						for(int i=0; i<bottomMenuJSONArray.length(); i++) {
							JSONObject elementJSONObject = bottomMenuJSONArray.getJSONObject(i);
							String title = "";
							String icon = "";
							String action = "";
							String type = "";
							if (elementJSONObject.has("type")) {
								type = elementJSONObject.getString("type");
							}
							// 未配置 type 时按 custom 处理
							if (!elementJSONObject.has("type") || type.equals("custom")) {
								if (elementJSONObject.has("title")) {
									title = elementJSONObject.getString("title");
								}
								if (elementJSONObject.has("icon")) {
									icon = elementJSONObject.getString("icon");
								}
								if (elementJSONObject.has("action")) {
									action = elementJSONObject.getString("action");
								}
								LinearLayout elementLinearLayout = new LinearLayout(this);
								int bottomMenuBackgroundColor = mGmuConfig.getStyleColor("bottomMenuBackgroundColor", Color.parseColor("#ffffff"));
								elementLinearLayout.setBackgroundColor(bottomMenuBackgroundColor);
								elementLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
										0,
										LinearLayout.LayoutParams.MATCH_PARENT,
										1.0f
										));
								elementLinearLayout.setGravity(Gravity.CENTER);
								if (!TextUtils.isEmpty(action)) {
									elementLinearLayout.setTag(action);
									elementLinearLayout.setOnClickListener(onCustomActionBottomBarItemClickListener);
								}
								if (!TextUtils.isEmpty(title)) {
									TextView textView = new TextView(this);
									textView.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.MATCH_PARENT
											));
									textView.setText(title);
									textView.setGravity(Gravity.CENTER);
									textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
									int bottomMenuTextColor = mGmuConfig.getStyleColor("bottomMenuTextColor", Color.parseColor("#333333"));
									textView.setTextColor(bottomMenuTextColor);
									elementLinearLayout.addView(textView);
									if (!TextUtils.isEmpty(icon)) {
										//加载本地图片
										try {
											// Icons are read from the app assets as
											// gmu/gmu_icon/<icon>.png; a missing file throws
											// IOException and the item keeps its text without an
											// icon.
											InputStream input = getActivity().getApplicationContext().getAssets().open(String.format("gmu/gmu_icon/%s.png" , icon));
											Drawable img = new BitmapDrawable(null,BitmapFactory.decodeStream(input));
											if(img != null ) {
												int width = GmuUtils.dip2px(this, 20);
												int height = GmuUtils.dip2px(this, 20);
												img.setBounds(0, 0, width, height);
												textView.setCompoundDrawables(img, null, null, null);
												textView.setCompoundDrawablePadding(GmuUtils.dip2px(this, 12));
											}
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
								bottomContainerLinearLayout.addView(elementLinearLayout);
								// A separator follows every custom item except the last position
								// in the list, so if the last item is not custom the row ends with
								// a separator.
								if(i != bottomMenuJSONArray.length()-1) {
									View view = new View(this);
									view.setLayoutParams(new LinearLayout.LayoutParams(GmuUtils.dip2px(this, 1), LinearLayout.LayoutParams.MATCH_PARENT));
									int bottomMenuSeperatorLineColor = mGmuConfig.getStyleColor("bottomMenuSeperatorLineColor", Color.parseColor("#c1c1c1"));
									view.setBackgroundColor(bottomMenuSeperatorLineColor);
									bottomContainerLinearLayout.addView(view);
								}
							}
						}
						mBottomBar.addView(bottomContainerLinearLayout);
					}
					getFooter().addView(mBottomBar);
				}
			} catch (JSONException e) {
				
			} catch (Exception e) {
				
			}
		}
	}

	public void handleMinutesKLine(String title, JSONArray valueSJsonArray) {
		mKLineMinutes = valueSJsonArray;
		int tabviewTvSelectBgC = getResources().getColor(
				R.color.hlsdg_white_c);
		// Unselected text color; the selected color is white unless both custom tab style and
		// custom color are configured.
		int tabviewTvBgC = getResources().getColor(
				R.color.hlsdg_app_navi_bar_font_color);
		if (mGmuStyleObj != null) {// 定制了样式
		}
		if (isUseCustomTabMenuStyle && isUseCustomTabMenuColor) {
			tabviewTvSelectBgC = Color.parseColor(customTabMenuColorValue);
		} else {
			// Without a custom underline color, the selected tab gets a rounded background in
			// customTabMenuColorValue2, which defaults to black.
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setCornerRadius(GmuUtils.dip2px(mContext, 14));
			gradientDrawable.setColor(Color
					.parseColor(customTabMenuColorValue2));
			mQuoteBar.setGradientDrawable(gradientDrawable);
		}
		mQuoteBar
				.addButton(title, R.id.hlsdg_qii_bar_kline_period_minutes_button, R.style.hlsdg_qii_quote_bar_nomal_value, tabviewTvSelectBgC, tabviewTvBgC);
		mQuoteBar
				.setHasPopDownEffectIndex(R.id.hlsdg_qii_bar_kline_period_minutes_button);
	}

	private void stockQuoteChartInit() {
		if (mGumQuoteChartArray == null) {
			// quoteChart 没有配置
			showStockQuoteChartValue("");
		} else {
			// 遍历市场 显示对应市场的报价图
			int chItem = 0;
			boolean isExist = false;
			int len = mGumQuoteChartArray.length();
			try {
				for (chItem = 0; chItem < len; chItem++) {
					JSONObject quoteChartObj = (JSONObject) mGumQuoteChartArray
							.get(chItem);
					JSONArray quoteChartMarket = quoteChartObj
							.getJSONArray("markets");
					// First pass looks for a market match with the flag set to true; only when
					// that fails does the second pass retry with false.
					if (checkQuoteMarketExist(quoteChartMarket, true)) {
						isExist = true;
						filter(quoteChartObj);
						break;
					}
				}
				if (!isExist) {
					for (chItem = 0; chItem < len; chItem++) {
						JSONObject quoteChartObj = (JSONObject) mGumQuoteChartArray
								.get(chItem);
						JSONArray quoteChartMarket = quoteChartObj
								.getJSONArray("markets");
						if (checkQuoteMarketExist(quoteChartMarket, false)) {
							isExist = true;
							filter(quoteChartObj);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Also reached when an exception stops the search, so the chart value is shown with an
			// empty string instead.
			if (!isExist) { // 没有找到市场
				showStockQuoteChartValue("");
			}
		}
	}

	private void filter(JSONObject quoteChartObj) throws JSONException {
		JSONArray quoteChartChart = quoteChartObj.getJSONArray("chart");
		if (quoteChartChart != null) {
			int length = quoteChartChart.length();
			for (int chartItem = 0; chartItem < length; chartItem++) {
				// Each chart entry must be a string; any other type throws ClassCastException,
				// which the caller's catch handles.
				String charts = (String) quoteChartChart
						.get(chartItem);
				showStockQuoteChartValue(charts);
			}
		}
		// The extra minute K-line button is added only when both extraTitle and extraChart are
		// present.
		if(quoteChartObj.has("extraTitle") && quoteChartObj.has("extraChart")) {
			String title = quoteChartObj.getString("extraTitle");
			JSONArray valueSJsonArray = quoteChartObj.getJSONArray("extraChart");
			handleMinutesKLine(title, valueSJsonArray);
		}
	}
  
	
}
