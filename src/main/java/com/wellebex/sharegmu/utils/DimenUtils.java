package com.wellebex.sharegmu.utils;

import com.wellebex.gmubase.utils.GmuUtils;

/**
 * 分享模块的尺寸工具：dip2px(Context, float) 即 GmuUtils.dip2px
 */
public class DimenUtils extends GmuUtils {
}
