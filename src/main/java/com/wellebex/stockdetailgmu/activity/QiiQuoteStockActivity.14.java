package com.wellebex.stockdetailgmu.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.bean.InfoParserTools.InfoType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback, XScrollView.IXScrollViewListener,
        QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape,
        QwKlineView.ISwitchtoLandscape,
        QiiFundNetWorthWidget.ISwitchtoLandscape {

    // 切换信息类型
    protected InfoType mCurrentInfoType = null;


    enum StockInfoType {
        Default, F10, Url, None;
    }

    protected StockInfoType mStockInfoType = StockInfoType.Default;
    private String[] mCustomStockInfoContent = null;
    private boolean configurationStockInfo = false;

    //=============================
    // 信息预加载, 信息列表
    protected enum InfoRequestStatus {
        InitRequest, switchRequest, LoadingMoreRequest;
    }

    protected InfoRequestStatus mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;

    // 默认从第一页开始加载
    protected int mCurrentInfoSplitePage = 1;

    //资讯
    protected ArrayList<QiiInfoListDetails> mNewsList = null;
    //公告
    protected ArrayList<QiiInfoListDetails> mNoticeList = null;
    //研报
    protected ArrayList<QiiInfoListDetails> mStudyReportList = null;
    // 财务指标
    protected StockFinalInfoData mFinals = null;
    // 主营构成
    protected StockMeansInfoData mMeans = null;
    private LinearLayout usinfo_contentll;

    public void performFirstClick(String key) {
        int tabType = Integer.parseInt(key);
        ArrayList<QiiInfoListDetails> infoModel = null;
        StockFinalInfoData finals = null;
        StockMeansInfoData means = null;
        if (mStockInfoType == StockInfoType.F10) {
            loadF10StockInfo(tabType);
        } else if (mStockInfoType == StockInfoType.Url && !configurationStockInfo) {
            if (mCustomStockInfoContent == null)
                return;
            showCustomStockInfo(mCustomStockInfoContent[tabType]);
        } else {
            switch (tabType) {
                case 1:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";
                    infoModel = mNewsList;
                    changeInfoView();
                    break;
                case 2:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.Notice;
                    mRequestFuncNum = "notices";
                    infoModel = mNoticeList;
                    changeInfoView();
                    break;
                case 3:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.StudyReport;
                    mRequestFuncNum = "20103004";
                    infoModel = mStudyReportList;
                    changeInfoView();
                    break;
                case 4:
                    mCurrentInfoType = InfoType.Means;
                    mRequestFuncNum = "20101002,20101004,20101005,20101011";
                    means = mMeans;
                    changeMeanView();
                    break;
                case 5:
                    mCurrentInfoType = InfoType.Finals;
                    mRequestFuncNum = "20101009,20101010";
                    finals = mFinals;
                    changeFinalView();
                    break;
                case 6:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 6;
                    showIndexLeadStocks();
                    break;
                case 7:
                    mCurrentInfoType = InfoType.other;
                    mLeadingType = 7;
                    showIndexLeadStocks();
                    break;
                case 25:
                    try {
                        mCurrentInfoType = InfoType.usNews;
                        String url = "https://h5.quotes.example/apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&secu_market=us";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 8:
                    try {
                        mCurrentInfoType = InfoType.usFinals;
                        String url = "http://usinfo.apps.example/info.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=1";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 19:
                    try {
                        mCurrentInfoType = InfoType.HSh5FundFlow;
                        String url = "https://fundflow.apps.example/index.html#/fundflow?stock_code=" + QWQuoteBase.getDisplayCode(mStock);
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 9:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(9);
                    break;
                case 10:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(10);
                    break;

                case 11:
                    try {
                        mCurrentInfoType = InfoType.other;
                        String url = "http://usinfo.apps.example/info.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=2";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 12:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(12);
                    break;

                case 13:
                    mCurrentInfoType = InfoType.other;
                    showUsHkIndexFundBondStockInfo(13);
                    break;
                case 14:
                    try {
                        mCurrentInfoType = InfoType.usCompCanyinfo;
                        String url = "http://usinfo.apps.example/info.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=0";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 20:
                    if (QWQuoteBase.isHKStock(mStock)) {
                        mCurrentInfoType = InfoType.FansiF10;
                        String url = "https://h5.quotes.example/apps/minfo/hkf10.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        if (mCustomStockInfoView != null) {
                            mCustomStockInfoView.setVisibility(View.INVISIBLE);
                        }
                        showFansiRelatedInfo(url);

                    } else {
                        mCurrentInfoType = InfoType.FansiF10;
                        String url = "https://h5.quotes.example/apps/minfo/f10.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);
                    }

                    break;

                case 23:

                    try {
                        mCurrentInfoType = InfoType.FansiFundF10;
                        String url = "https://h5.quotes.example/apps/minfo/jjf10.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                case 22:
                    try {
                        mCurrentInfoType = InfoType.FansiFundNotice;
                        String url = "https://h5.quotes.example/apps/minfo/jjgonggao.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 26:
                    try {
                        mCurrentInfoType = InfoType.FansiNews;
                        String url = "https://h5.quotes.example/apps/minfo/hknews.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 27:
                    try {
                        mCurrentInfoType = InfoType.FansiNotice;
                        String url = "https://h5.quotes.example/apps/minfo/hkgonggao.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 28:
                    try {
                        mCurrentInfoType = InfoType.FansiStudyReport;
                        String url = "https://h5.quotes.example/apps/minfo/hkyanbao.html?s=" + stockCodeFansi + "&p=" + productNameFansi + "&u=" + deviceIdFansi + suffix;
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                case 29:
                    try {

                        mCurrentInfoType = InfoType.HSh5News;
                        String url = "https://h5.quotes.example/apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock);
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 31:
                    try {
                        mCurrentInfoType = InfoType.HSh5Notice;
                        String url = "https://h5.quotes.example/apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=notice";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 32:
                    try {
                        mCurrentInfoType = InfoType.HSh5Study;
                        String url = "https://h5.quotes.example/apps/v3_xin_wen_zi_xun/index.html?stock_code=" + QWQuoteBase.getDisplayCode(mStock) + "&info_type=report";
                        showFansiRelatedInfo(url);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    mCurrentInfoRequestStatus = InfoRequestStatus.switchRequest;
                    mCurrentInfoType = InfoType.News;
                    mRequestFuncNum = "20103001";

                    changeInfoView();
                    break;
            }
            try {
                String infoType = "";
                if (tabType == 6) {
                    infoType = "RISELIST";
                } else if (tabType == 7) {
                    infoType = "FALLLIST";
                } else if (tabType == 25) {
                    infoType = "NEWS";
                } else if (tabType == 8) {
                    infoType = "FINANCE";
                } else if (tabType == 4) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 20) {
                    infoType = "F10";
                } else if (tabType == 28) {
                    infoType = "REPORT";
                } else if (tabType == 27) {
                    infoType = "NOTICE";
                } else if (tabType == 26) {
                    infoType = "NEWS";
                } else if (tabType == 10) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 11) {
                    infoType = "FUTUREINFO";
                } else if (tabType == 12) {
                    infoType = "FUTUREINFO";
                } else if (tabType == 22) {
                    infoType = "NOTICE";
                } else if (tabType == 23) {
                    infoType = "F10";
                } else if (tabType == 13) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 5) {
                    infoType = "FINANCE";
                } else if (tabType == 4) {
                    infoType = "COMPANYINFO";
                } else if (tabType == 20) {
                    infoType = "F10";
                } else if (tabType == 19) {
                    infoType = "FUNDFLOW";
                } else if (tabType == 2) {
                    infoType = "NOTICE";
                } else if (tabType == 1) {
                    infoType = "NEWS";
                } else if (tabType == 3) {
                    infoType = "REPORT";
                } else if (tabType == 29) {
                    infoType = "NEWS";
                } else if (tabType == 31) {
                    infoType = "NOTICE";
                } else if (tabType == 32) {
                    infoType = "REPORT";
                }


                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stockCode", mStock.getStockCode());
                    map.put("marketCode", mStock.getMarketType());
                    map.put("infoType", infoType);
                    BuryingPointTool.getInstance().appEventBuryingPoint(this, "stock_detail_switch_info", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InformationCollection informationCollection = InformationCollection.getInstance();
                if (informationCollection != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stockCode", mStock.getStockCode());
                    map.put("marketCode", mStock.getMarketType());
                    map.put("infoType", infoType);
                    informationCollection.sendEvent("stock_detail_switch_info", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 没有缓存数据时请求, 否则直接展示缓存数据
            if (!QWQuoteBase.isIndex(mStock) &&!QWQuoteBase.isUsStock(mStock)) {
                if ((infoModel == null) && (finals == null) && (means == null)
                        && ((InfoType.News == mCurrentInfoType)
                        || (InfoType.Notice == mCurrentInfoType)
                        || (InfoType.StudyReport == mCurrentInfoType)
                        || (InfoType.Means == mCurrentInfoType) || (InfoType.Finals == mCurrentInfoType))) {
                    mCurrentInfoSplitePage = 1;
                    sendInfoRequest();
                } else if ((InfoType.News == mCurrentInfoType) || (InfoType.Notice == mCurrentInfoType)
                        || (InfoType.StudyReport == mCurrentInfoType)) {
                    if (infoModel.size() < 5) {
                        closeLoadingMoreDataClew();
                    } else {
                        loadingMoreDataClew();
                    }
                    showInfoView(infoModel);
                } else if (InfoType.Means == mCurrentInfoType) {
                    showStockMeansInfoView(means, false);
                } else if (InfoType.Finals == mCurrentInfoType) {
                    showStockFinalsInfoView(finals);

                }

            }
        }

    }

    protected WebView mUsStockInfoView;
    String stockCodeFansi = "";
    String productNameFansi = "";
    String deviceIdFansi = "";
    String suffix = "&tg=_blank&n=1&h=0";

    private LinearLayout usinfo_1_viewstub;
    private LinearLayout usinfo_2_viewstub;
    private LinearLayout furture_info_subview;

    protected void showUsHkIndexFundBondStockInfo(final int type) {

        getHeader().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        if (type == 8 || type == 14 || type == 11) {
            if (usinfo_contentll != null) {
                usinfo_contentll.setVisibility(View.VISIBLE);
            }
            if (type == 8) {
                mDataCenter.loadNewUSStockFinance(mStock, "", -1, 12, mHandler, 0L);
                usinfo_1_viewstub.setVisibility(View.VISIBLE);
                usinfo_2_viewstub.setVisibility(View.GONE);
            }

            if (type == 14) {
                mDataCenter.loadNewUSStockCompanyInfo(mStock, mHandler, 0L);
                usinfo_2_viewstub.setVisibility(View.VISIBLE);
                usinfo_1_viewstub.setVisibility(View.GONE);
            }
            if (type == 11) {
                mDataCenter.loadNewFurtureContractInfo(mStock, mHandler);
                ViewStub furtureinfoViewStub = (ViewStub) findViewById(R.id.furtureinfo);
                if (furture_info_subview == null) {

                    furture_info_subview = (LinearLayout) furtureinfoViewStub.inflate();
                }
            }

        } else {
            if (usinfo_contentll != null) {
                usinfo_contentll.setVisibility(View.GONE);

            }
            if (mUsStockInfoView == null) {
                mUsStockInfoView = new WebView(this);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (Build.VERSION.SDK_INT < 17) {
                    mUsStockInfoView
                            .removeJavascriptInterface("searchBoxJavaBridge_");
                    mUsStockInfoView
                            .removeJavascriptInterface("accessibilityTraversal");
                    mUsStockInfoView.removeJavascriptInterface("accessibility");
                }
                WebSettings webSettings = mUsStockInfoView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setSavePassword(false);

                try {
                    if (Build.VERSION.SDK_INT >= 16) {
                        Class<?> clazz = mUsStockInfoView.getSettings().getClass();
                        Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                        if (method != null) {
                            method.invoke(mUsStockInfoView.getSettings(), true);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                mUsStockInfoView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        String checkProductName = QuoteUtils.getProdctType(type);

                        String ordNum = mStock.getStockCode();
                        // 债券代码需要带上交易所前缀
                        if (QWQuoteBase.isBond(mStock)) {
                            String codeType = mStock.getCodeType();
                            if (!TextUtils.isEmpty(codeType)) {
                                if (codeType.startsWith("XSHG")) {
                                    ordNum = "sh" + ordNum;
                                } else {
                                    ordNum = "sz" + ordNum;
                                }
                            }
                        }
                        mUsStockInfoView.loadUrl("javascript:setQueryString('" + escapeJsString(ordNum) + "','" + escapeJsString(checkProductName) + "')");

                        int backgroundColor = mGmuConfig.getStyleColor("backgroundColor");
                        int textColor = mGmuConfig.getStyleColor("stockNameColor");
                        if (backgroundColor != Integer.MIN_VALUE && textColor != Integer.MIN_VALUE) {
                            String jsBg = "<style> body {background: #" + Integer.toHexString(backgroundColor).substring(2) + ";} .content{color: #" + Integer.toHexString(textColor).substring(2) + ";}</style>";
                            mUsStockInfoView.loadUrl("javascript:$('head').append('" + jsBg + "')");
                        }

                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if ("action://finishLoad".equals(url)) {

                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        return true;
                    }

                });
                mFrameContainer.addView(mUsStockInfoView, params);
            }
            final String mUsStockInfoHome = "file:///android_asset/www/";
            mUsStockInfoView.loadUrl(mUsStockInfoHome + "cmpInfo.html");
        }


    }


    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) && c < 128) {
                sb.append(c);
            } else if (c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    protected IDataCenter mDataCenter;

    protected WebView mCustomStockInfoView;

    protected LinearLayout mFrameContainer;

    protected Stock mStock;
    protected int mLeadingType;
}
