/*
 * Shares the inherited bitmap, title, summary and link to Qzone through the Tencent SDK, following
 * the same steps as the QQ friend widget. init stores the app id, and share() checks the SDK
 * instance and the bitmap before writing the bitmap to its own file. shareToQzone builds a Bundle
 * with the image path wrapped in a list. doShareToQzone posts the SDK call to the main handler,
 * and qZoneShareListener reports the outcome only through toasts.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq空间分享
 */
public class QZoneShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = QQShareWidget.class.getSimpleName();

    private static final int QZONE_SHARE_TYPE = 1;
    private static final String APP_ID_KEY = "qq_appId";

    /**
     * Uses a different file name from the QQ friend widget, so the two widgets never overwrite
     * each other's image.
     */
    private static final String QZONE_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_qzone_share.png";

    public QZoneShareWidget(String widgetName) {
        mWidgetName = widgetName;
    }

    public QZoneShareWidget(String widgetName, int drawableId) {
        mWidgetName = widgetName;
        mWidgetIcon = drawableId;
    }

    @Override
    public void init(Context context, JSONObject appKeyJsonObject) {
        try {
            // A missing key is only printed, and mAppKey stays unchanged.
            mAppKey = appKeyJsonObject.getString(APP_ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {

        // A null result here stops the share before the bitmap checks run or any file is written.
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
        // Must run before shareToQzone, since the request refers to the image only by this path.
        BitmapUtils.saveBitmapToFile(mBitmap, QZONE_IMAGE_PATH);

        shareToQzone((Activity) mContext, QZONE_SHARE_TYPE, mTitle, mDesc, mUrl, QZONE_IMAGE_PATH);//分享到qq空间
    }

    /**
     * qq空间分享
     */
    private void shareToQzone(Activity activity, int shareType, String title, String topicDesc, final String url, String imgUrlPath) {

        final Bundle params = new Bundle();
        //分享类型
        params.putString("req_type", String.valueOf(shareType));
        params.putString("title", title);
        params.putString("summary", topicDesc);
        params.putString("targetUrl", url);

        // The SDK takes a list of image paths under "imageUrl". Here the list always holds exactly
        // one entry, the file written in share().
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgUrlPath);
        params.putStringArrayList("imageUrl", imageUrls);

        doShareToQzone(activity, params);
    }

    /**
     * qq空间分享
     *
     * @param params 请求参数，包括分享类型、标题、摘要、跳转链接、图片地址等
     */
    private void doShareToQzone(final Activity activity, final Bundle params) {

        // Deferred through the handler, so share() returns before the SDK is called, and errors
        // inside run() stay inside run().
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // The null check and the call each create their own Tencent instance from mAppKey.
                if (getQQShareApi(activity) != null) {
                    getQQShareApi(activity).shareToQzone(activity, params, qZoneShareListener);
                }
            }

        });
    }

    /**
     * Each callback only shows a toast, and a cancel, a success and an error are reported to
     * nobody else.
     */
    private IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u53d6\u6d88");
        }

        @Override
        public void onComplete(Object response) {
            MessageUtils.showToast(mContext, response.toString());
        }

        @Override
        public void onError(UiError e) {
            MessageUtils.showToast(mContext, e.errorMessage);
        }
    };

    private Tencent getQQShareApi(Activity activity) {
        return Tencent.createInstance(mAppKey, activity);
    }
}
