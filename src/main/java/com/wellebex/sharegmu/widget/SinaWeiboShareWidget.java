/*
 * Shares text, the inherited bitmap and a link to Sina Weibo. init installs WbSdk with an AuthInfo
 * built from the configured app key, the fixed redirect URL and the scope, then creates the shared
 * WbShareHandler. share() checks the handler, that the Weibo app is installed, and the bitmap. It
 * then joins the title and description into one text and calls shareToSinaWeibo. That method fills
 * a WeiboMultiMessage with text, image and web-page parts and sends it through the handler. All
 * handler access goes through initWeiboAPI.
 */
package com.wellebex.sharegmu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.wellebex.sharegmu.utils.BitmapUtils;
import com.wellebex.sharegmu.utils.MessageUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONObject;

/**
 * 新浪微博分享
 */
public class SinaWeiboShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = SinaWeiboShareWidget.class.getSimpleName();

    private static final String APP_ID_KEY = "weibo_appKey";

    /**
     * Created lazily by initWeiboAPI and reused afterwards, so it stays bound to the Activity
     * passed on the first call.
     */
    private WbShareHandler shareHandler;

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * The plus signs join the fragments into one comma-separated string with no spaces.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    /**
     * Passed to getZoomImage to build the web-page thumbnail.
     */
    private static final int SINA_BYTE_ARR_MAX_SIZE = 31;    // 新浪微博分享的缩略图最大容量

    public SinaWeiboShareWidget(String widgetName) {
        mWidgetName = widgetName;
    }

    public SinaWeiboShareWidget(String widgetName, int drawableId) {
        mWidgetName = widgetName;
        mWidgetIcon = drawableId;
    }

    @Override
    public void init(Context context, JSONObject appKeyJsonObject) {
        // Catches every Exception. A missing key, an SDK failure or a context that is not an
        // Activity therefore ends here with only a printed trace, and shareHandler may still be
        // null until share() calls initWeiboAPI.
        try {
            mAppKey = appKeyJsonObject.getString(APP_ID_KEY);
            AuthInfo authInfo = new AuthInfo(context, mAppKey, REDIRECT_URL, SCOPE);
            WbSdk.install(context, authInfo);
            // The Context is cast to Activity because WbShareHandler is constructed from an
            // Activity.
            initAndRegisterApp((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void share() {
        // getSinaWeiboShareApi returns the handler from initWeiboAPI, which creates a handler when
        // none exists.
        if (getSinaWeiboShareApi((Activity) mContext) == null) {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u5f02\u5e38");
            return;
        }

        // 分享参数校验
        if (!isSinaWeiboInstalled((Activity) mContext)) {
            MessageUtils.showToast(mContext, "\u8bf7\u786e\u8ba4\u60a8\u624b\u673a\u4e0a\u5df2\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a");
            return;
        }
        if (mBitmap == null) {
            MessageUtils.showToast(mContext, "\u83b7\u53d6\u5206\u4eab\u622a\u56fe\u5931\u8d25");
            return;
        } else if (mBitmap.isRecycled()) {
            MessageUtils.showToast(mContext, "\u5206\u4eab\u622a\u56fe\u5df2\u88ab\u56de\u6536");
            return;
        }

        // Null or empty parts become "". For example, a null title with the description "abc"
        // gives the text "\nabc".
        String title = TextUtils.isEmpty(mTitle) ? "" : mTitle;
        String desc = TextUtils.isEmpty(mDesc) ? "" : mDesc;
        String text = title + "\n" + desc;

        // All three flags are true, so the message always carries the text, the image and the web
        // page.
        shareToSinaWeibo((Activity) mContext, true, true, true, text, mUrl, mBitmap);//分享到新浪微博
    }

    private void initAndRegisterApp(Activity activity) {
        initWeiboAPI(activity);
    }

    /**
     * Every call, including the install check and each send, runs registerApp again on the same
     * handler.
     */
    public WbShareHandler initWeiboAPI(Activity activity) {
        if (shareHandler == null) {
            shareHandler = new WbShareHandler(activity);
        }
        shareHandler.registerApp();

        return shareHandler;
    }

    /**
     * @param hasText 是否有文字
     * @param hasImage 是否有图片
     * @param hasWebpage 是否有多媒体
     * @param text 分享的文字
     * @param shareURL 分享链接
     * @param bitmap 分享的图片
     */
    private void shareToSinaWeibo(final Activity activity, boolean hasText, boolean hasImage, boolean hasWebpage,
                                  String text, String shareURL, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        // The link is attached to the text part, and the image part below carries it too.
        if (hasText) {
            TextObject textObject = new TextObject();
            textObject.text = text;
            textObject.actionUrl = shareURL;
            weiboMessage.textObject = textObject;
        }

        if (hasImage) {
            ImageObject imageObject = new ImageObject();
            imageObject.actionUrl = shareURL;
            // The full-size bitmap is used here; only the web-page part gets a scaled thumbnail.
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
        }

        if (hasWebpage) {
            WebpageObject mediaObject = new WebpageObject();
            // A new GUID is generated on each share, so no two messages reuse an identify value.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = "";
            mediaObject.description = "";

            // Scaling works on the same mBitmap that share() already checked is neither null nor
            // recycled.
            Bitmap bitmap1 = BitmapUtils.getZoomImage(bitmap, SINA_BYTE_ARR_MAX_SIZE);
            mediaObject.setThumbImage(bitmap1);
            mediaObject.actionUrl = shareURL;
            mediaObject.defaultText = "";
            weiboMessage.mediaObject = mediaObject;
        }
        weiboMessage.checkArgs();
        getSinaWeiboShareApi(activity).shareMessage(weiboMessage, true);
    }

    private boolean isSinaWeiboInstalled(Activity activity) {
        return initWeiboAPI(activity).isWbAppInstalled();
    }

    private WbShareHandler getSinaWeiboShareApi(Activity activity) {
        return initWeiboAPI(activity);
    }
}
