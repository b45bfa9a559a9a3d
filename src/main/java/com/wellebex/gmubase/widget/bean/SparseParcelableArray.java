package com.wellebex.gmubase.widget.bean;

import android.os.Parcelable;
import android.util.SparseArray;

/**
 * 菜单项位置 -> 红点内容
 */
public class SparseParcelableArray extends SparseArray<Parcelable> {
}
