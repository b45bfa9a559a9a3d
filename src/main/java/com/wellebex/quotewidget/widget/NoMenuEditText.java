package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 不弹出复制、粘贴等文本菜单的输入框
 */
public class NoMenuEditText extends EditText {

	public NoMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActionMode.Callback noMenu = new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the action mode, so no copy or paste menu appears.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		};
		setCustomSelectionActionModeCallback(noMenu);
		// The selection and cursor-insertion handles share the same callback.
		setCustomInsertionActionModeCallback(noMenu);
	}
}
