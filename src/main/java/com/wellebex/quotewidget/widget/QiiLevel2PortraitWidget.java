package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 竖屏的二档（十档）数据区；ITranscation由页面实现，订阅和退订逐笔成交推送
 */
public class QiiLevel2PortraitWidget extends LinearLayout {

	public interface ITranscation {
		void subcriber();

		void unsubcriber();
	}

	public QiiLevel2PortraitWidget(Context context) {
		super(context);
	}
}
