/*
 * An EditText that swaps the system soft keyboard for a custom keyboard run by a KeyboardManager,
 * and hands out the manager's encrypted result. The constructor reads the "safekeyboard" config
 * from GmuManager, turns its strings into flags, then builds the manager with those flags, an
 * encryption mode and two listeners. Touching the field or calling show() hides the system input
 * method and shows the custom keyboard; losing focus or pressing back hides it. Text reported by
 * the manager is written back into this field. Most fluent setters only forward to the manager and
 * do nothing while it is null.
 */
package com.wellebex.safekeyboardgmu.keyboard;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.safekeyboardgmu.encrypt.RSAMethod;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM2;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util.ECPoint;
import com.wellebex.safekeyboardgmu.utils.Constant;
import com.wellebex.safekeyboardgmu.utils.KeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeInputText extends EditText {
	private static final String LOG_TAG = SafeInputText.class.getClass()
			.getName();

	private Context mContext;
	/**
	 * Built once in initKeyboard, which the constructor reaches through the finally block of
	 * loadSafeKeyboardParams.
	 */
	private KeyboardManager keyboardManager;
	// 乱序
	private boolean chaos = false;
	// 按键背景: 无轨迹
	private boolean buttonState = true;
	// 加密模式
	private String encryptionMode = "MD5";

	/**
	 * Set only when the config value is "plain"; setTextShowed forwards to the manager without
	 * changing this field, so isTextshow reports the configured state.
	 */
	private boolean isTextShow = false;
	private boolean delayShow = false;

	// 控制键盘
	private boolean isNumber = false;
	/**
	 * Replaced by the config's maxLength; initKeyboard turns zero or a negative value back into
	 * 16.
	 */
	private int maxLength = 16;
	// 密码的RE
	private String inputRegex;
	private String resultRegex;

	private String titleText;

	private GmuManager mGmuManager;
	// 属性
	private String textShow = "";
	private String keyboardType = "";
	private String orderType = "";
	private String clickEffect = "";
	/**
	 * symbol and number start true, and initKeyboard clears one of them for particular
	 * keyboardType combinations.
	 */
	private boolean symbol = true;
	private boolean number = true;
	private boolean alphaOrder = false;

	private String SM4Key;
	private String RSAKey;
	private String SM2Key;
	private String AESKey;

	private KeyboardHiddenListener keyboardHiddenListener = null;

	/**
	 * Relays the manager's hidden event and its string to the host's listener; with no listener
	 * set, the event is dropped.
	 */
	private com.wellebex.safekeyboardgmu.keyboard.KeyboardManager.KeyboardHiddenListener KeyboardManagerHiddenListener = new KeyboardManager.KeyboardHiddenListener() {

		@Override
		public void onKeyboardHidden(String strs) {
			if (null != keyboardHiddenListener)
				keyboardHiddenListener.onKeyboardHidden(strs);
		}
	};

	public SafeInputText(Context context) {
		this(context, null);
	}

	public SafeInputText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Runs during construction, so the keyboard manager and its config exist before any public
		// setter can be called.
		init();
	}

	public void init() {
		loadSafeKeyboardParams();
		// Turns off long-press on the field.
		setLongClickable(false);
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Losing focus closes the custom keyboard, but only if it is showing.
				if (hasFocus == false) {
					if (keyboardManager != null && keyboardManager.getShow()) {
						keyboardManager.hide();
					}
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On finger up the field takes focus, dismisses the system input method and shows the
		// custom keyboard; returning true consumes the up event, so EditText's own handling of it
		// is skipped, while down and move events still reach super.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setFocusable(true);
			requestFocus();
			// 隐藏系统软键盘，改用安全键盘
			((android.view.inputmethod.InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindowToken(), 0);
			keyboardManager.show();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the custom keyboard; default back handling runs only when no custom
		// keyboard was showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hide()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 乱序
	 */
	public SafeInputText setChaos(boolean chaos) {
		if (keyboardManager != null) {
			keyboardManager.setChaos(chaos);
		}

		return this;
	}

	/*
	 * 字母键盘乱序
	 */
	public SafeInputText setAlphaChaos(boolean chaos) {
		if (keyboardManager != null) {
			keyboardManager.setAlphaChaos(chaos);
		}

		return this;
	}

	/*
	 * 安全键盘标题
	 */
	public SafeInputText setTitleText(String title) {
		if (keyboardManager != null) {
			keyboardManager.setTitleText(title);
		}
		return this;
	}

	/*
	 * 按键背景
	 */
	public SafeInputText setButtonState(boolean state) {
		if (keyboardManager != null) {
			keyboardManager.setButtonState(state);
		}
		return this;
	}

	/*
	 * 长度设置
	 */
	public SafeInputText setMaxLength(int maxLength) {
		// Replaces every existing input filter on the field with a single length filter;
		// setMaxLength(6) limits the field to 6 characters and passes the same limit to the
		// manager.
		InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
		setFilters(filters);
		if (keyboardManager != null) {
			keyboardManager.setMaxLenght(maxLength);
		}
		return this;
	}

	/*
	 * 关闭键盘
	 */
	public boolean hide() {
		// Returns true only when a visible keyboard was actually hidden, which onKeyDown uses to
		// decide whether to consume back.
		if (keyboardManager != null && keyboardManager.getShow()) {
			keyboardManager.hide();
			return true;
		}
		return false;
	}

	public SafeInputText setDelayShow(boolean delayShow) {
		if (keyboardManager != null) {
			keyboardManager.setDelayShow(delayShow);
		}
		return this;
	}

	/*
	 * 密码明文模式
	 */
	public SafeInputText setTextShowed(boolean showEnable) {
		if (keyboardManager != null) {
			keyboardManager.isTextShow(showEnable);
		}
		return this;
	}

	/*
	 * 判断密码明文模式是否开启
	 */
	public boolean isTextshow() {
		return isTextShow;
	}

	/*
	 * 设置加密模式
	 */
	public SafeInputText setEncryptMode(Constant code) {
		if (keyboardManager != null) {
			// The mode name is stored only when a manager exists; getCiphertextByte uses it to
			// choose hex or Base64.
			encryptionMode = code.getName();
			keyboardManager.setEncryptMode(code);
		}
		return this;
	}

	/*
	 * 设置AES
	 */
	public SafeInputText setAESkey(String keyStr) {
		if (keyboardManager != null) {
			SecretKey key;
			try {
				// The key is the string's UTF-8 bytes, so a 16-character ASCII string gives a
				// 128-bit AES key.
				key = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
				keyboardManager.setAESkey(key);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/*
	 * 设置SM2Key
	 */
	public SafeInputText setSM2ec(String xHexString, String yHexString) {
		// The point is created even when there is no manager to receive it.
		ECPoint sm2ecPoint = SM2.CreatePoint(xHexString, yHexString);

		if (keyboardManager != null) {
			keyboardManager.setSM2ec(sm2ecPoint);
		}
		return this;
	}

	/*
	 * 设置RSAKey
	 */
	public SafeInputText setRSApbk(String keybase64) {
		// 设置rsa公钥
		RSAPublicKey publicKey = RSAMethod.restorePublicKey(keybase64);

		if (keyboardManager != null) {
			keyboardManager.setRSApbk(publicKey);
		}
		return this;
	}

	/*
	 * 设置SM4Key
	 */
	public SafeInputText setSM4key(String keyStr) {
		if (keyboardManager != null) {
			try {
				// The SM4 key is the string's UTF-8 bytes; SM4 uses 128-bit keys, so 16 ASCII
				// characters give the needed 16 bytes.
				byte[] key = keyStr.getBytes("UTF-8");
				keyboardManager.setSM4key(key);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/*
	 * 纯数字键盘开关
	 */
	public SafeInputText isNumberKeyBoard(boolean isNumberKeyBoard) {
		if (keyboardManager != null) {
			keyboardManager.setNumberKeyBoard(isNumberKeyBoard);
		}
		return this;
	}

	/*
	 * 符号键盘开关
	 */
	public SafeInputText showSymbolKeyboard(boolean symbolable) {
		if (keyboardManager != null) {
			keyboardManager.setSymbolable(symbolable);
		}
		return this;
	}

	public SafeInputText showNumberKeyboard(boolean numberable) {
		if (keyboardManager != null) {
			keyboardManager.setNumberable(numberable);
		}
		return this;
	}

	/*
	 * 返回密文
	 */
	public String getCiphertextByte() {
		String ciphertext;
		// Null means the manager holds no ciphertext yet.
		if (keyboardManager.getCiphertextByte() == null) {
			return null;
		}
		// The digest modes are rendered as hex, so a 16-byte MD5 digest becomes 32 characters;
		// every other mode uses Base64.DEFAULT, which wraps long output and ends with a newline.
		if ("MD5".equals(encryptionMode.toUpperCase()) || "SM3".equals(encryptionMode.toUpperCase())) {
			ciphertext = KeyboardUtil.bytesToHexString(keyboardManager
					.getCiphertextByte());
		} else {
			ciphertext = Base64.encodeToString(
					keyboardManager.getCiphertextByte(), Base64.DEFAULT);
		}
		return ciphertext;
	}

	/*
	 * 密码强度等级
	 */
	public int getPasswordStrength() {
		int strengthLevel = 0;
		try {
			// Returns 0 when the call throws NullPointerException.
			strengthLevel = keyboardManager.getPasswordStrength();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return strengthLevel;
	}

	/*
	 * 调出控件
	 */
	public boolean show() {
		// Returns false when no manager exists; otherwise hides the system input method first so
		// the two keyboards do not both show.
		if (keyboardManager != null) {
			((android.view.inputmethod.InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.getWindowToken(), 0);
			keyboardManager.show();
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 判断键盘是否显示
	 */
	public boolean isShow() {
		return keyboardManager != null ? keyboardManager.getShow() : false;
	}

	/*
	 * 解析safekeyboard配置
	 */
	private void loadSafeKeyboardParams() {
		try {
			mGmuManager = GmuManager.getInstance();
			JSONObject safekeyboardjsonObject = mGmuManager
					.loadGmuConfig("safekeyboard");
			// With no config object or no "config" key, every field keeps its declared default.
			if (safekeyboardjsonObject != null) {
				if (safekeyboardjsonObject.has("config")) {
					JSONObject configJSONObject = safekeyboardjsonObject
							.getJSONObject("config");

					textShow = configJSONObject
							.optString("textShow", "InstantAsterisk");
					orderType = configJSONObject.optString("disorder", "");
					clickEffect = configJSONObject
							.optString("pressEffect", "default");
					keyboardType = configJSONObject.optString("keyboardType",
							"");
					maxLength = configJSONObject.optInt("maxLength", 16);
					encryptionMode = configJSONObject.optString("encryptMode",
							"MD5");
					titleText = configJSONObject.optString("titleText", "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The finally block builds the keyboard even when reading the JSON throws, using
			// whatever values were set before the exception.
			initKeyboard();
		}
	}

	/*
	 * 初始化键盘配置属性
	 */
	private void initKeyboard() {
		// 默认长度为16
		if (maxLength <= 0) {
			maxLength = 16;
		}
		setMaxLength(maxLength);

		// 输入回显
		if (textShow.toLowerCase().equals("plain")) {
			// "plain" shows input in clear and "delayasterisk" turns on delayed masking; any other
			// value, such as the default "InstantAsterisk", leaves both flags false.
			isTextShow = true;
		} else if (textShow.toLowerCase().equals("delayasterisk")) {
			delayShow = true;
		} else {
			delayShow = false;
		}

		// 乱序
		if (orderType.toLowerCase().equals("number")) {
			// "number" shuffles the keys and "numberandalpha" also shuffles the letter keys; any
			// other value leaves key order unchanged.
			chaos = true;
		} else if (orderType.toLowerCase().equals("numberandalpha")) {
			chaos = true;
			alphaOrder = true;
		}

		keyboardType = keyboardType.toLowerCase();
		// The type is split on "|": "number" alone gives a number-only keyboard, "number|alpha"
		// drops symbols, and "symbol|alpha" drops numbers; an empty string or
		// "number|symbol|alpha" matches no branch and keeps every keyboard.
		String[] type = keyboardType.split("\\|");
		List<String> list = Arrays.asList(type);

		if (list.contains("number") && !list.contains("symbol")
				&& !list.contains("alpha")) {
			isNumber = true;
		} else if (list.contains("number") && !list.contains("symbol")
				&& list.contains("alpha")) {
			symbol = false;
		} else if (!list.contains("number") && list.contains("symbol")
				&& list.contains("alpha")) {
			number = false;
		}

		// A press effect of "none" turns off key backgrounds; any other value keeps them.
		if (clickEffect.toLowerCase().equals("none")) {
			buttonState = false;
		}

		// 应用键盘
		keyboardManager = new KeyboardManager(mContext, getWindowToken())
				.isTextShow(isTextShow).setChaos(chaos)
				.setAlphaChaos(alphaOrder).setButtonState(buttonState)
				.setSymbolable(symbol).setNumberable(number)
				.setMaxLenght(maxLength).setNumberKeyBoard(isNumber)
				.setDelayShow(delayShow);
		keyboardManager.setKeyboardHiddenListener(KeyboardManagerHiddenListener);

		// 应用加密方式
		switch (encryptionMode.toUpperCase()) {
		case "MD5":
			keyboardManager.setEncryptMode(Constant.MD5_ENCYPTION);
			break;
		case "AES":
			keyboardManager.setEncryptMode(Constant.AES_ENCYPTION);
			break;
		case "SM2":
			keyboardManager.setEncryptMode(Constant.SM2_ENCYPTION);
			break;
		case "RSA":
			keyboardManager.setEncryptMode(Constant.RSA_ENCYPTION);
			break;
		case "SM4":
			keyboardManager.setEncryptMode(Constant.SM4_ENCYPTION);
			break;
		case "SM3":
			keyboardManager.setEncryptMode(Constant.SM3_ENCYPTION);
			break;
		default:
			break;
		}

		// 密码标题
		if (!TextUtils.isEmpty(titleText)) {
			keyboardManager.setTitleText(titleText);
		}

		keyboardManager
				.setTextChangeListener(new KeyboardManager.onTextChangeListener() {

					@Override
					public void afterChange(String text) {
						// Moving the selection to the end keeps the caret after the last character
						// each time the text is replaced.
						setText(text);
						setSelection(text.length());
					}

				});
	}
	
	public void setKeyboardHiddenListener(KeyboardHiddenListener keyboardHiddenListener) {
		this.keyboardHiddenListener = keyboardHiddenListener;
	}
	
	/**
	 * Receives the string the manager passes when its keyboard is hidden.
	 */
	public interface KeyboardHiddenListener {	
		public void onKeyboardHidden(final String strWarnText);
	}
}
