package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

/**
 * 二档（十档）行情区：未登录（1，可去登录）、已登录未开通（2，可去开通或说明已开通后再验证）、已开通（3）三种状态
 * （changeLevel2WidgetShow），开通后显示十档盘口（setRealtime，横屏时为交给页面的QiiLevel2LandscapeWidget）
 * 和最近的逐笔成交（setZhubiData）。登录、购买、续费等交给ILevel2Widget。
 */
public class QiiLevel2Widget extends LinearLayout {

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

	/**
	 * Only the newest 10 tick rows are kept.
	 */
	private static final int ZHUBI_COUNT = 10;

	private ILevel2Widget mInterface;
	private QiiLevel2PortraitWidget.ITranscation mTranscation;
	/**
	 * 1 not logged in, 2 not opened, 3 opened; 0 until changeLevel2WidgetShow is first called.
	 */
	private int mStatus;
	private final LinearLayout mProcess;
	private final TextView mInfo, mTips;
	private final Button mButton1, mButton2;
	private final QiiLevel2PortraitWidget mBook;
	private final LinearLayout mZhubi;
	private QiiLevel2LandscapeWidget mLandscape;
	private int mTextColor = Color.DKGRAY;

	public QiiLevel2Widget(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mProcess = new LinearLayout(context);
		mProcess.setOrientation(VERTICAL);
		mProcess.setGravity(Gravity.CENTER_HORIZONTAL);
		mInfo = text(context, 14);
		mTips = text(context, 12);
		mProcess.addView(mInfo);
		LinearLayout buttons = new LinearLayout(context);
		mButton1 = new Button(context);
		mButton2 = new Button(context);
		buttons.addView(mButton1);
		buttons.addView(mButton2);
		mProcess.addView(buttons);
		mProcess.addView(mTips);
		addView(mProcess, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBook = new QiiLevel2PortraitWidget(context);
		// A fixed 400 dp; at density 3, that is 1200 px.
		addView(mBook, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (400 * getResources().getDisplayMetrics().density)));
		mZhubi = new LinearLayout(context);
		mZhubi.setOrientation(VERTICAL);
		addView(mZhubi, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Starts with the prompt area showing. Its texts stay empty until changeLevel2WidgetShow.
		show(false);
	}

	private static TextView text(Context context, int dip) {
		TextView view = new TextView(context);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip);
		view.setGravity(Gravity.CENTER);
		// Padding is in pixels, not dp.
		view.setPadding(0, 12, 0, 12);
		return view;
	}

	public void setInterface(ILevel2Widget level2Interface) {
		mInterface = level2Interface;
	}

	/** 设置逐笔成交的订阅者；已开通时即订阅 */
	public void setTranscation(QiiLevel2PortraitWidget.ITranscation transcation) {
		mTranscation = transcation;
		// Subscribes at once only when already opened.
		if (mStatus == 3 && transcation != null) {
			transcation.subcriber();
		}
	}

	/** 买盘底色、卖盘底色、两种高亮色、标题底色、文字色；Integer.MIN_VALUE为不设 */
	public void setTheme(int bidBackground, int offerBackground, int bidHighlight, int offerHighlight, int titleBackground, int textColor) {
		// Of these, only the text color and the title background are applied. The text color also
		// applies to tick rows added later when no stock is set.
		if (textColor != Integer.MIN_VALUE) {
			mTextColor = textColor;
			mBook.setTextColor(textColor);
		}
		if (titleBackground != Integer.MIN_VALUE) {
			mProcess.setBackgroundColor(titleBackground);
		}
	}

	public void setRealtime(Realtime realtime) {
		// null is ignored. The landscape book, once created, gets the same data.
		if (realtime != null) {
			mBook.setRealtime(realtime);
			if (mLandscape != null) {
				mLandscape.setRealtime(realtime);
			}
		}
	}

	/** 最近的逐笔成交，新的在上：时间、价格（按昨收着色）、量 */
	public void setZhubiData(DealDetails dealDetails) {
		ArrayList<StockTickItem> ticks = dealDetails == null ? null : dealDetails.getDealDetails();
		// Null or empty ticks leave the current rows unchanged.
		if (ticks == null || ticks.isEmpty()) {
			return;
		}
		// The stock is the one set by showLevel2Data. Without it, prices keep the plain text
		// color.
		Stock stock = mBook.getTag() instanceof Stock ? (Stock) mBook.getTag() : null;
		// Volumes are shown in hands; a per-hand value of 0 or less counts as 1.
		float hand = dealDetails.getPerHand() > 0 ? dealDetails.getPerHand() : 1;
		for (int i = 0; i < ticks.size(); i++) {
			StockTickItem tick = ticks.get(i);
			// After dividing by 1000, the value is read as HHMMSS: 93015000 becomes 93015, shown
			// as "09:30:15".
			long time = tick.getMinutes() / 1000;
			TextView row = text(getContext(), 12);
			row.setPadding(0, 2, 0, 2);
			row.setText(String.format("%02d:%02d:%02d    %s    %s", time / 10000, time / 100 % 100, time % 100,
					QWFormatUtils.formatPrice(stock, tick.getPrice()), QWFormatUtils.formatBigNumber(tick.getTotalVolume() / hand)));
			row.setTextColor(stock == null ? mTextColor : QWColorUtils.getColor(tick.getPrice(), stock.getPreClosePrice()));
			// Each tick is inserted at the top, so the last tick in the list ends up first.
			mZhubi.addView(row, 0);
		}
		// Trim from the bottom, dropping the oldest rows beyond ZHUBI_COUNT.
		while (mZhubi.getChildCount() > ZHUBI_COUNT) {
			mZhubi.removeViewAt(mZhubi.getChildCount() - 1);
		}
	}

	/** 已开通时显示这只证券的十档；权限仍要验证（QuoteUtils.level2UserAuth） */
	public void showLevel2Data(Stock stock) {
		// The tag carries the stock to setZhubiData.
		mBook.setTag(stock);
		QuoteUtils.level2UserAuth(getContext(), this, stock);
	}

	/** 1未登录、2已登录未开通、3已开通；info不为空时替代提示语 */
	public void changeLevel2WidgetShow(int status, String info) {
		mStatus = status;
		if (status == 3) {
			show(true);
			// The landscape widget is created once, only on the landscape page, and handed to the
			// page to place.
			if (mInterface != null && mInterface.isStockDetailLandscapeActivity() && mLandscape == null) {
				mLandscape = new QiiLevel2LandscapeWidget(getContext());
				mInterface.landspaceCallback(mLandscape);
			}
			return;
		}
		show(false);
		if (status == 1) {
			prompt(info, "登录后可查看Level2十档行情", "登录", null);
		} else {
			prompt(info, "您尚未开通Level2十档行情", "开通Level2", "我已开通");
		}
		if (mInterface != null) {
			// Called after the texts are set, so the page colors the final content.
			mInterface.updateInfoColor(mInfo, null, mTips);
			mInterface.updateWidgetColor(this);
		}
	}

	private void prompt(String info, String text, String button1, String button2) {
		mInfo.setText(TextUtils.isEmpty(info) ? text : info);
		mTips.setText("Level2行情为收费服务");
		mButton1.setText(button1);
		mButton2.setText(button2);
		// A null second label hides that button.
		mButton2.setVisibility(button2 == null ? GONE : VISIBLE);
		// The listener reads mStatus at click time, not when the prompt was built.
		mButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInterface != null) {
					if (mStatus == 1) {
						mInterface.login();
					} else {
						mInterface.order();
					}
				}
			}
		});
		mButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInterface != null) {
					mInterface.haveToBuy();
				}
			}
		});
	}

	private void show(boolean data) {
		// The prompt and the data areas are never shown together.
		mProcess.setVisibility(data ? GONE : VISIBLE);
		mBook.setVisibility(data ? VISIBLE : GONE);
		mZhubi.setVisibility(data ? VISIBLE : GONE);
	}
}
