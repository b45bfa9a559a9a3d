package com.wellebex.gmubase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最后一项为“取消”；选项按钮的id即选项id
 */
public class ActionSheet {

	private final Context mContext;

	private final List<ActionItem> mItems = new ArrayList<ActionItem>();

	private Dialog mDialog;

	public ActionSheet(Context context) {
		mContext = context;
	}

	public void addActionItem(ActionItem item) {
		mItems.add(item);
	}

	public void show() {
		// Built only on the first show; items added later are not shown.
		if (mDialog == null) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			for (ActionItem item : mItems) {
				// Buttons appear in the order the items were added.
				layout.addView(item.createButton(), new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Cancel is always last and only dismisses.
			Button cancel = new Button(mContext);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			layout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mDialog = new Dialog(mContext);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(layout);
			Window window = mDialog.getWindow();
			// Pinned to the bottom edge, full width, as tall as its buttons.
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Inner class: create it with sheet.new ActionItem(...), and its button uses the sheet's
	 * context.
	 */
	public class ActionItem {

		private final String mTitle;

		private final int mId;

		private final View.OnClickListener mListener;

		public ActionItem(String title, int id, View.OnClickListener listener) {
			mTitle = title;
			mId = id;
			mListener = listener;
		}

		Button createButton() {
			Button button = new Button(mContext);
			// The button id is the item id, so one shared listener can tell items apart by
			// v.getId().
			button.setId(mId);
			button.setText(mTitle);
			// An item click does not dismiss the sheet; the listener must call dismiss() itself.
			button.setOnClickListener(mListener);
			return button;
		}
	}
}
