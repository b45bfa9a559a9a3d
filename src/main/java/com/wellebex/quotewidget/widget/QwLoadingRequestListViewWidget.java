package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的列表：首次请求时显示“加载中”，失败时显示原因；列表下方的“加载更多”点击时交给QwLoadingMoreOnClickListener。
 * 点击一行把该行视图的tag交给QwLoadingListItemClickListener。
 */
public class QwLoadingRequestListViewWidget extends LinearLayout {

	public interface QwLoadingMoreOnClickListener {
		void loadingMore();
	}

	public interface QwLoadingListItemClickListener {
		void onItemClickListener(Object details);
	}

	private final ListView mListView;
	private final TextView mClew, mMore;
	private QwLoadingMoreOnClickListener mLoadingMoreListener;

	public QwLoadingRequestListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mClew = new TextView(context);
		mClew.setGravity(Gravity.CENTER);
		mClew.setPadding(0, 30, 0, 30);
		addView(mClew, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ListView(context);
		// Height 0 with weight 1 lets the list fill the space between the hint and the load-more
		// row.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mMore = new TextView(context);
		mMore.setGravity(Gravity.CENTER);
		mMore.setPadding(0, 30, 0, 30);
		mMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadingMoreListener != null) {
					mLoadingMoreListener.loadingMore();
				}
			}
		});
		addView(mMore, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mClew.setVisibility(GONE);
		mMore.setVisibility(GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setLoadingMoreOnClickListener(QwLoadingMoreOnClickListener listener) {
		mLoadingMoreListener = listener;
	}

	public void setOnItemClickListener(final QwLoadingListItemClickListener listener) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener gets the row view's tag, so the adapter must set it. The listener
				// must not be null.
				listener.onItemClickListener(view.getTag());
			}
		});
	}

	private void clew(String text) {
		mClew.setText(text);
		// Null text hides the hint.
		mClew.setVisibility(text == null ? GONE : VISIBLE);
	}

	public void loadingRequestStart() {
		clew("加载中...");
		mMore.setVisibility(GONE);
	}

	public void loadingRequestFinish() {
		clew(null);
		more("加载更多", true);
	}

	public void loadingRequestDataRefailure() {
		loadingRequestDataRefailure("加载失败");
	}

	/**
	 * Shows the reason in the hint and leaves the load-more row as it is.
	 */
	public void loadingRequestDataRefailure(String reason) {
		clew(reason);
	}

	private void more(String text, boolean enabled) {
		mMore.setText(text);
		mMore.setEnabled(enabled);
		mMore.setVisibility(VISIBLE);
	}

	public void loadingMoreStart() {
		// Disabled while loading so a second tap fires no second request.
		more("加载中...", false);
	}

	public void loadingMoreFinish() {
		more("加载更多", true);
	}

	public void loadingMoreFailure() {
		// Stays enabled so a tap retries.
		more("加载失败，点击重试", true);
	}

	public void closeLoadingMoreWidget() {
		mMore.setVisibility(GONE);
	}
}
