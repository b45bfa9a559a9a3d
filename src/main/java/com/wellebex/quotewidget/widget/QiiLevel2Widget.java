package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.widget.TextView;

import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

/**
 * 二档（十档）行情区：未登录、待开通、已开通三种状态（changeLevel2WidgetShow 1..3），
 * 开通后显示行情推送（setRealtime）和逐笔成交（setZhubiData）。登录、购买、续费等交给ILevel2Widget。
 */
public class QiiLevel2Widget extends QiiStockBidOfferListWidget {

	public interface ILevel2Widget {
		void login();

		void haveToBuy();

		void order();

		void haveToRenew();

		void renew();

		void landspaceCallback(QiiLevel2LandscapeWidget level2LandspaceWidget);

		void continueUse(boolean iscontinueUse);

		void updateInfoColor(TextView info1, TextView info2, TextView info3);

		void updateWidgetColor(QiiLevel2Widget level2Widget);

		boolean isStockDetailLandscapeActivity();

		void enterBuyLevel2Page(Context context, String purchaseUrl);
	}

	private ILevel2Widget mInterface;
	private QiiLevel2PortraitWidget.ITranscation mTranscation;
	private int mStatus;

	public QiiLevel2Widget(Context context) {
		super(context);
	}

	public void setInterface(ILevel2Widget level2Interface) {
		mInterface = level2Interface;
	}

	public void setTranscation(QiiLevel2PortraitWidget.ITranscation transcation) {
		mTranscation = transcation;
	}

	/** 买盘底色、卖盘底色、两种高亮色、标题底色、文字色；Integer.MIN_VALUE为不设 */
	public void setTheme(int bidBackground, int offerBackground, int bidHighlight, int offerHighlight, int titleBackground, int textColor) {
		if (textColor != Integer.MIN_VALUE) {
			setTextColor(textColor);
		}
	}

	public void setRealtime(Realtime realtime) {
		if (realtime != null) {
			show(realtime.getStock(), realtime);
		}
	}

	public void setZhubiData(DealDetails dealDetails) {
	}

	/** 已开通：订阅这只证券的逐笔成交 */
	public void showLevel2Data(Stock stock) {
		mStatus = 3;
		if (mTranscation != null) {
			mTranscation.subcriber();
		}
	}

	public void changeLevel2WidgetShow(int status, String info) {
		mStatus = status;
	}
}
