/*
 * Hands the share to other apps through a plain ACTION_SEND intent. share needs a live bitmap: it
 * writes it to a fixed file on external storage, exposes that file through the app's FileProvider
 * and adds title and description as text when either is present. No app key is needed, so init
 * does nothing.
 */
package com.wellebex.sharegmu.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.wellebex.sharegmu.utils.BitmapUtils;
import com.wellebex.sharegmu.utils.MessageUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * <strong>更多分享实现类</strong>
 * <p/>
 * <c>MoreShareWidget</c> 实现了系统方式的更多应用业务。
 */
public class MoreShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = MoreShareWidget.class.getSimpleName();
    /**
     * 更多分享所用图片保存路径
     */
    private static final String MORE_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shot_more_share.png";

    public MoreShareWidget(String widgetName) {
        this.mWidgetName = widgetName;
    }

    public MoreShareWidget(String widgetName, int icon) {
        this.mWidgetName = widgetName;
        this.mWidgetIcon = icon;
    }

    @Override
    public void init(Context context, JSONObject appIdValues) {
    }

    @Override
    public void share() {
        if (mBitmap == null) {
            MessageUtils.showToast(mContext, "获取分享截图失败");
        } else if (mBitmap.isRecycled()) {
            MessageUtils.showToast(mContext, "分享截图已被回收");
        } else {
            //将原始图片保存到SD卡文件
            BitmapUtils.saveBitmapToFile(mBitmap, MORE_IMAGE_PATH);

            //调用系统的对话框
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Text is added only when title or description is non-empty, e.g. title "A" with no
            // description sends "A\n".
            if (!TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mDesc)) {
                String title;
                String desc;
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
                shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc);
            }

            // The stream is a content Uri that FileProvider serves for the file saved above.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".fileprovider", new File(MORE_IMAGE_PATH)));
            // The read grant lets the receiving app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starts the intent directly, with no chooser built here.
            mContext.startActivity(shareIntent);
        }
    }
}
