/*
 * Builds a horizontal quote panel that pairs an intraday trend chart with bid/offer levels and a
 * list of individual trades. Callers push data in through setters: the trend model goes to the
 * chart, the realtime model fills both bid/offer views, and the tick model fills one shared
 * adapter that the trade list reads. The stock type picks the layout: futures show bid/offer and
 * trades side by side in a second container, while other instruments show one container where a
 * two-button bar toggles between them. The trade list and its empty-state label are created on
 * first display and moved between the two containers as the layout changes, and each toggle click
 * also sends an analytics event.
 */
package com.wellebex.quotewidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps two layouts inflated at once and switches between them only through view visibility, so
 * both sets of views must stay in step whenever data arrives.
 */
public class QiiTrendWidget extends LinearLayout implements ITrendWidget{

	/**
	 * Receives the trend model and trend events; both getters return this same view.
	 */
	private QwTrendViewTouchable trendView;
	private QiiStockBidOfferListWidget bidOfferList;
	/**
	 * Hosts for the trade list: the first sits under the toggle bar for non-futures, the second is
	 * used for futures next to bidOfferView2.
	 */
	private FrameLayout bidOfferDealWidget,bidOfferDealWidget2;
	/**
	 * Both views receive every realtime model; only their visibility decides which one the user
	 * sees.
	 */
	private QiiStockBidOfferListWidget bidOfferView,bidOfferView2;
	/**
	 * Shown in place of the trade list when there are no trades; it is created with the list and
	 * always moved together with it.
	 */
	private TextView emptyView;
	// 明细
	private CanScrollInScrollViewListView tradeDetailList;
	/**
	 * One adapter serves whichever container currently holds the list; it is created in init and
	 * filled by setTickViewModel.
	 */
	private DealDetailAdapter dealDetailAdapter;
	// 五档/明细切换按钮
	private QiiButtonGroup buttonGroup;
	/**
	 * Handles both toggle buttons; it is built and registered in init.
	 */
	private View.OnClickListener buttonClickListener;
	// 颜色配置
	private int backgroundColor = 0xFFF6F6F6;
	/**
	 * Used when the list is built lazily; init overwrites these from the bg and divider arguments
	 * unless they are Integer.MIN_VALUE.
	 */
	private int dividerColor = 0xFFF4F4F4;
	// 明细监听接口
    private OnTradeDetailScrollListener scrollListener;
    // 逐笔
    private TickViewModel tickViewModel;
    // 抬头
    private String tabbarTitle = "五档";
    // 期指单独位置
    private RelativeLayout groupLayout;
    /**
     * groupLayout holds the toggle bar and is hidden for futures; lineLayout is shown only for
     * futures.
     */
    private LinearLayout lineLayout;


	public QiiTrendWidget(Context context) {
		// Instances created in code with this constructor keep the default colours.
		super(context, (AttributeSet)null);
		init(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	
	/**
	 * normal and select are passed to both toggle buttons; pass Integer.MIN_VALUE for bg or
	 * divider to keep the default colours.
	 */
	public QiiTrendWidget(Context context, int normal, int select, int bg, int divider) {
		super(context);
		init(context, normal, select, bg, divider);
	}

	/**
	 * Used for XML inflation; the attributes reach only the superclass, so colours stay at their
	 * defaults.
	 */
	public QiiTrendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

    public QwTrendViewTouchable getmQwTrendView() {
		return trendView;
	}


	@Override
    public void setTrendViewModel(TrendViewModel trendViewModel) {
        trendView.setTrendViewModel(trendViewModel);
    }
    
    @Override
    public void setRealtimeViewModel(ViewModel viewModel) {
    	// Models of any other type are ignored without error.
    	if (viewModel == null) return;
        if (viewModel instanceof RealtimeViewModel) {
        	RealtimeViewModel realViewModel = (RealtimeViewModel)viewModel;
        	// Repeats the layout choice made in setTickViewModel, so whichever model arrives first
        	// sets the correct layout.
        	if(QWQuoteBase.isFuture(realViewModel.getStock())){	
        		groupLayout.setVisibility(View.GONE);
        		bidOfferDealWidget.setVisibility(View.GONE);
        		bidOfferDealWidget2.setVisibility(View.VISIBLE);
        		lineLayout.setVisibility(View.VISIBLE);
        		
        		bidOfferView2.setVisibility(View.VISIBLE);
	        	// For futures both panels are visible at once, so trades and bid/offer are shown
	        	// together instead of toggled.
	        	showDealDetail2();
	        	showBidOffer2();
        	} else {	        		
        		bidOfferDealWidget.setVisibility(View.VISIBLE);
        		bidOfferDealWidget2.setVisibility(View.GONE);
        		groupLayout.setVisibility(View.VISIBLE);
        		lineLayout.setVisibility(View.GONE);
        		
        		
        		bidOfferView2.setVisibility(View.GONE);
        		// Reapplies tabbarTitle, which setTabbarTitle may have changed after the button
        		// was created.
        		buttonGroup.setButtonText(tabbarTitle, R.id.hlsdlg_qii_bar_bid_offer_button);	        		
        	}
        	// Both views get the data regardless of visibility, so a later layout switch shows
        	// current prices without waiting for the next update.
        	bidOfferView.setData(realViewModel);
        	bidOfferView2.setData(realViewModel);
        }
    }

    /**
     * The list and label are null until the trade tab has been shown once, hence the checks.
     */
    protected void showBidOffer() {
        if(tradeDetailList!=null){
      	  tradeDetailList.setVisibility(View.GONE);
		}	        	
    	if (emptyView!=null){
   	  	  emptyView.setVisibility(View.GONE);
		}
        bidOfferView.setVisibility(View.VISIBLE);
    }
    
    protected void showBidOffer2() {
         bidOfferView2.setVisibility(View.VISIBLE);
    }
    
    /**
     * Switches the non-future container to the trade list, creating the list and label on first
     * use inside bidOfferDealWidget. If they already exist but sit in the futures container,
     * attachDealDetail moves them back. It then shows the label when there are no trades, or the
     * list scrolled to its last row; with 40 trades it selects position 39.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void showDealDetail() {
    	bidOfferView.setVisibility(View.GONE);
    	// 每次显示都要判断 数据完整性，这样才是对的
        if(tradeDetailList == null){
			tradeDetailList = new CanScrollInScrollViewListView(getContext());
			// A cache colour hint of 0 and a transparent selector stop rows from painting their
			// own colour while scrolling or pressed.
			tradeDetailList.setCacheColorHint(0);
			tradeDetailList.setSelector(android.R.color.transparent);
			tradeDetailList.setBackgroundColor(backgroundColor);
            // 设置分割线 ，以及初始化添加区域      
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(dividerColor);
			tradeDetailList.setDivider(colorDrawable);
			// Dividers are one pixel tall in dividerColor.
			tradeDetailList.setDividerHeight(1);
			tradeDetailList.setAdapter(dealDetailAdapter);
			// 去除ListView 的滑动条
            tradeDetailList.setVerticalScrollBarEnabled(false);
            emptyView = new TextView(getContext());
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            emptyView.setText("暂无成交");
            emptyView.setGravity(Gravity.CENTER);
            
            // 首次加载数据，滚到底部
        	if(dealDetailAdapter != null 
				&& dealDetailAdapter.getCount() != 0){
        		// Starts at the newest trade, which is the last row.
        		tradeDetailList.setSelection(dealDetailAdapter.getCount()-1);
        		}
			// The list is added before the label, so the label is drawn above it inside the
			// FrameLayout.
			bidOfferDealWidget.addView(tradeDetailList);
			FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			bidOfferDealWidget.addView(emptyView);	
			// scrollListener is read at event time, so a listener set after the list is created
			// still gets start and stop calls.
			tradeDetailList.setOnScrollingListener(new CanScrollInScrollViewListView.OnScrollingListener() {				
				@Override
				public void stopScrolling() {	
					if (scrollListener != null) {
						scrollListener.stopscroll();
					}
				}				
				@Override
				public void startScrolling() {	
					if (scrollListener != null) {
						scrollListener.startscroll();
					}
				}
			});
        }
        // Does nothing when the list was just created here; moves list and label when they
        // currently live in bidOfferDealWidget2.
        attachDealDetail(bidOfferDealWidget);
        if(dealDetailAdapter == null 
        		|| dealDetailAdapter.getCount()==0){
        	emptyView.setVisibility(View.VISIBLE);
        	tradeDetailList.setVisibility(View.GONE); 
        } else {	              
        	emptyView.setVisibility(View.GONE);
        	tradeDetailList.setVisibility(View.VISIBLE);
        	tradeDetailList.setSelection(dealDetailAdapter.getCount()-1);
        	
        }
    }
    
    // 期货逐笔
    protected void showDealDetail2() {
        // Same steps as showDealDetail but for the futures container and without hiding a
        // bid/offer view, since futures show both. The move is tried first; on the very first call
        // the list is still null, so the move is skipped and the list is created directly in
        // bidOfferDealWidget2.
        attachDealDetail(bidOfferDealWidget2);
        // 每次显示都要判断 数据完整性，这样才是对的
        if(tradeDetailList == null){
			tradeDetailList = new CanScrollInScrollViewListView(getContext());
			tradeDetailList.setCacheColorHint(0);
			tradeDetailList.setSelector(android.R.color.transparent);
			tradeDetailList.setBackgroundColor(backgroundColor);
            // 设置分割线 ，以及初始化添加区域      
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(dividerColor);
			tradeDetailList.setDivider(colorDrawable);
			tradeDetailList.setDividerHeight(1);
			tradeDetailList.setAdapter(dealDetailAdapter);
			
			
			
			// 去除ListView 的滑动条
            tradeDetailList.setVerticalScrollBarEnabled(false);
            emptyView = new TextView(getContext());
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            emptyView.setText("暂无成交");
            emptyView.setGravity(Gravity.CENTER);
            
        	if(dealDetailAdapter != null 
    				&& dealDetailAdapter.getCount() != 0){
            	tradeDetailList.setSelection(dealDetailAdapter.getCount()-1);
        	}
            
			// Same list-then-label order as the non-future container, keeping the label on top.
			bidOfferDealWidget2.addView(tradeDetailList);
			FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			bidOfferDealWidget2.addView(emptyView);
			tradeDetailList.setOnScrollingListener(new CanScrollInScrollViewListView.OnScrollingListener() {				
				@Override
				public void stopScrolling() {	
					if (scrollListener != null) {
						scrollListener.stopscroll();
					}
				}				
				@Override
				public void startScrolling() {	
					if (scrollListener != null) {
						scrollListener.startscroll();
					}
				}
			});
        }
        
        // Rechecked on every call because the adapter's items change with each tick model.
        if(dealDetailAdapter == null 
        		|| dealDetailAdapter.getCount()==0){
        	emptyView.setVisibility(View.VISIBLE);
        	tradeDetailList.setVisibility(View.GONE); 
        } else {	              
        	emptyView.setVisibility(View.GONE);
        	tradeDetailList.setVisibility(View.VISIBLE);
        	
        	tradeDetailList.setSelection(dealDetailAdapter.getCount()-1);
        	 
        }
        	
        	
    }
	  
	
	/**
	 * Moves list and label together into container when the list exists and has another parent. It
	 * relies on both already having a parent, which holds once either show method has created
	 * them, and keeps the list-then-label order.
	 */
	private void attachDealDetail(FrameLayout container) {
		if (tradeDetailList != null && tradeDetailList.getParent() != container) {
			((ViewGroup) tradeDetailList.getParent()).removeView(tradeDetailList);
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
			container.addView(tradeDetailList);
			container.addView(emptyView);
		}
	}

	/**
	 * Inflates the layout, looks up the child views, adds the two toggle buttons, builds and
	 * registers the click listener, then applies any supplied colours.
	 */
	private void init(Context context, int normal, int select, int bg, int divider) {
		this.setOrientation(HORIZONTAL);
		// Passing this as root adds the layout's children directly to this view.
		this.inflate(context, R.layout.hlsdb_widget_trend, this);

		trendView = (QwTrendViewTouchable) findViewById(R.id.hlsdb_quote_trend_view);
		
        bidOfferDealWidget = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget);
        bidOfferView = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view);
        
        
        bidOfferDealWidget2 = (FrameLayout) findViewById(R.id.quote_bidoffer_deal_widget2);
        bidOfferView2 = (QiiStockBidOfferListWidget) findViewById(R.id.quote_bid_offer_view2);
        
        
        buttonGroup = (QiiButtonGroup) findViewById(R.id.qii_bid_offer_bar);
        groupLayout = (RelativeLayout) findViewById(R.id.rela_qgroup);
        lineLayout = (LinearLayout) findViewById(R.id.linear_line);
        
        
        buttonGroup.setButtonBackgroundResId(R.drawable.hlsdlg_selector_tabbar_transparent_btn);
        // The first button takes tabbarTitle at construction, which is still the default; a later
        // title reaches the button when a realtime or tick model calls setButtonText.
        buttonGroup.addButton(tabbarTitle, R.id.hlsdlg_qii_bar_bid_offer_button, R.style.hlsdlg_qii_quote_bar_nomal_value,normal,select);
		buttonGroup.addButton("明细", R.id.hlsdlg_qii_bar_deal_detail_button, R.style.hlsdlg_qii_quote_bar_nomal_value,normal,select);
		
        buttonGroup.setOnButtonClick(buttonClickListener);
		
		// Created before any tick model arrives; getCount returns 0 until setItems is called.
		dealDetailAdapter = new DealDetailAdapter(getContext());
        buttonClickListener = new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Each branch sends an event with the stock code and market, once to
                // InformationCollection when an instance exists and once to BuryingPointTool, then
                // switches the view. Any exception while logging, including one from a tick model
                // not yet set, is caught and printed so the switch still happens.
                if (R.id.hlsdlg_qii_bar_deal_detail_button == id) {   
                	try
            		{
            			if (InformationCollection.getInstance() != null) 
            			{
            				HashMap<String, String> parasMap = new HashMap<String, String>();
            				parasMap.put("stockCode", tickViewModel.getStock().getStockCode());
            				parasMap.put("marketCode", tickViewModel.getStock().getMarketType());
            				InformationCollection.getInstance().sendEvent("stock_detail_switch_transactions_detail", parasMap);
            			}
            			HashMap<String, String> parasMap = new HashMap<String, String>();
        				parasMap.put("stockCode", tickViewModel.getStock().getStockCode());
        				parasMap.put("marketCode", tickViewModel.getStock().getMarketType());
            			BuryingPointTool.getInstance().appEventBuryingPoint(getContext(), "stock_detail_switch_transactions_detail", parasMap);
            		}
            		catch(Exception ex)
            		{
            			ex.printStackTrace();
            		}
                    showDealDetail();
                    
                } else {
                	try
            		{
            			if (InformationCollection.getInstance() != null) 
            			{
            				HashMap<String, String> parasMap = new HashMap<String, String>();
            				parasMap.put("stockCode", tickViewModel.getStock().getStockCode());
            				parasMap.put("marketCode", tickViewModel.getStock().getMarketType());
            				InformationCollection.getInstance().sendEvent("stock_detail_switch_quoted_prices", parasMap);
            			}
            			HashMap<String, String> parasMap = new HashMap<String, String>();
        				parasMap.put("stockCode", tickViewModel.getStock().getStockCode());
        				parasMap.put("marketCode", tickViewModel.getStock().getMarketType());
            			BuryingPointTool.getInstance().appEventBuryingPoint(getContext(), "stock_detail_switch_quoted_prices", parasMap);
            		}
            		catch(Exception ex)
            		{
            			ex.printStackTrace();
            		}
                    showBidOffer();
                    
                }
            }
        };
        // Registers the listener now that it has been built.
        buttonGroup.setOnButtonClick(buttonClickListener);
        
        // 应用颜色配置
        if(bg != Integer.MIN_VALUE){
        	this.backgroundColor = bg;
        	bidOfferDealWidget.setBackgroundColor(bg);
        }
        // The divider colour also paints the toggle bar background.
        if(divider !=Integer.MIN_VALUE){
        	this.dividerColor = divider;
        	buttonGroup.setBackgroundColor(divider);
        	bidOfferView.setBackgroundColor(bg);
        	bidOfferView2.setBackgroundColor(bg);
        }
	}
	
    /**
     * Stores the tick model for the adapter and the click handler, gives its trades to the
     * adapter, then sets the layout for the stock type. The model and its deal data are read at
     * once, so a null model throws. For a non-future stock whose list still sits in the futures
     * container while bid/offer is hidden, showDealDetail runs first to bring the list back.
     */
    public void setTickViewModel(TickViewModel viewModel) {
		tickViewModel = viewModel;
    	dealDetailAdapter.setItems(tickViewModel.getDealDetailsData().getDealDetails());
		dealDetailAdapter.notifyDataSetChanged();
		if (!QWQuoteBase.isFuture(tickViewModel.getStock()) && tradeDetailList != null
				&& tradeDetailList.getParent() != bidOfferDealWidget
				&& bidOfferView.getVisibility() != View.VISIBLE) {
			showDealDetail();
		}
		// Same layout switch as setRealtimeViewModel, so the layout follows whichever model
		// arrived last.
		if(QWQuoteBase.isFuture(tickViewModel.getStock())){	
    		groupLayout.setVisibility(View.GONE);
    		bidOfferDealWidget.setVisibility(View.GONE);
    		bidOfferDealWidget2.setVisibility(View.VISIBLE);
    		lineLayout.setVisibility(View.VISIBLE);
    		
    		bidOfferView2.setVisibility(View.VISIBLE);
    		showDealDetail2();
    		showBidOffer2();
    	} else {	        		
    		bidOfferDealWidget.setVisibility(View.VISIBLE);
    		bidOfferDealWidget2.setVisibility(View.GONE);
    		groupLayout.setVisibility(View.VISIBLE);
    		lineLayout.setVisibility(View.GONE);
    		
    		
    		bidOfferView2.setVisibility(View.GONE);
    		buttonGroup.setButtonText(tabbarTitle, R.id.hlsdlg_qii_bar_bid_offer_button);	        		
    	}
    	
    	
    }
    
    public void setIsDrawAxisInside(boolean isDrawAxisInside) {
    	trendView.setIsDrawAxisInside(isDrawAxisInside);
	}
	    

    /**
     * Also redraws the chart; trendView is null until init has run.
     */
    @Override 
    public void invalidate() {
        super.invalidate();
        if(trendView != null){
        	trendView.invalidate();
        }
    }
    
    public QiiStockBidOfferListWidget getBidOfferList() {
        return bidOfferList;
    }
    

	public void setTrendEvent(QwTrendViewTouchable.ITrendEvent trendEvent) {
		trendView.setTrendEvent(trendEvent);
	}

	public QwTrendViewTouchable getTrendView() {
		return trendView;
	}
	
	
	// 明细
	class DealDetailAdapter extends BaseAdapter{  
        /**
         * Holds the tick model's list itself, not a copy.
         */
        private ArrayList<StockTickItem> items; 
        private LayoutInflater inflater; 
        
        @Override
		public Object getItem(int arg0) {
			return getItemAt(arg0);
		}

		public DealDetailAdapter(Context context){  
            this.inflater = LayoutInflater.from(context); 
        } 
		
        /**
         * Notifies the list itself, so callers need no separate notify.
         */
        public void setItems(ArrayList<StockTickItem> items){
        	this.items = items;
        	notifyDataSetChanged();
        }

        @Override 
        public int getCount() { 
            return items == null ? 0 : items.size(); 
        } 
        
        /**
         * Returns null only when no list is set; an index outside the list throws.
         */
        public StockTickItem getItemAt(int index) { 
            return items == null ? null : items.get(index); 
        }

       

		@Override
        public long getItemId(int position) { 
            return position; 
        }

		/**
		 * Reuses row views through ViewHolder tags and fills time, price and volume from the trade
		 * at position. It reads the stock and lot size from the outer tickViewModel, so a tick
		 * model must be set before any row is drawn.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			if (items == null) {
				return null;
			}			
			StockTickItem dealDetail = items.get(position); 
			ViewHolder viewHolder = null;
	        if(convertView == null){
	        	convertView = this.inflater.inflate(R.layout.hlsdlg_qii_widget_deal_detail_item, null); 
	        	viewHolder=new ViewHolder();
	        	viewHolder.timeView = (TextView) convertView.findViewById(R.id.quote_deal_time);
	        	viewHolder.priceView = (TextView) convertView.findViewById(R.id.quote_deal_price);
	        	viewHolder.volumeView =(TextView) convertView.findViewById(R.id.quote_deal_volume);
	        	convertView.setTag(viewHolder);
	        } else 
            	viewHolder = (ViewHolder)convertView.getTag();  
	        	Stock stock= tickViewModel.getStock();
	        	float  betweenClosePrice= dealDetail.getPrice();
	        	viewHolder.priceView.setText(QWFormatUtils.formatPrice(stock, betweenClosePrice));
	        	// Example: getMinutes() of 93000000 gives 930, padded to "0930" and split to
	        	// "09:30"; 141500000 gives 1415 and "14:15". A result of 0 leaves the time empty.
	        	long time = dealDetail.getMinutes()/100000;
	        	StringBuilder timeBStringBuilder = new StringBuilder();
	        	
	        	if (time != 0) {
	        		// Pads the value to four digits so the colon always lands before the last two.
	        		if (String.valueOf(time).length() < 2) {
	        			timeBStringBuilder.append("000" + time);
	        		} else if(String.valueOf(time).length() == 2) {
	        			timeBStringBuilder.append("00" + time);
	                } else if(String.valueOf(time).length() == 3) {
	                	timeBStringBuilder.append("0" + time);
	                } else {
	                	timeBStringBuilder.append(time); 
	                }
		        	timeBStringBuilder.insert(timeBStringBuilder.length()-2, ":");
	        	}
	        	viewHolder.timeView.setText(timeBStringBuilder.toString());
				//总量/每手股数=手数
		        if(QWQuoteBase.isFuture(stock)){
		        	viewHolder.volumeView.setText(QWFormatUtils.formatBigNumber(dealDetail.getTotalVolume()));	
		        }else {
		        	float  stocksPerHand = tickViewModel.getStocksPerHand();
		        	// A lot size at or below 0.001 falls back to 100, which also avoids dividing
		        	// by zero; 2500 with a lot of 100 shows 25.
		        	if (stocksPerHand <= 0.001) {
		        		stocksPerHand = 100;
		        	}
            		float totalVolume =  (float) dealDetail.getTotalVolume()/stocksPerHand;
            		viewHolder.volumeView.setText(QWFormatUtils.formatBigNumber(totalVolume));	
		        }

			    // The price colour comes from comparing the trade price with the previous close.
			    int color = QWColorUtils.getColor(betweenClosePrice,stock.getPreClosePrice());
				viewHolder.priceView.setTextColor(color); 
				// Flag 0 colours the volume green; any other flag colours it red.
				if (dealDetail.getTradeFlag() == 0) {
					viewHolder.volumeView.setTextColor(QWColorUtils.COLOR_GREEN);
				} else {
					viewHolder.volumeView.setTextColor(QWColorUtils.COLOR_RED);
				}
			return convertView;
		} 
		
		 /**
		  * Caches the three text views of a row so reused rows skip findViewById.
		  */
		 class ViewHolder {            
	            TextView timeView;
	        	TextView priceView;
	        	TextView volumeView;
		 }
    } 
    
    
    /**
     * 明细滚动接口
     */
    public interface OnTradeDetailScrollListener {
    	/**
    	 * 开始滚动
    	 */
    	public abstract void startscroll();
    	
    	/**
    	 * 结束滚动
    	 */
    	public abstract void stopscroll();
    }
    
    /**
     * May be null; both scroll callbacks check before calling it.
     */
    public void setmOnTradeDetailScrollListener(OnTradeDetailScrollListener scrollListener){
    	this.scrollListener = scrollListener;
    }

	/**
	 * 获取 明细列表
	 */
	public CanScrollInScrollViewListView getTradeDetailList() {
		// Null until the trade list has been shown once.
		return tradeDetailList;
	}
	
	
	/**
	 * 设置 抬头
	 * @param title
	 */
	public void setTabbarTitle(String title) {
		// Null or empty titles are ignored and the previous title is kept.
		if(!TextUtils.isEmpty(title))
			tabbarTitle = title;
	}
    
}
