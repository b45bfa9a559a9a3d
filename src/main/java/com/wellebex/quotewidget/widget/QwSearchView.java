/*
 * Builds a stock search panel that pairs an input field with a custom on-screen keyboard
 * (QwMultiKeyBoardView) and the system input method. The static mKeyboardType, shared by every
 * instance, chooses which of the two is used. initView inflates the layout, wires click and touch
 * handlers, and registers a global layout listener that infers from the window's visible height
 * whether the system keyboard is up. showKeyboard, hideKeyboard and switchKeyboard keep
 * customKeyboardShown, softInputVisible and the toolbar in step with the active keyboard. The
 * hosting Context must be an Activity, because these methods cast it to change the window's soft
 * input mode.
 */
package com.wellebex.quotewidget.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.wellebex.quotewidget.R;

/**
 * [行情插件]
 * 搜索控件
 */
public class QwSearchView extends LinearLayout {
	/** 系统键盘(输入法)类型 */
	private static final int SYSTEM_KEYBOARD = 2;
	/** 当前键盘(输入法)类型，1为自定义键盘，2为系统键盘 */
	public static int mKeyboardType = 1;
	/** 键盘布局 */
	private QwMultiKeyBoardView keyboardView;
	/** 输入框布局 */
	private LinearLayout stockSearchInputLayout;
	/** 内容编辑布局 */
	private LinearLayout searchEditContent;
	/** 输入框 */
	private NoMenuEditText codeEdit;
	/** 股票行情列表 */
	private ListView stockList;
	/** 历史记录标题栏 */
	private RelativeLayout historyTitle;
	/** 工具栏布局 */
	private RelativeLayout selectToolContainer;
	/** 工具列表 */
	private GridView selectTools;
	/**
	 * Bar above the keyboard that holds the switch, hide and voice buttons; it is shown while
	 * either keyboard is up and set to GONE when both are down.
	 */
	private RelativeLayout keyboardToolbar;
	/** 自制键盘进行搜索的时候按钮左侧的语音按钮 */
	private TextView keyboardVoiceButton;
	/** 清除按钮 */
	private ImageView clearButton;
	/**
	 * Kept in a field so removeGlobalLayoutListener can unregister the same instance that initView
	 * added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	/** 根布局 */
	private View rootView;
	/** 自定义键盘是否显示 */
	private boolean customKeyboardShown = false;
	/**系统键盘是否显示*/
	private boolean softInputVisible = false;
	/** 语音按钮监听 */
	private VoiceEventListener voiceEventListener;
	/** 继承容器activity,供之后软键盘切换显示隐藏时重置软键盘状态 */
	private Context context;
	/** 用于显示多种键盘切换的按钮 */
	private TextView switchKeyboardButton;

	/**
	 * Tapping it calls hideKeyboard, which hides whichever keyboard type is current.
	 */
	private ImageView hideButton;

	private boolean unusedFlag = false;


    /**
	 * 默认构造函数
	 * @param context
	 * @param attrs
	 */
	public QwSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors share initView, so views and listeners are set up the same way whether
		// the view is inflated from XML or built in code.
		initView(context);
	}

	/**
	 * 默认构造函数
	 * @param context
	 */
	public QwSearchView(Context context) {
		super(context);
		initView(context);
	}

	public void setLeftNumKeys(String[] leftNumKeys) {
		keyboardView.setLeftNumKeys(leftNumKeys);
	}

	/**
	 * 清空输入框
	 */
	public void clearText(){
		codeEdit.setText("");
	}

	public void changeKeyboard(int keyboardType){
		// Changes only the layout kind inside the custom keyboard; it does not touch
		// mKeyboardType, which decides between the custom and the system keyboard.
		keyboardView.setKeyBoardKind(keyboardType);
	}

	public void setVoiceEventListener(VoiceEventListener voiceEventListener) {
		this.voiceEventListener = voiceEventListener;
	}

	public TextView getkeyboardVoiceButton() {
		return keyboardVoiceButton;
	}

	public EditText getNoMenuEditText(){
		return this.codeEdit;
	}


    /**
     * 初始化控件
     * @param contexts
     */
    private void initView(Context contexts) {
		// Inflating with this as root attaches the layout's children directly, so every
		// findViewById below searches the inflated tree.
		inflate(contexts, R.layout.hlkb_qw_widget_search_view, this);
		this.context=contexts;
		rootView=findViewById(R.id.rootview);
		keyboardView = (QwMultiKeyBoardView) findViewById(R.id.hlkb_qw_m_keyboardview);
		stockSearchInputLayout = (LinearLayout) findViewById(R.id.hlkb_StockSearchInputEtLL);
		searchEditContent = (LinearLayout) findViewById(R.id.hlkb_search_edit_content);
		keyboardVoiceButton = (TextView) findViewById(R.id.keyboard_voicebutton);
		 switchKeyboardButton = (TextView) findViewById(R.id.switch_keyboard);
		hideButton = (ImageView) findViewById(R.id.image_hide);
		keyboardToolbar = (RelativeLayout) findViewById(R.id.keyboard_toolbar);
		codeEdit = (NoMenuEditText) findViewById(R.id.hlkb_qw_code_edit);
		//取消默认开启的selection事件
		codeEdit.setSelectAllOnFocus(false);
		codeEdit.setLongClickable(false);
		// Keys pressed on the custom keyboard are written into this field.
		keyboardView.setTargetTextView(codeEdit);
		/**点击搜索出现的界面列表 */
		stockList = (ListView) findViewById(R.id.hlkb_qw_stock_list);
		historyTitle = (RelativeLayout) findViewById(R.id.hlkb_history_title);
		/**键盘工具栏区 */
		selectToolContainer = (RelativeLayout) findViewById(R.id.select_tool_container);
		/**键盘工具栏功能键 */
		selectTools = (GridView) findViewById(R.id.select_tool);
		/**清空按钮 */
		clearButton = (ImageView) findViewById(R.id.hlkb_search_clean);

		keyboardView.setHideKeyboardListener(new QwMultiKeyBoardView.HideKeyboardListener() {

			@Override
			public void hide() {
				// The keyboard view calls this when it hides itself, so the flag and toolbar stay
				// consistent with what is on screen.
				customKeyboardShown = false;
				keyboardToolbar.setVisibility(View.GONE);
			}
		});
		//隐藏键盘
		hideButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		//清空输入框
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard view clears the text, and the clear button then hides itself until
				// something shows it again.
				keyboardView.onClearText();
				clearButton.setVisibility(View.GONE);
			}
		});
		/* 抬起时若自定义键盘和系统键盘都未显示,则显示键盘 */
		codeEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap opens the keyboard of the current type only on finger lift, and only when
				// neither keyboard is up. Returning false lets the field still handle the touch
				// for focus and cursor placement.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!customKeyboardShown) {
						if (!softInputVisible) {
							showKeyboard();
						}
					}
				}
				return false;
			}
		});

		//切换键盘类型
		switchKeyboardButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the current type, which switchKeyboard then flips to the other
						// one.
						switchKeyboard(mKeyboardType);
					}
				}

		);
		//新建globallayout监听
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				rootView.getWindowVisibleDisplayFrame(rect);
				boolean visibility;
				int screenHeight = getScreenHeight(); //获取当前屏幕高度
				// Example: a screen 1920 px high with a visible frame from 0 to 1000 gives
				// keyHeight 920, above 1920/3 = 640, so the system keyboard counts as shown. A
				// frame from 0 to 1776 gives 144 and counts as hidden.
				int keyHeight = (screenHeight - (rect.bottom - rect.top)); //计算屏幕高度差 = 屏幕高度 - View可见高度,若屏幕高度差 > 1/3屏幕高度  则键盘弹起
				if (keyHeight > screenHeight / 3){
					visibility = true;
				}
				else {
					visibility= false;
				}
				// Acts only on transitions. A rise from hidden to shown, confirmed by the input
				// method manager reporting active, sets the flag and shows the toolbar on a light
				// grey background.
				if (!softInputVisible && visibility) {
					InputMethodManager inputMethodManager =
							(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
							softInputVisible = visibility;
						keyboardToolbar.setBackgroundColor(Color.rgb(245,245,245));
						keyboardToolbar.setVisibility(View.VISIBLE);

					}
				} else if (softInputVisible && !visibility) {
					// On the fall from shown to hidden, the custom keyboard is brought back if it
					// is marked shown; otherwise the toolbar goes away along with the system
					// keyboard.
					softInputVisible = visibility;
					if(customKeyboardShown) {
						keyboardView.showKeyboard();
					}
					else
					{
						keyboardToolbar.setVisibility(View.GONE);
					}

				}
			}
		};
		// Global layout passes fire often, which is why the listener compares against
		// softInputVisible rather than acting on every call.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

    /**
     * 添加语音搜索
     */
    public void addVoiceSearch() {
		keyboardVoiceButton.setVisibility(View.VISIBLE);
		keyboardVoiceButton.setLongClickable(true);
		// Press-and-hold drives recognition: ACTION_DOWN starts it, ACTION_UP or ACTION_CANCEL
		// stops it, and the label swaps between the two prompts. With no listener set, touches
		// change nothing.
		keyboardVoiceButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (voiceEventListener != null) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							keyboardVoiceButton.setText("松开 结束");
							voiceEventListener.startVoiceRecognition();
							break;

						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							keyboardVoiceButton.setText("按住 语音搜索");
							voiceEventListener.stopVoiceRecognition();
							break;

						default:
							break;
					}
				}
				// Returning false leaves the event to the button's own handling, such as the long
				// click enabled above.
				return false;
			}
		});
	}

    /**
     * 输入框添加文本改变监听
     * @param watcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
		// A null watcher or an unset field is ignored instead of being passed on.
		if (codeEdit == null || watcher == null) {
			return;
		}

		codeEdit.addTextChangedListener(watcher);
	}

    /**
     * 输入框移除文本改变监听
     * @param watcher
     */
    public void removeTextChangedListener(TextWatcher watcher) {
		if (codeEdit == null || watcher == null) {
			return;
		}

		codeEdit.removeTextChangedListener(watcher);
	}



    /**
     * 列表添加条目点击监听
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		stockList.setOnItemClickListener(listener);
	}

    /**
     * 获取股票列表
     * @return
     */
    public ListView getListView() {
		return stockList;
	}

    /**
     * 获取历史标题
     * @return
     */
    public RelativeLayout getHistoryTitle() {
		return historyTitle;
	}

    /**
     * 获取工具栏布局
     * @return
     */
    public RelativeLayout getSelectToolContainer() {
		return selectToolContainer;
	}

    /**
     * 获取工具栏的GridView
     * @return
     */
    public GridView getSelectTools() {
		return selectTools;
	}

    /**
     * 获取输入布局
     * @return
     */
    public LinearLayout getStockSearchInputEtLL() {
		return stockSearchInputLayout;
	}

    /**
     * 获取搜索输入框
     * @return
     */
    public EditText getStockSearchInputEt() {
		return codeEdit;
	}

    /**
     * 获取内容编辑布局
     * @return
     */
    public LinearLayout getStockSearchEditContent() {
		return searchEditContent;
	}

    /**
     * 获取清空按钮
     * @return
     */
    public ImageView getClearBtn() {
		return clearButton;
	}

    /**
     * 获取键盘视图
     * @return
     */
    public QwMultiKeyBoardView getStockSearchKeyboardView() {
		return keyboardView;
	}

	/**
	 * 获取键盘工具栏
	 */
	public RelativeLayout getKeyboardToolbar() {
		return keyboardToolbar;
	}

	/**
	 * 按当前键盘类型显示键盘
	 */
	public void showKeyboard() {
		// The toolbar is shown for either type; a type other than 1 or 2 shows only the toolbar.
		keyboardToolbar.setVisibility(View.VISIBLE);
		if(mKeyboardType == 1) {
			customKeyboardShown = true;
			if (keyboardView != null) {
				switchKeyboardButton.setText("中文输入");
				switchKeyboardButton.setTextColor(Color.rgb(32, 160, 255));
				keyboardView.showKeyboard();
			}
			// The cast requires the view to live in an Activity context. SOFT_INPUT_STATE_HIDDEN
			// keeps the system keyboard from appearing over the custom one.
			Activity activity =(Activity)context;
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		else if (mKeyboardType == 2)
		{
			customKeyboardShown =false;
			Activity activity =(Activity)context;
			// ADJUST_RESIZE lets the window shrink for the system keyboard, and that shrinking is
			// what the global layout listener measures.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			keyboardView.hideKeyboard();
			switchKeyboardButton.setText("经典输入");
			Drawable mDrawable = getResources().getDrawable(R.drawable.hs_back_arrow_red);
			mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
			switchKeyboardButton.setCompoundDrawables(mDrawable, null, null, null);
			switchKeyboardButton.setTextColor(Color.rgb(237, 51, 49));
			InputMethodManager inputMethodManager =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT requests the soft keyboard without forcing it.
			inputMethodManager.showSoftInput(codeEdit, InputMethodManager.SHOW_IMPLICIT);

		}
	}

	/**
	 * 按当前键盘类型隐藏键盘
	 */
	public void hideKeyboard() {
		// Hides the toolbar first, then only the keyboard matching mKeyboardType; the other
		// keyboard's state is left as it was.
		keyboardToolbar.setVisibility(View.GONE);
		if(mKeyboardType == 1) {
			customKeyboardShown = false;
			keyboardView.hideKeyboard();
		}
		else if (mKeyboardType==SYSTEM_KEYBOARD)
		{
			InputMethodManager inputMethodManager =
					(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN );
		}

	}

	/**
	 * 切换自定义键盘和系统键盘
	 * @param defaultKeyboardType 当前的键盘类型
	 */
	private void switchKeyboard(int defaultKeyboardType) {
		InputMethodManager inputMethodManager =
				(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Custom to system: clears customKeyboardShown, then sets the static type, restyles the
		// switch button with the red arrow, hides the custom keyboard and requests the soft input.
		// Everything after clearing the flag is skipped if keyboardView is null.
		if (defaultKeyboardType == 1)//转换为系统键盘
		{
			customKeyboardShown = false;
			if(keyboardView!=null){
				mKeyboardType = SYSTEM_KEYBOARD;
				switchKeyboardButton.setText("经典输入");
				Activity activity =(Activity)context;
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				switchKeyboardButton.setTextColor(Color.rgb(237, 51, 49));
				Drawable mDrawable = getResources().getDrawable(R.drawable.hs_back_arrow_red);
				mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
				switchKeyboardButton.setCompoundDrawables(mDrawable, null, null, null);
				keyboardView.hideKeyboard();
				inputMethodManager.showSoftInput(codeEdit,InputMethodManager.SHOW_IMPLICIT);
			}
		} else if(defaultKeyboardType == SYSTEM_KEYBOARD)//转换为自定义键盘
		{
			// System to custom: the button is restyled with the blue arrow before the type flips
			// and the soft input is dismissed. The custom keyboard itself is shown later, by the
			// layout listener, once it sees the system keyboard go down while customKeyboardShown
			// is true.
			customKeyboardShown = true;
			switchKeyboardButton.setText("中文输入");
			Drawable mDrawable = getResources().getDrawable(R.drawable.hs_back_arrow_blue);
			mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
			switchKeyboardButton.setCompoundDrawables(mDrawable, null, null, null);
			switchKeyboardButton.setTextColor(Color.rgb(32, 160, 255));
			if(keyboardView != null)
			{
				mKeyboardType=1;
				inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		}


	}

	/**
	 * 移除页面监听
	 */
	public void removeGlobalLayoutListener()
	{
		// removeGlobalOnLayoutListener is the method available before Jelly Bean (API 16); later
		// versions use removeOnGlobalLayoutListener.
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
		} else {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	/**
	 * 获取屏幕显示区域高度
	 * @return
	 */
    public int getScreenHeight() {
        // Returns heightPixels from getMetrics, which can leave out system decoration such as a
        // navigation bar, unlike the real height read in getDpi.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

	/**
	 * 获取屏幕真实高度，包括虚拟功能键高度，失败时返回0
	 * @return
	 */
	public int getDpi(Context context){
		int dpi = 0;
		//屏幕尺寸
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			// Looks up Display.getRealMetrics by reflection and fills displayMetrics with the full
			// height. Any failure, including the method being absent, is logged and leaves 0.
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, displayMetrics);
			dpi=displayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	/**
	 * 获取设备底部虚拟功能键高度
	 * @return
	 */
	public int getBottomStatusHeight(Context context){
		// Subtracts the usable height from the real height, for example 1920 - 1794 = 126 px. If
		// getDpi fails and returns 0, the result is negative.
		int totalHeight = getDpi(context);
		int contentHeight = getScreenHeight();
		return totalHeight - contentHeight;
	}

	/**
	 * 语音事件监听接口
	 */
	public interface VoiceEventListener {
		/**
		 * Called when the voice button is pressed; stopVoiceRecognition follows on release or
		 * cancel.
		 */
		public void startVoiceRecognition();

		public void stopVoiceRecognition();
	}
}
