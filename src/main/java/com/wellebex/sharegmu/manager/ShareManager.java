/*
 * Singleton that gathers share content, turns the "share" module config into a list of share
 * targets, shows them in an action sheet and hands the chosen target the content. setShareParams
 * must run first: it stores the content, rebuilds mList and fills empty fields from the module's
 * input params in initShareDialog, then passes the config to every widget in initShareWidget.
 * addShareWidget can then insert extra targets, and showShareDialog builds one sheet item per list
 * entry. A tap dismisses the sheet and calls startShare with the entry's index, which pushes the
 * current content into that widget and calls share.
 */
package com.wellebex.sharegmu.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.sharegmu.consts.WidgetNameConstants;
import com.wellebex.sharegmu.dialog.ActionSheetDialog;
import com.wellebex.sharegmu.utils.MessageUtils;
import com.wellebex.sharegmu.widget.CopyShareWidget;
import com.wellebex.sharegmu.widget.DingDingShareWidget;
import com.wellebex.sharegmu.widget.FriendsCircleShareWidget;
import com.wellebex.sharegmu.widget.IShareWidget;
import com.wellebex.sharegmu.widget.MoreShareWidget;
import com.wellebex.sharegmu.widget.QQShareWidget;
import com.wellebex.sharegmu.widget.SinaWeiboShareWidget;
import com.wellebex.sharegmu.widget.WeiXinShareWidget;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

    public static final String SHARE_TYPE_IMAGE = "image";
    public static final String SHARE_TYPE_WEBPAGE = "webpage";

    private static final String TAG = ShareManager.class.getSimpleName();

    /**
     * Starts as webpage; setShareParams resets it on every call, to the given type or back to
     * webpage when that is empty.
     */
    private String mType = SHARE_TYPE_WEBPAGE;
    private String mTitle;
    private String mUrl;
    private String mDesc;
    private Bitmap mBitmap;
    private Context mContext;
    /**
     * Whole config object of the "share" module; each widget reads its own key from it in init.
     */
    private JSONObject mAppIdConfig;

    private static ShareManager mInstance = null;

    /**
     * 分享对话框
     */
    private ActionSheetDialog mShareSheetDialog;

    /**
     * 视图集合
     */
    private ArrayList<IShareWidget> mList;


    /**
     * Lazily created under the class lock, so every caller shares one list, dialog and set of
     * content fields.
     */
    public static synchronized ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    /**
     * 设置分享内容
     */
    public void setShareParams(Context context, String title, String url, String desc, Bitmap bitmap) {
        setShareParams(context, title, url, desc, bitmap, SHARE_TYPE_WEBPAGE);
    }

    /**
     * 设置分享内容
     */
    public void setShareParams(Context context, String title, String url, String desc, Bitmap bitmap, String sharetype) {
        this.mContext = context;
        this.mTitle = title;
        this.mUrl = url;
        this.mDesc = desc;
        this.mBitmap = bitmap;
        if (!TextUtils.isEmpty(sharetype)) {
            mType = sharetype;
        } else {
            mType = SHARE_TYPE_WEBPAGE;
        }

        // Order matters: the list must exist before each widget can be given the config.
        initShareDialog();
        initShareWidget();
    }

    /**
     * 初始化分享视图列表
     */
    private void initShareDialog() {
        // A fresh list on each call, so widgets added earlier through addShareWidget are dropped.
        mList = new ArrayList<>();
        mAppIdConfig = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
        // Input params supply fallback title, content, url and image when the caller leaves them
        // empty.
        JSONObject paramValues = GmuManager.getInstance().parseGmuConfig("share", null, null).getInputParams();
        try {
            // Both WeChat targets need a non-empty wechat_appKey; each is shown unless its flag is
            // exactly "false".
            if (mAppIdConfig.has("wechat_appKey") && (mAppIdConfig.getString("wechat_appKey").length() > 0)) {
                if (!mAppIdConfig.has("shareWeixinSession") || !mAppIdConfig.getString("shareWeixinSession").equals("false")) {
                    mList.add(new WeiXinShareWidget("微信", WidgetNameConstants.WEIXIN_ICON));
                }
                if (!mAppIdConfig.has("shareWeixinFriend") || !mAppIdConfig.getString("shareWeixinFriend").equals("false")) {
                    mList.add(new FriendsCircleShareWidget("朋友圈", WidgetNameConstants.FRIENDS_ICON));
                }
            }
            if (mAppIdConfig.has("qq_appId") && (mAppIdConfig.getString("qq_appId").length() > 0)) {
                mList.add(new QQShareWidget("QQ", WidgetNameConstants.QQ_ICON));
            }
            if (mAppIdConfig.has("weibo_appKey") && (mAppIdConfig.getString("weibo_appKey").length() > 0)) {
                mList.add(new SinaWeiboShareWidget("微博", WidgetNameConstants.SINA_WEIBO_ICON));
            }
            if (mAppIdConfig.has("dingtalk_appKey") && (mAppIdConfig.getString("dingtalk_appKey").length() > 0)) {
                mList.add(new DingDingShareWidget("钉钉", WidgetNameConstants.DINGDING_ICON));
            }

            // A JSONException anywhere in this block, such as a non-boolean flag here, skips every
            // later widget and fallback.
            if (mAppIdConfig.has("showCopyUrl") && mAppIdConfig.getBoolean("showCopyUrl")) {
                mList.add(new CopyShareWidget("复制", WidgetNameConstants.COPY_ICON));
            }
            // System share is on by default, so it normally ends the list; list order is the order
            // shown in the sheet.
            if (!mAppIdConfig.has("disableSystemShare") || !mAppIdConfig.getBoolean("disableSystemShare")) {
                mList.add(new MoreShareWidget("更多", WidgetNameConstants.MORE_ICON));
            }

            // Fallbacks apply only to webpage shares and only to empty fields, e.g. a null title
            // with param title "News" becomes "News".
            if (mType.equals(SHARE_TYPE_WEBPAGE) && TextUtils.isEmpty(mTitle) && paramValues.has("title") && (paramValues.getString("title").length() > 0)) {
                mTitle = paramValues.getString("title");
            }
            if (mType.equals(SHARE_TYPE_WEBPAGE) && TextUtils.isEmpty(mDesc) && paramValues.has("content") && (paramValues.getString("content").length() > 0)) {
                mDesc = paramValues.getString("content");
            }
            if (mType.equals(SHARE_TYPE_WEBPAGE) && TextUtils.isEmpty(mUrl) && paramValues.has("url") && paramValues.getString("url").length() > 0) {
                mUrl = paramValues.getString("url");
            }
            if (TextUtils.isEmpty(mType) && paramValues.has("type") && paramValues.getString("type").length() > 0) {
                mType = paramValues.getString("type");
            }

            // Image fallback applies to any type: image "logo" loads asset gmu/gmu_icon/logo.png;
            // a failed open leaves mBitmap unchanged.
            if ((mBitmap == null || mBitmap.isRecycled()) && paramValues.has("image") && (paramValues.getString("image").length() > 0)) {
                try {
                    InputStream inputStream = mContext.getAssets().open(String.format("gmu/gmu_icon/%s.png", paramValues.getString("image")));
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化并添加分享所需要的视图
     */
    private void initShareWidget() {
        // Widgets added later through addShareWidget are not passed through init here.
        if (mList != null) {
            for (IShareWidget widget : mList) {
                widget.init(mContext, mAppIdConfig);
            }
        }
    }

    /**
     * 增加分享视图
     */
    public void addShareWidget(IShareWidget widget) {
        // Ignored before the list has entries or when an equal widget is present; equality is same
        // class and same name.
        if (mList != null && mList.size() > 0 && !mList.contains(widget)) {
            boolean isMoreWidgetVisible = mList.get(mList.size() - 1) instanceof MoreShareWidget;
            boolean isMoreWidgetName = "更多".equals(mList.get(mList.size() - 1).getName());
            // Keeps the "更多" entry last, e.g. adding a copy widget to [WeiXin, More] gives
            // [WeiXin, Copy, More].
            if (isMoreWidgetVisible && isMoreWidgetName) {
                IShareWidget moreWidget = mList.remove(mList.size() - 1);
                mList.add(widget);
                mList.add(moreWidget);
            } else {
                mList.add(widget);
            }
        }
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        if (mList != null && mList.size() > 0) {
            // A new sheet on each call; the previous one is simply replaced in the field.
            mShareSheetDialog = new ActionSheetDialog(mContext);
            mShareSheetDialog.setTitle("分享到");
            for (IShareWidget widget : mList) {
                mShareSheetDialog.addActionItem(mShareSheetDialog.new ActionItem(widget.getName(), widget.getIcon(),
                        mList.indexOf(widget), new OnSelectShareClickListener(mList.indexOf(widget))));
            }
            mShareSheetDialog.show();
        }
    }

    /**
     * 分享弹窗内容点击事件
     */
    private class OnSelectShareClickListener implements View.OnClickListener {
        /**
         * Captured when the sheet is built; startShare checks it again because mList may have been
         * rebuilt before the tap.
         */
        private int index;

        @Override
        public void onClick(View view) {
            // Dismissing first keeps the sheet from staying on screen behind the target app's UI.
            shareDialogDismiss();
            startShare(index);
        }

        public OnSelectShareClickListener(int index) {
            this.index = index;
        }
    }

    /**
     * 分享
     */
    private void startShare(int index) {
        if (mList != null) {
            // An index beyond the current list shows "分享失败" instead of sharing.
            if (mList.size() <= index)
                MessageUtils.showToast(mContext, "分享失败");
            else {
                IShareWidget item = mList.get(index);
                // Only the two WeChat entries receive the share type; every other widget gets the
                // five-argument overload, which sets it to webpage.
                if ((item.getName() == "微信") || (item.getName() == "朋友圈"))
                    mList.get(index).setParams(mContext, mTitle, mUrl, mDesc, mBitmap, mType);
                else
                    mList.get(index).setParams(mContext, mTitle, mUrl, mDesc, mBitmap);
                mList.get(index).share();
            }
        }
    }

    public void shareDialogDismiss() {
        // Dismissing only a showing sheet keeps this a no-op before the first dialog or after a
        // tap.
        if (mShareSheetDialog != null && mShareSheetDialog.isShowing()) {
            mShareSheetDialog.dismiss();
        }
    }
}
