package com.wellebex.sharegmu.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Base class holding the share content. Widgets are equal when they have the same class and name,
 * and the hashCode is consistent with that.
 */
public abstract class AbstractShareWidget {
    protected Context mContext;

    protected String mTitle;
    protected String mType;
    protected String mUrl;
    protected String mDesc;
    protected Bitmap mBitmap;
    protected String mWidgetName;
    protected int mWidgetIcon;
    protected String mAppKey;

    /**
     * 设置分享内容
     *
     * @param context 调用此接口的上下文
     * @param title   分享标题
     * @param url     分享的页面地址
     * @param desc    分享的内容
     * @param bitmap  分享的图片
     */
    public void setParams(Context context, String title, String url, String desc, Bitmap bitmap) {
        // The short overload always sets the type to "webpage", so an "image" type reaches only
        // the widgets that receive the full overload.
        setParams(context, title, url, desc, bitmap, "webpage");
    }

    /**
     * @param context   调用此接口的上下文
     * @param title     分享标题
     * @param url       分享的页面地址
     * @param desc      分享的内容
     * @param bitmap    分享的图片
     * @param sharetype 分享的类型
     */
    public void setParams(Context context, String title, String url, String desc, Bitmap bitmap, String sharetype) {
        this.mContext = context;
        this.mTitle = title;
        this.mUrl = url;
        this.mDesc = desc;
        this.mBitmap = bitmap;
        this.mType = sharetype;
    }

    public String getName() {
        return mWidgetName;
    }

    public int getIcon() {
        return mWidgetIcon;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        AbstractShareWidget sw = (AbstractShareWidget) obj;
        // A widget built without a name throws a NullPointerException here and in hashCode.
        return this.getName().equals(sw.getName());
    }


    @Override
    public int hashCode() {
        return this.getName().hashCode();
    }

}
