package com.wellebex.sharegmu.widget;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * <strong>分享视图接口</strong>
 * <p/>
 * <c>IShareWidget</c> 声明了对分享视图的标准业务，包括初始化、设置分享内容以及分享的业务。
 */
public interface IShareWidget {

    /**
     * 初始化分享视图
     *
     * @param context         调用此接口的上下文
     * @param appKeyJsonObject 需要获取的appKey所在的config配置
     */
    void init(Context context, JSONObject appKeyJsonObject);

    /**
     * 设置分享内容
     *
     * @param context 调用此接口的上下文
     * @param title   分享标题
     * @param url     分享的页面地址
     * @param desc    分享的内容
     * @param bitmap  分享的图片
     */
    void setParams(Context context, String title, String url, String desc, Bitmap bitmap);

    /**
     * 设置分享内容
     *
     * @param context   调用此接口的上下文
     * @param title     分享标题
     * @param url       分享的页面地址
     * @param desc      分享的内容
     * @param bitmap    分享的图片
     * @param sharetype 分享的类型
     */
    void setParams(Context context, String title, String url, String desc, Bitmap bitmap, String sharetype);

    /**
     * 获取按钮名称
     */
    String getName();

    /**
     * 获取按钮图标
     */
    int getIcon();

    /**
     * 分享
     */
    void share();
}
