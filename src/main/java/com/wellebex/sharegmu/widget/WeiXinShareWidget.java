/*
 * Shares either the inherited bitmap as an image or a web link with a thumbnail to WeChat. init
 * stores the configured app id in mAppKey, and every getWXShareApi call builds a fresh IWXAPI from
 * it. share() checks the API, that WeChat is installed, and the bitmap, and normalises the
 * description's whitespace. shareToWeiXin then builds a WXMediaMessage for the chosen kind and
 * sends it in a SendMessageToWX request. A rejected send or any exception along the way is
 * reported with a toast.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信分享
 */
public class WeiXinShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = WeiXinShareWidget.class.getSimpleName();

    private static final String APP_ID_KEY = "wechat_appKey";

    /**
     * Passed to getZoomImage for both the image and the web-page thumbnails.
     */
    private static final int WX_BYTE_ARR_MAX_SIZE = 31;    // 微信分享的缩略图最大容量

    public WeiXinShareWidget(String widgetName) {
        mWidgetName = widgetName;
    }

    public WeiXinShareWidget(String widgetName, int drawableId) {
        mWidgetName = widgetName;
        mWidgetIcon = drawableId;
    }

    @Override
    public void init(Context context, JSONObject appKeyJsonObject) {
        try {
            // A missing key is only printed, and mAppKey keeps its earlier value.
            mAppKey = appKeyJsonObject.getString(APP_ID_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {
        // createWXAPI is called anew here, in isWXInstalled and when sending, so each step works
        // with its own IWXAPI instance.
        if (getWXShareApi((Activity) mContext) == null) {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u5f02\u5e38");
            return;
        }

        // 分享参数校验
        if (!isWXInstalled((Activity) mContext)) {
            MessageUtils.showToast(mContext, "\u8bf7\u786e\u8ba4\u60a8\u624b\u673a\u4e0a\u5df2\u5b89\u88c5\u5fae\u4fe1");
            return;
        }

        if (mBitmap == null) {
            MessageUtils.showToast(mContext, "\u83b7\u53d6\u5206\u4eab\u622a\u56fe\u5931\u8d25");
            return;
        } else if (mBitmap.isRecycled()) {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u622a\u56fe\u5df2\u88ab\u56de\u6536");
            return;
        }

        // Null or empty values become "", so the length checks in shareToWeiXin never see null.
        String title = TextUtils.isEmpty(mTitle) ? "" : mTitle;
        String desc = TextUtils.isEmpty(mDesc) ? "" : mDesc;

        // Runs of whitespace collapse to one space, and then every space becomes a line break. For
        // example, "a  \t b c" becomes "a b c" and then "a\nb\nc".
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(desc);
        desc = matcher.replaceAll(" ");
        desc = desc.replace(" ", "\n");
        shareToWeiXin((Activity) mContext, title, desc, mUrl, mBitmap, mType);//分享到微信
    }

    /**
     * 微信分享
     *
     * @param title 分享网页的标题
     * @param description 分享网页的摘要
     * @param url 分享网页的地址
     * @param bitmap 分享的图片，同时用于生成缩略图
     * @param type 分享的消息类型，"image"为图片，其他为网页
     */
    private void shareToWeiXin(final Activity activity, String title, String description, String url, final Bitmap bitmap, String type) {
        WXMediaMessage wxMediaMessage;
        try {
            // The branch reads the field mType. "image" sends the bitmap itself, and any other
            // value, including null, sends a web page.
            if ("image".equals(mType)) {
                WXImageObject imgObj = new WXImageObject(bitmap);
                wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = imgObj;
                // The thumbnail is a scaled copy turned into bytes. The original bitmap still goes
                // into WXImageObject unchanged.
                Bitmap thumbBmp = BitmapUtils.getZoomImage(bitmap, WX_BYTE_ARR_MAX_SIZE);
                wxMediaMessage.thumbData = BitmapUtils.bitmapToByteArray(thumbBmp, false);
            } else {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = url;
                wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                // Titles of 511 characters or more are cut to their first 511, so a 600-character
                // title keeps 511. Descriptions are cut the same way at 1023.
                wxMediaMessage.title = title.length() >= 511 ? title.substring(0, 511) : title;
                wxMediaMessage.description = description.length() >= 1023 ? description
                        .substring(0, 1023) : description;
                Bitmap thumbBmp = BitmapUtils.getZoomImage(bitmap, WX_BYTE_ARR_MAX_SIZE);
                wxMediaMessage.thumbData = BitmapUtils.bitmapToByteArray(thumbBmp, false);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id, so two requests in
            // the same millisecond would share an id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            // The scene is fixed, so every request goes to the same WeChat target.
            req.scene = 0;

            // A false return from sendReq shows a failure toast. Exceptions from building or
            // sending show a different toast in the catch below.
            boolean result = getWXShareApi(activity).sendReq(req);
            if (!result) {
                MessageUtils.showToast(activity, "\u5206\u4eab\u5931\u8d25");
            }
        } catch (Exception e) {
            MessageUtils.showToast(activity, "\u5206\u4eab\u5f02\u5e38!");
            e.printStackTrace();
        }
    }

    private boolean isWXInstalled(Activity activity) {
        return getWXShareApi(activity).isWXAppInstalled();
    }

    private IWXAPI getWXShareApi(Activity activity) {
        return WXAPIFactory.createWXAPI(activity, mAppKey);
    }
}
