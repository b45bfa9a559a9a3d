/*
 * Builds and shows a share sheet anchored to the bottom of the screen. Callers queue ActionItem
 * entries and an optional title, then call show(). show() creates an AlertDialog, swaps in an
 * inflated layout, fills a GridView with each item's icon and text, and sends a grid tap to that
 * item's listener by position. The dialog exists only after show() runs from an Activity context,
 * so dismiss() and isShowing() guard against it being null.
 */
package com.wellebex.sharegmu.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.wellebex.sharegmu.R;
import com.wellebex.sharegmu.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义Dialog
 */
public class ActionSheetDialog {

	private final static String TAG = ActionSheetDialog.class.getSimpleName();

	/**
	 * Insertion order is grid order, because show() reads this list by index: the first item added
	 * becomes cell 0.
	 */
	private ArrayList<ActionItem> mItems;
	/**
	 * Stays null until show() runs with an Activity context.
	 */
	private AlertDialog mPopupWindow;
	private Context mContext;
	private String mTitle;

	public ActionSheetDialog(Context context) {
		this.mContext = context;
		mItems = new ArrayList<ActionItem>();
	}

	public void addActionItem(ActionItem actionItem) {
		mItems.add(actionItem);
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	private Button createItemButton(ActionItem actionItem) {
		Button button = new Button(this.mContext);
		button.setId(actionItem.id);
		button.setText(actionItem.text);
		button.setTextSize(18);
		button.setTextColor(mContext.getResources().getColor(R.color.action_sheet_item_color));
		button.setBackgroundColor(Color.TRANSPARENT);
		// The row height of 45 dp is converted to pixels so the button keeps the same physical
		// height on every screen density.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 45));
		button.setLayoutParams(btnParams);
		button.setOnClickListener(actionItem.onClickListener);
		return button;
	}

	public void show() {
		// An AlertDialog needs an Activity window. With any other context the method logs and
		// returns, leaving mPopupWindow unchanged and showing nothing.
		if (mContext instanceof Activity) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
			// The builder has no content, so the dialog is shown first and its content is replaced
			// below through setContentView.
			mPopupWindow = dialogBuilder.show();
		} else {
			Log.e(TAG, "Context must be instance of activity");
			return;
		}
		LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.hlsdg_share_dialog, null);
		TextView shareTitleTextView = (TextView) linearLayout.findViewById(R.id.share_title);
		shareTitleTextView.setText(mTitle);

		TextView cancleTextView = (TextView) linearLayout.findViewById(R.id.share_button);
		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.hide();
			}
		});

		mPopupWindow.setContentView(linearLayout);

		GridView gridview = (GridView) linearLayout.findViewById(R.id.share_gridView);
		// Each map holds one cell under the keys itemImage and itemText. SimpleAdapter binds those
		// keys, in that order, to the itemImage and itemName views of the cell layout.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < mItems.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", mItems.get(i).iconId);//mItems.get(i).iconId 图片ID
			map.put("itemText", mItems.get(i).text);
			lstImageItem.add(map);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(mContext,
				lstImageItem,//数据来源
				R.layout.hlsdg_share_diaglog_gridview_item,

				//动态数组与ImageItem对应的子项
				new String[] {"itemImage", "itemText"},

				//ImageItem的XML文件里面的一个ImageView和一个TextView的ID
				new int[] {R.id.itemImage, R.id.itemName});
		//添加并且显示
		gridview.setAdapter(saImageItems);
		//添加消息处理
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight to an mItems index because the adapter list was built
				// in the same order. The listener receives the tapped cell view.
				if (position < mItems.size()) {
					mItems.get(position).onClickListener.onClick(view);
				}
			}
		});

		// The window attributes are applied after show(). Full width with BOTTOM gravity makes the
		// sheet span the screen at its bottom edge, and its height follows the content.
		WindowManager.LayoutParams params =  mPopupWindow.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		mPopupWindow.getWindow().setAttributes(params);
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		if (mPopupWindow != null) {
			return mPopupWindow.isShowing();
		}
		return false;
	}

	/**
	 * Holds one entry: the text, the drawable id shown as its grid icon, a view id, and the
	 * listener run when its cell is tapped. Because the class is inner and non-static, instances
	 * need an enclosing dialog, as in dialog.new ActionItem(...).
	 */
	public class ActionItem {

		private int id;
		private String text;
		private int iconId;
		private View.OnClickListener onClickListener;

		public ActionItem(String text, int iconId, int id, View.OnClickListener onClickListener) {
			this.text = text;
			this.iconId = iconId;
			this.id = id;
			this.onClickListener = onClickListener;
		}
	}
}
