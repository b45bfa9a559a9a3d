package com.wellebex.stockdetailgmu.activity;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity
	implements QwKlineView.IKlineEvent,
	QWTimer.ITimerCallback,
	XScrollView.IXScrollViewListener,
	QwTrendViewTouchable.ISwitchtoLandscape,
    Qw5DayTrendViewTouchable.ISwitchtoLandscape,
    QwKlineView.ISwitchtoLandscape,
    QiiFundNetWorthWidget.ISwitchtoLandscape {
    protected Stock mStock;
    protected TrendViewModel m5DayTrendViewModel;
    private QiiFocusInfoPorlraitWidget mFocusInfoWidget;
	private float mHand;
	private boolean isOutsideFocusLine = false;
	private GmuConfig mainGmuConfig;
	private TextView mFocusVLine;
	private TextView mFocusVDLine;
	private TextView mFocusHLine;
	private TextView mFocusTextLine;
	private Qw5DayTrendViewTouchable.ITrendEvent m5DayTrendEvent = new Qw5DayTrendViewTouchable.ITrendEvent() {
		// Inserts a colon two characters from the end of an HHmm time, and for US stocks may shift
		// it into GMT+8. Input shorter than 2 characters throws StringIndexOutOfBoundsException,
		// unlike diviedTime2.
		private String diviedTime(String orginalTime){

			String date, datastart,dataend;
			int flagIndex = orginalTime.length() - 2;
			datastart = orginalTime.substring(0,flagIndex);
			dataend = orginalTime.substring(flagIndex, orginalTime.length());
			date = datastart+(":")+dataend;

			if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
				JSONObject gmuConfig;

				try {
					gmuConfig = mainGmuConfig.getConfig();
					if(gmuConfig.has("localTimeZone") && gmuConfig.getString("localTimeZone").equals("CCT")){

					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						Date datesdf = null;
						try {
							datesdf = sdf.parse(date);

							Calendar rightNow = Calendar.getInstance();
							rightNow.setTime(datesdf);

							TimeZone srcTimeZone;
							if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0){
								srcTimeZone = TimeZone.getTimeZone("GMT-4");
							}else{
								srcTimeZone = TimeZone.getTimeZone("GMT-5");
							}
							TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");

							date = dateTransformBetweenTimeZone( rightNow.getTime(),sdf ,srcTimeZone,destTimeZone);

						} catch (ParseException e) {
							e.printStackTrace();
						}
				}} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return date;
		}
		// Formats an HHmm time as HH:mm
		private String diviedTime2(String orginalTime) {
			String date, datastart,dataend;
			if(orginalTime.length()>2){
				int flagIndex = orginalTime.length() - 2;
				datastart = orginalTime.substring(0,flagIndex);
				dataend = orginalTime.substring(flagIndex, orginalTime.length());
				date = datastart+":"+dataend;
			}else{
				// Times of one or two digits only carry minutes, so "5" becomes "00:5" with no
				// zero padding.
				date = "00:"+orginalTime;
			}

			return date;
		}
		// Returns the total trading minutes in one day by summing every open/close pair, with
		// times given as HHmm integers. It returns 0 when the model is null or has no trend
		// points.
		private int computeTimes(TrendViewModel trendViewModel) {
			int i = 0;
			if(trendViewModel != null && trendViewModel.getTrendsCount() != 0){
				List<TradeTime> openCloseTimeList = trendViewModel.getOpenCloseTime();
				for (Iterator<TradeTime> iterator = openCloseTimeList.iterator(); iterator
						.hasNext(); ) {
					TradeTime tradeTime = iterator.next();
					int closetime = tradeTime.getCloseTime();
					int opentime = tradeTime.getOpenTime();

                    /*24小时制*/
					if(closetime < opentime){
						// A session that runs past midnight is counted on a 24-hour wrap. For
						// example, open 2130 and close 0200 gives (24-21)*60 + 2*60 - 30 + 0 = 270
						// minutes.
						i += (24 - opentime /100) * 60 + (closetime/100) * 60;
						i -= opentime%100;
						i += closetime%100;
					}else{
						// For a same-day session, whole hours and leftover minutes are summed
						// separately. For example, 0930 to 1130 gives 2*60 + 0 = 120 minutes.
						i += (closetime /100 - opentime /100) * 60;
						i += (closetime %100 - opentime %100);
					}
				}
			}
			return i;
		}
		@Override
		public void onUnFocus(TrendViewModel trendViewModel, Qw5DayTrendViewTouchable trendView) {
			hideFocusInfoWin();
		}
		@Override
		public void onFocus(int index, TrendViewModel trendViewModel,Qw5DayTrendViewTouchable trendView) {
			StockTrend.Item focusItem = trendViewModel.getTrendItem(index);
			if(focusItem != null) {
				showFocusInfoWin();
				float preClose = mStock.getPreClosePrice();
				float price = focusItem.getPrice();
                /*
                    右侧价格上涨/下跌幅度
                 */
				float inval = price - preClose;
				// fPercent is a ratio such as 0.02 for a 2% rise. When preClose is 0, the float
				// division gives Infinity or NaN rather than throwing.
				float fPercent = inval / preClose;
				String percent = QWFormatUtils.formatPercent(fPercent);

				float wavg  = focusItem.getWavg();
				int static_5dayTimeforDay = computeTimes(m5DayTrendViewModel);
                /*成交量*/
                float volume = 0f;
                /*表头取当前成交量*/
				if (index == 0 || index%static_5dayTimeforDay ==0 ){
					volume = focusItem.getVol();
				}else{
                    volume=( focusItem.getVol() - trendViewModel.getTrendItem(index - 1).getVol() )/ mHand;
                }


				// The per-point volume above was divided by mHand. US and Hong Kong stocks
				// multiply it back, so they show shares rather than lots. Their first points of a
				// day are also multiplied, even though those were never divided.
				if(QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock)){
					volume = volume * mHand;
				}
				String volumeStr = QWFormatUtils.formatStockVolume(mStock, volume);
				int inval2 = ColorUtils.getColor(wavg, preClose);
				String date1 = "" + trendViewModel.getTrendItem(index).getDay5TrendDipPlayDate();
				// The display date is expected as yyyyMMdd digits, and only MM-dd is kept. For
				// example, 20240105 becomes "01-05". A string shorter than 6 characters throws
				// StringIndexOutOfBoundsException.
				date1 = date1.substring(4, 6) + "-" + date1.substring(6, date1.length());
				String time = ""+trendViewModel.getTrendItem(index).getTime();
				String date = date1+" "+diviedTime2(time);

				// When the config asks for local time "CCT", US times are shifted from US Eastern
				// (GMT-4 in summer time, otherwise GMT-5) to GMT+8. If parsing fails, the
				// unshifted text is kept.
				if (mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)) {
					JSONObject gmuConfig;
					try {
						gmuConfig = mainGmuConfig.getConfig();
						if(gmuConfig.has("localTimeZone") && gmuConfig.getString("localTimeZone").equals("CCT")){
							SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
							try {

								Date datesdf = sdf.parse(date);
								Calendar rightNow = Calendar.getInstance();
								rightNow.setTime(datesdf);
								TimeZone srcTimeZone;
								if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0){
									srcTimeZone = TimeZone.getTimeZone("GMT-4");
								}else{
									srcTimeZone = TimeZone.getTimeZone("GMT-5");
								}
								TimeZone destTimeZone = TimeZone.getTimeZone("GMT+8");
								date =dateTransformBetweenTimeZone( rightNow.getTime(),sdf ,srcTimeZone,destTimeZone);

							} catch (ParseException e) {
								e.printStackTrace();
							}
						}} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// This finds the index where the last day's points begin by stepping back one
				// day's length at a time. A remaining count of up to looptimes+1 counts as the
				// last day, because a day's points include both endpoints. Points from that day on
				// show only the time, without a date.
				int index2 = 0;
				int looptimes = computeTimes(m5DayTrendViewModel);
				ArrayList<StockTrend.Item> items = m5DayTrendViewModel.getTrends().getItems();
				int count2=items.size();
				// If looptimes is 0 and there are more than 1 item, the count never shrinks and
				// this loop never ends.
				while (count2>looptimes+1) {
					index2 += looptimes;
					count2 = count2 - looptimes;
				}
				if (index >= index2 && index <= items.size()) {
					date = diviedTime("" + trendViewModel.getTrendItem(index).getTime());
				}
				String[] sLabels = new String[5];
				sLabels[0] = "";
				sLabels[1] = "价格";
				sLabels[2] = "涨跌";
				sLabels[3] = "均价";
				sLabels[4] ="成交量";
				// For an index, the third row shows "领先" in fixed orange instead of the average
				// price color.
				if(QWQuoteBase.isIndex(mStock)){
					sLabels[3] = "领先";
					inval2 = 0xffff8f2d;

				}
				mFocusInfoWidget.setLabels(sLabels);
				String[] sValues = new String[5];
				sValues[0] = date;
				sValues[1] = QWFormatUtils.formatPrice(mStock, price);
				sValues[2] = percent;
				sValues[3] = QWFormatUtils.formatPrice(mStock, wavg);
				sValues[4] = volumeStr;
				int inval1 = ColorUtils.getColor(price, preClose);
				int[] nValueColors = new int[]{0xff000000, inval1,
						inval1, inval2, 0xff000000};
				mFocusInfoWidget.setValues(sValues, nValueColors);
				int xIndex = (int)trendView.getCorrectTrendX(index);
				int yPrice = (int)trendView.getCorrectTrendY(price);
                Rect upRect = trendView.getUpRect();
                Rect downRect = trendView.getDownRect();
				// The crosshair lines are placed by margins inside a FrameLayout. The vertical
				// line spans the top of the view to the upper chart's bottom. The dashed line runs
				// from the lower chart's top down to 1px above the bottom.
				if(isOutsideFocusLine){
					FrameLayout.LayoutParams vLineLayoutParams = new FrameLayout.LayoutParams(mFocusVLine.getLayoutParams());
					vLineLayoutParams.setMargins(xIndex, 0, 0,trendView.getHeight()-upRect.bottom);
					mFocusVLine.setLayoutParams(vLineLayoutParams);
	                FrameLayout.LayoutParams vLinedLayoutParams = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
	                vLinedLayoutParams.setMargins(xIndex, downRect.top, 0,1);
	                mFocusVDLine.setLayoutParams(vLinedLayoutParams);
	                FrameLayout.LayoutParams lLineLayoutParams = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
                    lLineLayoutParams.setMargins(upRect.left, yPrice, trendView.getWidth() - upRect.right, 0);
	                mFocusHLine.setLayoutParams(lLineLayoutParams);
	                // 价格
	                mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock,price));
	                // 价格标签要做简单的偏移
	                int textMarginTop = QWResUtil.dip2px(mFocusTextLine.getContext(), 7.0f);
					FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
					// The price label is right-aligned to the upper chart and lifted by 7dp so
					// that it sits centered on the horizontal line.
					textLayoutParams.setMargins(upRect.right - mFocusTextLine.getWidth(), yPrice - textMarginTop, 0, 0);
					mFocusTextLine.setLayoutParams(textLayoutParams);
					// 隐藏均线
					hideMa();
				}
			}
		}
	};
    private int HALF_SCREEN_WIDTH;

    private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new QwFundNetWorthTouchableView.IFundNetWorthEvent() {

        @Override
        public void onUnFocus(FundNetWorthViewModel fundNetWorthViewModel, QwFundNetWorthTouchableView trendView) {
            hideFocusInfoWin();
        }

        @Override
        public void onFocus(int index, FundNetWorthViewModel fundNetWorthViewModel, QwFundNetWorthTouchableView trendView) {
            StockFundNetWorth.Item focusItem = fundNetWorthViewModel.getFundNetWorthItem(index);
            if (focusItem != null) {
                showFocusInfoWin();
                String date = fundNetWorthViewModel.getDateString(index);
                String[] sLabels = new String[2];
                sLabels[0] = "";
                sLabels[1] = "净值";
                mFocusInfoWidget.setLabels(sLabels);
                String[] sValues = new String[2];
                sValues[0] = date;
                sValues[1] = QWFormatUtils.formatPrice(mStock,focusItem.getUnitNetValue());
                // The two equal arguments give the neutral color, because net worth has no
                // previous close to compare against.
                int inval1 = ColorUtils.getColor(1.0f, 1.0f);
                int[] nValueColors = new int[]{0xff000000, inval1};
                mFocusInfoWidget.setValues(sValues, nValueColors);
                int xIndex = (int)trendView.getCorrectFundNetWorthX(index);
                int yPrice = (int)trendView.getCorrectFundNetWorthY(focusItem.getUnitNetValue());
                Rect upRect = trendView.getUpRect();
                // Both rectangles come from getUpRect, so the dashed line starts at the top of the
                // upper chart.
                Rect downRect = trendView.getUpRect();
                if(isOutsideFocusLine){
                    FrameLayout.LayoutParams vLineLayoutParams = new FrameLayout.LayoutParams(mFocusVLine.getLayoutParams());
                    vLineLayoutParams.setMargins(xIndex, 0, 0,trendView.getHeight()-upRect.bottom);
                    mFocusVLine.setLayoutParams(vLineLayoutParams);
                    FrameLayout.LayoutParams vLinedLayoutParams = new FrameLayout.LayoutParams(mFocusVDLine.getLayoutParams());
                    vLinedLayoutParams.setMargins(xIndex, downRect.top, 0,1);
                    mFocusVDLine.setLayoutParams(vLinedLayoutParams);
                    FrameLayout.LayoutParams lLineLayoutParams = new FrameLayout.LayoutParams(mFocusHLine.getLayoutParams());
                    lLineLayoutParams.setMargins(upRect.left, yPrice, trendView.getWidth() - upRect.right, 0);
                    mFocusHLine.setLayoutParams(lLineLayoutParams);
                    // 价格
                    mFocusTextLine.setText(QWFormatUtils.formatPrice(mStock, focusItem.getUnitNetValue()));
                    // 价格标签要做简单的偏移
                    int textMarginTop = QWResUtil.dip2px(mFocusTextLine.getContext(), 7.0f);
                    FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(mFocusTextLine.getLayoutParams());
                    textLayoutParams.setMargins(upRect.right - mFocusTextLine.getWidth(), yPrice - textMarginTop, 0, 0);
                    mFocusTextLine.setLayoutParams(textLayoutParams);
                    // 隐藏均线
                    hideMa();
                }
            }
        }
    };


    /**
     * A horizontal fling switches to the previous or next stock. It needs to be mostly horizontal,
     * with a vertical drift of at most 100px, a travel of at least HALF_SCREEN_WIDTH, and a speed
     * above 1000 px/s.
     */
    protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float
                velocityX, float velocityY) {
            // Flings that are mostly vertical are consumed here so they do not switch stocks.
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                return true;
            }
            float movedy = e1.getY() - e2.getY();
            if (Math.abs(movedy) > 100) {
                return false;
            }
            float movedis = e1.getX() - e2.getX();
            if (Math.abs(movedis) < HALF_SCREEN_WIDTH) {
                return false;
            }
            if (velocityX > 1000) {
                Stock stock = getPrevStock();
                // When the list wraps back to the same stock, nothing is started.
                if (mStock.equals(stock)) {
                    return false;
                }
                return startActivity(stock, true);
            }
            if (velocityX < -1000) {
                Stock stock = getNextStock();
                if (mStock.equals(stock)) {
                    return false;
                }
                return startActivity(stock, false);
            }
            // A horizontal fling slower than 1000 px/s in either direction is still consumed.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float
                distanceX, float distanceY) {
            // All scrolls are consumed, so none reach other handlers through this listener.
            return true;
        }
    };


}
