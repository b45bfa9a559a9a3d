package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索用的自制键盘：数字键盘（左列为常用代码前缀，可由setLeftNumKeys替换）和字母键盘，
 * 按键写入目标输入框
 */
public class QwMultiKeyBoardView extends LinearLayout {

	public interface HideKeyboardListener {
		void hide();
	}

	/** 股票搜索：先显示数字键盘 */
	public static final int SEARCH = 1;

	private static final String DELETE = "删除", HIDE = "隐藏", CLEAR = "清空", ENTER = "确定", ABC = "ABC", NUM = "123";
	private static final String[][] NUMBER_KEYS = { { "600", "1", "2", "3", DELETE }, { "601", "4", "5", "6", HIDE },
			{ "000", "7", "8", "9", CLEAR }, { "002", "300", "0", ABC, ENTER } };
	private static final String[][] ALPHABET_KEYS = { { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" },
			{ "A", "S", "D", "F", "G", "H", "J", "K", "L" }, { "Z", "X", "C", "V", "B", "N", "M", DELETE },
			{ NUM, HIDE, CLEAR, ENTER } };
	/** 数字键盘里可替换的键：左列四个和最后一行第二个 */
	private static final int[][] LEFT_KEYS = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 3, 1 } };

	private LinearLayout mNumberKeyboard;
	private LinearLayout mAlphabetKeyboard;
	private EditText mTarget;
	private HideKeyboardListener mHideKeyboardListener;

	private final OnClickListener mKeyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Keys are told apart by their label text, so a replaced prefix key with a command's
			// label acts as that command.
			String key = ((TextView) v).getText().toString();
			// Without a target, typing and delete do nothing, while clear, hide and switching
			// still work.
			Editable text = mTarget == null ? null : mTarget.getText();
			if (DELETE.equals(key)) {
				if (text != null && text.length() > 0) {
					text.delete(text.length() - 1, text.length());
				}
			} else if (CLEAR.equals(key)) {
				onClearText();
			} else if (HIDE.equals(key) || ENTER.equals(key)) {
				hideKeyboard();
			} else if (ABC.equals(key) || NUM.equals(key)) {
				// "ABC" shows the letter keyboard, "123" the number keyboard.
				mNumberKeyboard.setVisibility(NUM.equals(key) ? VISIBLE : GONE);
				mAlphabetKeyboard.setVisibility(ABC.equals(key) ? VISIBLE : GONE);
			} else if (text != null) {
				text.append(key);
			}
		}
	};

	public QwMultiKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFD8DCE0);
		mNumberKeyboard = buildKeyboard(NUMBER_KEYS);
		mAlphabetKeyboard = buildKeyboard(ALPHABET_KEYS);
		mAlphabetKeyboard.setVisibility(GONE);
		addView(mNumberKeyboard);
		addView(mAlphabetKeyboard);
	}

	private LinearLayout buildKeyboard(String[][] rows) {
		int keyHeight = (int) (44 * getResources().getDisplayMetrics().density);
		LinearLayout keyboard = new LinearLayout(getContext());
		keyboard.setOrientation(VERTICAL);
		for (String[] row : rows) {
			LinearLayout line = new LinearLayout(getContext());
			for (String key : row) {
				TextView button = new TextView(getContext());
				button.setText(key);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(0xFF333333);
				button.setBackgroundColor(0xFFFFFFFF);
				button.setOnClickListener(mKeyListener);
				// Keys share a row by equal weight, so keys in shorter rows are wider.
				LayoutParams lp = new LayoutParams(0, keyHeight, 1);
				lp.setMargins(2, 2, 2, 2);
				line.addView(button, lp);
			}
			keyboard.addView(line);
		}
		return keyboard;
	}

	public void setTargetTextView(EditText target) {
		mTarget = target;
	}

	public void setHideKeyboardListener(HideKeyboardListener listener) {
		mHideKeyboardListener = listener;
	}

	/**
	 * 替换数字键盘的常用前缀键，最多5个
	 */
	public void setLeftNumKeys(String[] keys) {
		// Keys beyond five are ignored; fewer replace only the first positions. keys must not be
		// null.
		for (int i = 0; i < keys.length && i < LEFT_KEYS.length; i++) {
			LinearLayout line = (LinearLayout) mNumberKeyboard.getChildAt(LEFT_KEYS[i][0]);
			((TextView) line.getChildAt(LEFT_KEYS[i][1])).setText(keys[i]);
		}
	}

	public void setKeyBoardKind(int kind) {
		// Any kind other than SEARCH shows the letter keyboard.
		mNumberKeyboard.setVisibility(kind == SEARCH ? VISIBLE : GONE);
		mAlphabetKeyboard.setVisibility(kind == SEARCH ? GONE : VISIBLE);
	}

	public void onClearText() {
		if (mTarget != null) {
			mTarget.setText("");
		}
	}

	public void showKeyboard() {
		setVisibility(VISIBLE);
	}

	public void hideKeyboard() {
		// The listener is told after hiding, for the hide and enter keys too.
		setVisibility(GONE);
		if (mHideKeyboardListener != null) {
			mHideKeyboardListener.hide();
		}
	}
}
