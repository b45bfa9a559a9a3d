/*
 * Shares the inherited bitmap, title, summary and link with a QQ friend through the Tencent SDK.
 * init reads the app id from the config JSON into mAppKey, which every later getQQShareApi call
 * uses to build a Tencent instance. share() checks that an instance can be created and that the
 * bitmap is usable, writes the bitmap to a fixed file, and hands off to shareToQQ. shareToQQ packs
 * a Bundle whose imageUrl is that file's path, and doShareToQQ posts the SDK call to
 * ThreadManager's main handler. Results arrive in qqShareListener, which only shows a toast.
 */
package com.wellebex.sharegmu.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.wellebex.sharegmu.utils.BitmapUtils;
import com.wellebex.sharegmu.utils.MessageUtils;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq分享
 */
public class QQShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = QQShareWidget.class.getSimpleName();

    /** 分享到qq好友（类型） */
    private static final int QQ_SHARE_TYPE = 1;
    /** 配置中qq appId 的键名 */
    private static final String APP_ID_KEY = "qq_appId";

    /**
     * Computed once when the class loads. Each share overwrites this same file, and only the path,
     * not the pixels, goes into the request.
     */
    private static final String QQ_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_qq_share.png";

    public QQShareWidget(String widgetName) {
        mWidgetName = widgetName;
    }

    public QQShareWidget(String widgetName, int drawableId) {
        mWidgetName = widgetName;
        mWidgetIcon = drawableId;
    }

    @Override
    public void init(Context context, JSONObject appKeyJsonObject) {
        // If the key is missing, getString throws, the exception is only printed, and mAppKey
        // keeps whatever value it had before.
        try {
            mAppKey = appKeyJsonObject.getString(APP_ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {
        // mContext is cast to Activity here and in the later calls, so a context that is not an
        // Activity makes share() throw ClassCastException.
        if (getQQShareApi((Activity) mContext) == null) {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u5f02\u5e38");
            return;
        }

        // 分享参数校验
        if (mBitmap == null) {
            MessageUtils.showToast(mContext, "\u83b7\u53d6\u5206\u4eab\u622a\u56fe\u5931\u8d25");
            return;
        } else if (mBitmap.isRecycled()) {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u622a\u56fe\u5df2\u88ab\u56de\u6536");
            return;
        }
        // The file must be written before shareToQQ runs, because the request carries only
        // QQ_IMAGE_PATH and never the bitmap itself.
        BitmapUtils.saveBitmapToFile(mBitmap, QQ_IMAGE_PATH);

        shareToQQ((Activity) mContext, QQ_SHARE_TYPE, mTitle, mDesc, mUrl, QQ_IMAGE_PATH);//分享到QQ好友
    }

    /**
     * qq分享的实现方法
     *
     * @param title 需要分享内容的标题
     * @param topicDesc 需要分享的内容的摘要
     * @param url 需要分享的内容的跳转链接
     * @param imgUrlPath 需要分享的内容的缩略图的本地路径
     */
    private void shareToQQ(Activity activity, int shareType, String title, String topicDesc, final String url, String imgUrlPath) {

        final Bundle params = new Bundle();
        //分享的类型
        params.putInt("req_type", shareType);
        //分享的标题
        params.putString("title", title);
        //分享的摘要
        params.putString("summary", topicDesc);
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", url);
        //图片地址
        params.putString("imageUrl", imgUrlPath);
        //应用名称，此处为空
        params.putString("appName", "");
        // 额外的分享标志
        params.putInt("cflag", 2);

        doShareToQQ(activity, params);
    }

    /**
     * qq分享的实现
     *
     * @param params 请求参数，包括分享类型、标题、摘要、跳转链接、图片地址等
     */
    private void doShareToQQ(final Activity activity, final Bundle params) {
        // The SDK call is deferred to the handler returned by ThreadManager.getMainHandler().
        // share() therefore returns before sharing starts, and anything thrown inside run() never
        // reaches share().
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // A new Tencent instance is requested once for the null check and again for the
                // actual call.
                if (getQQShareApi(activity) != null) {
                    getQQShareApi(activity).shareToQQ(activity, params, qqShareListener);
                }
            }

        });
    }

    private Tencent getQQShareApi(Activity activity) {
        return Tencent.createInstance(mAppKey, activity);

    }

    /**
     * Every callback only shows a toast on mContext, so share() gives its caller no result at all.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u53d6\u6d88");
        }

        @Override
        public void onComplete(Object response) {
            // The response is shown to the user exactly as its toString() gives it.
            MessageUtils.showToast(mContext, response.toString());
        }

        @Override
        public void onError(UiError e) {
            MessageUtils.showToast(mContext, e.errorMessage);
        }
    };
}
