/*
 * Shares a webpage through the DingTalk share SDK. init reads the app key, and share runs a chain
 * of checks (API object, app installed, SDK supported, bitmap present and not recycled), showing a
 * toast for the first that fails. On success the bitmap is written to a fixed file and its path
 * sent as the thumbnail of a webpage message. The share type is ignored, and the context must be
 * an Activity.
 */
package com.wellebex.sharegmu.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.wellebex.sharegmu.utils.BitmapUtils;
import com.wellebex.sharegmu.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>钉钉分享实现类</strong>
 * <p/>
 * <c>DingDingShareWidget</c> 实现了钉钉SDK方式的分享业务。
 */
public class DingDingShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = DingDingShareWidget.class.getSimpleName();
    private static final String APP_ID_KEY = "dingtalk_appKey";
    /**
     * 钉钉分享所用图片保存路径
     */
    private static final String DD_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_dd_share.png";

    public DingDingShareWidget(String widgetName) {
        this.mWidgetName = widgetName;
    }

    public DingDingShareWidget(String widgetName, int icon) {
        this.mWidgetName = widgetName;
        this.mWidgetIcon = icon;
    }

    @Override
    public void init(Context context, JSONObject appKeyJsonObject) {
        try {
            // A missing key is only logged, leaving mAppKey at its previous value.
            mAppKey = appKeyJsonObject.getString(APP_ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {

        // Casts the context to Activity, so setParams must have been given one or this throws
        // ClassCastException.
        IDDShareApi ddAPI = getDDShareApi((Activity) mContext);

        if (ddAPI == null) {
            MessageUtils.showToast(mContext, "分享异常");
        } else if (!isDDInstalled((Activity) mContext)) {
            MessageUtils.showToast(mContext, "请确认您手机上已安装钉钉");
        } else if (!isDDSupport((Activity) mContext)) {
            MessageUtils.showToast(mContext, "钉钉版本低于2.7，请升级到最新版本");
        } else if (mBitmap == null) {
            MessageUtils.showToast(mContext, "获取分享截图失败");
        } else if (mBitmap.isRecycled()) {
            MessageUtils.showToast(mContext, "分享截图已被回收");
        } else {
            /*
             * 将原始图片保存到SD卡文件
             */
            BitmapUtils.saveBitmapToFile(mBitmap, DD_IMAGE_PATH);
            // The image must be saved before sending because the message carries only the file
            // path.
            sendWebPageMessage((Activity)mContext, mTitle, mUrl, mDesc, DD_IMAGE_PATH);
        }
    }

    /**
     * 使用钉钉SDK的方式分享网页
     * @param str_url 网址url
     * @param str_title 网页标题
     * @param str_description 内容
     */
    private void sendWebPageMessage(Activity act, String str_title, String str_url, String str_description, String str_imgUriPath) {
        // 初始化webpage消息
        DDWebpageMessage webPageObject = new DDWebpageMessage();
        webPageObject.mUrl = str_url;
        // 用webpage消息构造消息实体
        DDMediaMessage webMessage = new DDMediaMessage();
        // 把实体对象关联
        webMessage.mMediaObject = webPageObject;
        // 传递内容
        webMessage.mTitle = str_title;
        webMessage.mContent = str_description;
        // 设置缩略图
        webMessage.mThumbUrl = str_imgUriPath;
        // 构造一个req
        SendMessageToDD.Req webReq = new SendMessageToDD.Req();
        webReq.mMediaMessage = webMessage;
        // Each helper builds a fresh API instance from the current app key rather than reusing
        // one.
        getDDShareApi(act).sendReq(webReq);
    }

    /**
     *  判断钉钉是否支持SDK分享
     */
    private boolean isDDSupport(Activity act){
        return  getDDShareApi(act).isDDSupportAPI();
    }

    /**
     * 判断钉钉是否安装
     */
    private boolean  isDDInstalled(Activity act){
        return  getDDShareApi(act).isDDAppInstalled();
    }

    private IDDShareApi getDDShareApi(Activity act){
        return DDShareApiFactory.createDDShareApi(act, mAppKey, true);
    }
}
