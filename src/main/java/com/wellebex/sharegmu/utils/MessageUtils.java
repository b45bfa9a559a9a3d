package com.wellebex.sharegmu.utils;

import com.wellebex.gmubase.utils.GmuUtils;

/**
 * 分享模块的提示工具：showToast(Context, String) 即 GmuUtils.showToast
 */
public class MessageUtils extends GmuUtils {
}
