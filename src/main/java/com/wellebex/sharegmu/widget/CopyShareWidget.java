/*
 * Share target that copies the share URL, or the title when the URL is empty, to the system
 * clipboard and confirms with a toast. It needs no app key, so init does nothing.
 */
package com.wellebex.sharegmu.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellebex.sharegmu.R;
import com.wellebex.sharegmu.utils.MessageUtils;

import org.json.JSONObject;

/**
 * <strong>复制分享实现类</strong>
 * <p/>
 * <c>CopyShareWidget</c> 实现了自行封装复制到复制板以作分享的业务。
 */
public class CopyShareWidget extends AbstractShareWidget implements IShareWidget {

    private static final String TAG = CopyShareWidget.class.getSimpleName();

    public CopyShareWidget(String widgetName) {
        this.mWidgetName = widgetName;
    }

    public CopyShareWidget(String widgetName, int icon) {
        this.mWidgetName = widgetName;
        this.mWidgetIcon = icon;
    }

    @Override
    public void init(Context context, JSONObject appIdValues) {
    }

    @Override
    public void share() {
        // The URL wins over the title; when both are empty nothing is copied and no toast appears.
        if (!TextUtils.isEmpty(mUrl)) {
            copyToDataClipboard(mContext, mUrl);
        } else if (!TextUtils.isEmpty(mTitle)) {
            copyToDataClipboard(mContext, mTitle);
        }
    }

    /**
     * 复制数据到剪切板
     *
     * @param context  调用此接口的上下文
     * @param copyData 需要复制的数据
     */
    private void copyToDataClipboard(Context context, String copyData) {
        // API level 11 and above use ClipData with the content clipboard; older devices use the
        // text clipboard's setText.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The toast appears only when a clipboard service was obtained.
            if (clipboardManager != null) {
                ClipData clipData = ClipData.newPlainText("copy", copyData);
                clipboardManager.setPrimaryClip(clipData);
                MessageUtils.showToast(mContext, mContext.getString(R.string.copied));
            }

        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setText(copyData);
                MessageUtils.showToast(mContext, mContext.getString(R.string.copied));
            }
        }
    }

}
