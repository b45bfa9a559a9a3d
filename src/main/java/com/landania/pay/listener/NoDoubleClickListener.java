/*
 * Drops any click that arrives within 1000 ms of the last accepted click and hands the rest to
 * onNoDoubleClick, which subclasses override.
 */
package com.landania.pay.listener;

import android.view.View;

/**
 * @方法说明：屏蔽用户快速点击事件。
 */
public class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater, so a click at exactly 1000 ms after the last one (for
        // example t=1000 after t=0) is ignored.
        if (currentTime-lastClickTime > MIN_CLICK_DELAY_TIME) {
        	lastClickTime = currentTime;
            onNoDoubleClick(v);
        }

    }
    public void onNoDoubleClick(View v) {
    }
}
