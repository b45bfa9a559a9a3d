/*
 * Shares to the WeChat timeline through the WeChat SDK. init reads the app key; share checks the
 * API, the installed app and the bitmap, folds the description into the title and hands off to
 * shareToWeiXin. That method sends the full bitmap when the type is "image", otherwise a webpage
 * message with title, link and thumbnail, and reports a failed send or any exception with a toast.
 */
package com.wellebex.sharegmu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.wellebex.sharegmu.utils.BitmapUtils;
import com.wellebex.sharegmu.utils.MessageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>朋友圈分享实现类</strong>
 * <p/>
 * <c>FriendsCircleShareWidget</c> 实现了微信SDK方式的分享朋友圈的业务。
 */
public class FriendsCircleShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = FriendsCircleShareWidget.class.getSimpleName();
    private static final String APP_ID_KEY = "wechat_appKey";

    /**
     * Size argument passed to BitmapUtils.getZoomImage when shrinking the thumbnail.
     */
    private static final int WX_CIRCLE_BYTE_ARR_MAX_SIZE = 31;

    public FriendsCircleShareWidget(String widgetName) {
        this.mWidgetName = widgetName;
    }

    public FriendsCircleShareWidget(String widgetName, int icon) {
        this.mWidgetName = widgetName;
        this.mWidgetIcon = icon;
    }

    @Override
    public void init(Context context, JSONObject appKeyJsonObject) {
        try {
            mAppKey = appKeyJsonObject.getString(APP_ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {
        // Casts the context to Activity, so setParams must have been given one.
        IWXAPI wxAPI = getWXShareApi((Activity) mContext);
        if (wxAPI == null) {
            MessageUtils.showToast(mContext, "分享异常");
        } else if (!isWXInstalled((Activity) mContext)) {
            MessageUtils.showToast(mContext, "请确认您手机上已安装微信");
        } else if (mBitmap == null) {
            MessageUtils.showToast(mContext, "获取分享截图失败");
        } else if (mBitmap.isRecycled()) {
            MessageUtils.showToast(mContext, "分享截图已被回收");
        } else {
            String title;
            String desc;
            /*
             * 将标题和内容拼接起来进行分享
			 */
            if (TextUtils.isEmpty(mTitle)) {
                title = "";
            } else {
                title = mTitle;
            }
            if (TextUtils.isEmpty(mDesc)) {
                desc = "";
            } else {
                desc = mDesc;
            }
            // The description is appended to the title and cleared, e.g. title "A" and desc "B"
            // send title "A\nB" and an empty description.
            if (!TextUtils.isEmpty(desc)) {
                title += "\n" + desc;
                desc = "";
            }
          /*
            * 进行分享
		    */
            shareToWeiXin((Activity) mContext, title, desc, mUrl, mBitmap);
        }
    }

    //微信分享
    private void shareToWeiXin(Activity activity, String title, String content, String url, Bitmap bitmap) {
        try {
            WXMediaMessage wxMediaMessage;
            // Image shares send the whole bitmap and a thumbnail; title, description and URL are
            // not used.
            if ("image".equals(mType)) {
                WXImageObject imgObj = new WXImageObject(bitmap);
                wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imgObj;
                //设置分享的缩略图
                wxMediaMessage.thumbData = BitmapUtils.bitmapToByteArray(BitmapUtils.getZoomImage(bitmap, WX_CIRCLE_BYTE_ARR_MAX_SIZE), false);
            } else {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = url;
                wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                // Keeps at most 511 characters, e.g. a 600-character title is cut to its first
                // 511; the description is capped at 1023 the same way.
                wxMediaMessage.title = title.length() >= 511 ? title.substring(0, 511) : title;
                wxMediaMessage.description = content.length() >= 1023 ? content.substring(0, 1023) : content;
                //设置分享的缩略图
                wxMediaMessage.thumbData = BitmapUtils.bitmapToByteArray(BitmapUtils.getZoomImage(bitmap, WX_CIRCLE_BYTE_ARR_MAX_SIZE), false);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Current time in milliseconds used as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            // The timeline scene is what separates this target from a chat share.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            //调起微信分享
            boolean result = getWXShareApi(activity).sendReq(req);
            // A false result from sendReq shows "分享失败"; any exception in building or sending shows
            // "分享异常!".
            if (!result) {
                MessageUtils.showToast(activity, "分享失败");
            }
        } catch (Exception e) {
            MessageUtils.showToast(activity, "分享异常!");
            e.printStackTrace();
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWXInstalled(Activity act) {
        return getWXShareApi(act).isWXAppInstalled();
    }

    /**
     * 获取微信分享的Api
     */
    private IWXAPI getWXShareApi(Activity act) {
        return WXAPIFactory.createWXAPI(act, mAppKey);
    }


}
