package com.wellebex.quotewidget.widget;

import android.content.Context;

import com.wellebex.quotewidget.item.Realtime;

/**
 * 竖屏的二档（十档）盘口：卖十到卖一、买一到买十；ITranscation由页面实现，订阅和退订逐笔成交推送
 */
public class QiiLevel2PortraitWidget extends QiiStockBidOfferListWidget {

	public interface ITranscation {
		void subcriber();

		void unsubcriber();
	}

	public QiiLevel2PortraitWidget(Context context) {
		// Ten levels, twenty rows.
		super(context, null, 10);
	}

	public void setRealtime(Realtime realtime) {
		// realtime must not be null.
		show(realtime.getStock(), realtime);
	}
}
