package com.wellebex.stockdetailgmu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.R;
import com.wellebex.stockdetailgmu.bean.InfoParserTools;
import com.wellebex.stockdetailgmu.bean.InfoParserTools.InfoType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
        QwKlineView.IKlineEvent, QWTimer.ITimerCallback,
        XScrollView.IXScrollViewListener,
        QwTrendViewTouchable.ISwitchtoLandscape,
        Qw5DayTrendViewTouchable.ISwitchtoLandscape,
        QwKlineView.ISwitchtoLandscape,QiiFundNetWorthWidget.ISwitchtoLandscape {

    protected Stock mStock;

    protected IDataCenter mDataCenter;

    protected InfoParserTools.InfoType mCurrentInfoType = null;

    protected LinearLayout mFrameContainer;


    protected ListView mInfoListView;

    protected QiiStockInfoMeansWidget mStockMeansWidget;

    protected QiiStockInfoFinalsWidget mStockFinalWidget;

    protected TextView mCommonLoadingMoreTV;

    protected View mCommonLoadingMoreUpLine;

    protected WebView mCustomStockInfoView;

    protected LinearLayout mRefreshLoadingPb;

    private LinearLayout usinfo_1_viewstub;

    private LinearLayout usinfo_2_viewstub;

    private LinearLayout qii_stock_fund_flow_stub_identify = null;

    protected int mCurrentInfoSplitePage = 1;

    protected String mStartId = "0";

    protected enum InfoRequestStatus {
        InitRequest, switchRequest, LoadingMoreRequest
    }

    protected InfoRequestStatus mCurrentInfoRequestStatus = InfoRequestStatus.InitRequest;


    String stockCodeFansi = "";
    String productNameFansi = "";
    String deviceIdFansi = "";
    protected void showCustomStockInfo(String path) {
        if (mCustomStockInfoView != null) {
            mFrameContainer.removeView(mCustomStockInfoView);
            mCustomStockInfoView = null;
        }

        mCustomStockInfoView = mCustomStockInfoViewCache.get(path);

        if (mCustomStockInfoView == null) {
            final ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mCustomStockInfoView = new WebView(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mCustomStockInfoView.removeJavascriptInterface("searchBoxJavaBridge_");
                mCustomStockInfoView.removeJavascriptInterface("accessibilityTraversal");
                mCustomStockInfoView.removeJavascriptInterface("accessibility");
            }

            WebSettings settings = mCustomStockInfoView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSavePassword(false);

            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    Class<?> clazz = mCustomStockInfoView.getSettings()
                            .getClass();
                    Method method = clazz.getMethod(
                            "setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                    if (method != null) {
                        method.invoke(mCustomStockInfoView.getSettings(), false);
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
            mCustomStockInfoView
                    .setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            boolean isOverrideUrlLoading = true;
                            if(url!=null&&url.startsWith("http://news.provider.example/")){
                                JSONObject jsonObject = new JSONObject();

                                try {
                                    jsonObject.put("startPage", url);
                                    GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);
                                    return isOverrideUrlLoading;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // "android://.../<height>" reports the page content height in dp
                            if (url != null && url.startsWith("android://")) {
                                int temp = url.lastIndexOf("/");
                                String iframeHeight = url.substring(temp + 1, url.length());
                                int height = Integer.parseInt(iframeHeight);
                                height = GmuUtils.dip2px(QiiQuoteStockActivity.this, height);
                                params.height = height + FansiInfoInitHeightOffset;
                                mCustomStockInfoView.requestLayout();
                            } else {
                                if (url.startsWith("https://apps.cloud.example/apps/minfo")){
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("startPage", url);
                                        GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);
                                        return isOverrideUrlLoading;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!"action://finishLoad".equals(url)) {
                                    isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                                }
                            }
                            return isOverrideUrlLoading;
                        }

                    });


            mFrameContainer.addView(mCustomStockInfoView, params);
        }
            mCustomStockInfoView.loadUrl(path);
    }

    protected void showFansiStockInfo(String path) {
        if (mCustomStockInfoView != null) {
            mFrameContainer.removeView(mCustomStockInfoView);
            mCustomStockInfoView = null;
        }

        final ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
        mCustomStockInfoView = new WebView(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mCustomStockInfoView.removeJavascriptInterface("searchBoxJavaBridge_");
            mCustomStockInfoView.removeJavascriptInterface("accessibilityTraversal");
            mCustomStockInfoView.removeJavascriptInterface("accessibility");
        }

        WebSettings settings = mCustomStockInfoView.getSettings();
       int  height = GmuUtils.dip2px(this , 520f);
        params.height = height;
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);

        mCustomStockInfoView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = mCustomStockInfoView.getSettings()
                        .getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (method != null) {
                    method.invoke(mCustomStockInfoView.getSettings(), false);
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

        mCustomStockInfoView
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                                                            String url) {
                        try {

                            // "android://.../<height>" reports the page content height in dp
                            if (url.startsWith("android://")) {
                                int temp = url.lastIndexOf("/");
                                String iframeHeight = url.substring(temp + 1, url.length());
                                int height = Integer.parseInt(iframeHeight);
                                height= GmuUtils.dip2px(QiiQuoteStockActivity.this, height);
                                params.height = height+FansiInfoInitHeightOffset;
                                mCustomStockInfoView.requestLayout();

                            } else if (url.startsWith("androidnews://")) {
                                // restore the scheme colon after the first five characters if it is missing
                                int position = url.indexOf("/");
                                String s1;
                                if (url.substring(position + 2, url.length()).substring(5, 6).equals(":")) {
                                    s1 = url.substring(position + 2, url.length());
                                } else {
                                    s1 = url.substring(position + 2, url.length()).substring(0, 5) + ":" + url.substring(position + 2, url.length()).substring(5, url.substring(position + 2, url.length()).length());
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("startPage", s1);
                                GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);
                            } else if (url.startsWith("https://apps.cloud.example/apps/minfo")){
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("startPage", url);
                                GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);

                            } else {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("startPage", url);
                                jsonObject.put("showshare", true);
                                GmuManager.getInstance().openGmu(QiiQuoteStockActivity.this, "gmu://web", jsonObject, null);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view,
                                                WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view,
                                                   SslErrorHandler handler, SslError error) {
                        handler.cancel();
                    }
                });

        mFrameContainer.addView(mCustomStockInfoView, params);
        mCustomStockInfoView.setVisibility(View.VISIBLE);
            mCustomStockInfoView.loadUrl(path);
    }

    private Map<String, WebView> mCustomStockInfoViewCache = new HashMap<String, WebView>();

    protected void loadF10StockInfoTitleList() {
        if (mDataCenter != null) {
           mDataCenter.loadF10StockInfoTitleList(mStock, mHandler);
        }
    }

    protected void loadF10StockInfo(int classifyType) {
        if (mDataCenter != null) {
			mDataCenter.loadF10StockInfo(mStock, mHandler, classifyType);
        }
    }

    protected void changeInfoView() {
        if(mInfoListView != null){
            clearInfoView();
            mInfoListView.setVisibility(View.VISIBLE);
            mStockMeansWidget.setVisibility(View.GONE);
            mStockFinalWidget.setVisibility(View.GONE);
            if(qii_stock_fund_flow_stub_identify!=null) {
                qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
            }
            if (mCustomStockInfoView != null) {
                mCustomStockInfoView.setVisibility(View.GONE);
            }
        }
    }

    private void clearInfoView(){
        mInfoListView.setAdapter(null);
        if(qii_stock_fund_flow_stub_identify != null){
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if(mCustomStockInfoView != null){
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }

    protected void changeMeanView() {
        if (mStockMeansWidget != null) {
            mStockMeansWidget.setVisibility(View.VISIBLE);
        }
        if (mInfoListView != null) {
            mInfoListView.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreUpLine != null) {
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if (mStockFinalWidget != null) {
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if (mCustomStockInfoView != null) {
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }

    protected void changeFinalView() {
        if (mStockFinalWidget != null) {
            mStockFinalWidget.setVisibility(View.VISIBLE);
        }
        if (mInfoListView != null) {
            mInfoListView.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if (mCommonLoadingMoreUpLine != null) {
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if (mStockMeansWidget != null) {
            mStockMeansWidget.setVisibility(View.GONE);
        }
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if (mCustomStockInfoView != null) {
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }


    public void inintFansiF10RequestParams(){
        stockCodeFansi  = mStock.getStockCode();
        productNameFansi = "YOUR_PRODUCT_NAME";
      deviceIdFansi = AppConfig.getRandomUUID();    }

    private int FansiInfoInitHeightOffset=10;

    public void showFansiRelatedInfo(String url) {
        if(mCommonLoadingMoreTV != null){
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if(mCommonLoadingMoreUpLine != null){
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if(mInfoListView != null){
            mInfoListView.setVisibility(View.GONE);
        }
        if(mStockMeansWidget != null){
            mStockMeansWidget.setVisibility(View.GONE);
        }
        if(mStockFinalWidget != null){
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
        }
        if(mRefreshLoadingPb != null){
            mRefreshLoadingPb.setVisibility(View.GONE);
        }
        if(usinfo_1_viewstub!=null){
            usinfo_1_viewstub.setVisibility(View.GONE);
        }
        if(usinfo_2_viewstub!=null){
            usinfo_2_viewstub.setVisibility(View.GONE);
        }
        showFansiStockInfo(url);
    }

    protected void changeFundFlowView() {
        if(qii_stock_fund_flow_stub_identify!=null) {
            qii_stock_fund_flow_stub_identify.setVisibility(View.VISIBLE);
        }
        initStockFundFlow();
        if(mCommonLoadingMoreTV != null){
            mCommonLoadingMoreTV.setVisibility(View.GONE);
        }
        if(mCommonLoadingMoreUpLine != null){
            mCommonLoadingMoreUpLine.setVisibility(View.GONE);
        }
        if(mInfoListView != null){
            mInfoListView.setVisibility(View.GONE);
        }
        if(mStockMeansWidget != null){
            mStockMeansWidget.setVisibility(View.GONE);
        }
        if(mStockFinalWidget != null){
            mStockFinalWidget.setVisibility(View.GONE);
        }
        if (mCustomStockInfoView != null) {
            mCustomStockInfoView.setVisibility(View.GONE);
        }
    }

    private void sendInfoRequest() {
        if (mCurrentInfoRequestStatus == InfoRequestStatus.InitRequest
                || mCurrentInfoRequestStatus == InfoRequestStatus.switchRequest) {
            if(mRefreshLoadingPb != null && mRefreshLoadingPb.getVisibility() == View.VISIBLE){
                mRefreshLoadingPb.setVisibility(View.GONE);
            }
            if(mRefreshLoadingPb != null){
                mRefreshLoadingPb.setVisibility(View.VISIBLE);
            }
            if (mCommonLoadingMoreTV != null) {
                mCommonLoadingMoreTV.setVisibility(View.GONE);
            }
            if (mCommonLoadingMoreUpLine != null) {
                mCommonLoadingMoreUpLine.setVisibility(View.GONE);
            }
        }

        String pathStr = QuoteUtils.QII_INFO_PATH_NEWS;
        if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType
                || InfoType.StudyReport == mCurrentInfoType) {

            if (mRequestFuncNum != null) {
                if (mRequestFuncNum.compareTo("notices") == 0) {
                    pathStr = QuoteUtils.QII_INFO_PATH_V3 + "/" + mRequestFuncNum;
                }
            }
        } else if (InfoType.Means == mCurrentInfoType) {
            pathStr = QuoteUtils.QII_INFO_PATH_QUERY;
        } else if (InfoType.Finals == mCurrentInfoType) {
            pathStr = QuoteUtils.QII_INFO_PATH_QUERY;
        }

        Object[] params = new Object[]{this, "getInfomation", mCurrentInfoSplitePage, QuoteUtils.LIST_ITEM_NUM, pathStr};
        new GetInfoDataAsyncTask(this).execute(params);
    }


    public HashMap<String, Object> getRequestHashmapParam_Info_V3() {
        LinkedHashMap<String, Object> params_info = new LinkedHashMap<String, Object>();
        params_info.put("page_no", mCurrentInfoSplitePage);
        params_info.put("page_count",
                QuoteUtils.LIST_ITEM_NUM);
        if (InfoType.Notice == mCurrentInfoType) {
            params_info.put("symbols",
                    QWQuoteBase.getDisplayCode(mStock));
        }
        return params_info;
    }

    @Override
    public HashMap<String, Object> getRequestHashmapParam_Info() {
        if (InfoType.Notice == mCurrentInfoType) {
            return getRequestHashmapParam_Info_V3();
        }
        LinkedHashMap<String, Object> params_info = new LinkedHashMap<String, Object>();
        params_info.put("function_id", mRequestFuncNum);
        params_info.put("page_no", mCurrentInfoSplitePage);
        params_info.put("page_count",
                QuoteUtils.LIST_ITEM_NUM);
        params_info.put("order",
                "time_desc");
        params_info.put("filter",
                "content");
        if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType
                || InfoType.StudyReport == mCurrentInfoType) {
            params_info
                    .put("prod_code", QWQuoteBase.getDisplayCode(mStock));
            if (mCurrentInfoType == InfoType.Notice) {
                params_info.put("start_id", mNoticeStartId);
            } else if (mCurrentInfoType == InfoType.StudyReport) {
                params_info.put("start_id", mStudyReportStartId);
            } else {
                params_info.put("start_id", mStartId);

            }
        } else if (InfoType.Means == mCurrentInfoType
                || InfoType.Finals == mCurrentInfoType) {
            params_info.put("en_prod_code",
                    QWQuoteBase.getDisplayCode(mStock));
        }
        return params_info;
    }

    private String mNoticeStartId = "0";
    private String mStudyReportStartId = "0";

    @Override
    public void parserInfoResponse(String result, boolean flag) {
        if (TextUtils.isEmpty(result)) {
            closeProgressClew();
            noDataClew();
        } else {
            if (InfoType.News == mCurrentInfoType || InfoType.Notice == mCurrentInfoType
                    || InfoType.StudyReport == mCurrentInfoType) {
                parserInfoBaseResponse(result);
            } else if (InfoType.Means == mCurrentInfoType) {
                parserInfoMeanResponse(result);
            } else if (InfoType.Finals == mCurrentInfoType) {
                parserInfoFinalResponse(result);
            }

            closeProgressClew();
        }
    }

    private void noDataClew() {
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
            mCommonLoadingMoreTV.setEnabled(false);
            mCommonLoadingMoreTV.setFocusable(false);
            mCommonLoadingMoreTV.setText(getString(R.string.hlsdg_CommonLoadingNoDataLable));
        }
    }

    private void loadingExceptionDataClew(String error) {
        if (mCommonLoadingMoreTV != null) {
            mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
            mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
            mCommonLoadingMoreTV.setEnabled(false);
            mCommonLoadingMoreTV.setFocusable(false);
            mCommonLoadingMoreTV.setText(error);
        }
    }

}
