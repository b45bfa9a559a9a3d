/*
 * Stand-in for the PassGuard bank keyboard (cn.cmbc.passguard.PassGuardEdit): an EditText (system
 * keyboard, text masked) that keeps the flags and keys it is given. initPassGuardKeyBoard applies
 * them: characters not matching the input regex (and blanks, unless allowed) are dropped, and the
 * show / hide actions run when the field gains / loses focus.
 *
 * getOutput1() is the password encrypted for the pay platform, which reverses it with the order's
 * randomForEnc (the value given to setCipherKey):
 *   key       = MD5(UTF-8 bytes of randomForEnc)   (16 bytes: AES-128)
 *   getOutput1 = lower-case hex of AES/ECB/PKCS5Padding(key, UTF-8 bytes of the password)
 * After setEncrypt(false) it is the plain text.
 */
package cn.cmbc.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.cfca.mobile.sipcryptor.CodeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {
	private boolean buttonPress;
	private boolean symbolKeyboardDisplay = true;
	private boolean blankSpace = true;
	private boolean encrypt;
	private int publicKeyType;
	private String publicKey;
	private String publicKeySig;
	private String cipherKey = "";
	private String inputRegex;
	private String matchRegex;
	private doAction showAction;
	private doAction hideAction;

	public PassGuardEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	public void setButtonPress(boolean press) {
		buttonPress = press;
	}

	public void setSymbolKeyboardDisplay(boolean display) {
		symbolKeyboardDisplay = display;
	}

	public void setIsBlankSpace(boolean allowed) {
		blankSpace = allowed;
	}

	public void setEncrypt(boolean on) {
		encrypt = on;
	}

	public void setPublicKey(int type, String key, String sig) {
		publicKeyType = type;
		publicKey = key;
		publicKeySig = sig;
	}

	public void setCipherKey(String key) {
		cipherKey = key == null ? "" : key;
	}

	public void setInputRegex(String regex) {
		inputRegex = regex;
	}

	public void setMatchRegex(String regex) {
		matchRegex = regex;
	}

	public void setKeyBoardShowAction(doAction action) {
		showAction = action;
	}

	public void setKeyBoardHideAction(doAction action) {
		hideAction = action;
	}

	public void initPassGuardKeyBoard() {
		setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					String c = String.valueOf(source.charAt(i));
					if ((inputRegex == null || c.matches(inputRegex)) && (blankSpace || !c.equals(" "))) {
						kept.append(c);
					}
				}
				return kept.length() == end - start ? null : kept;
			}
		} });
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				doAction action = hasFocus ? showAction : hideAction;
				if (action != null) {
					action.doActionFunction();
				}
			}
		});
	}

	public int getInputLength() {
		return getText().length();
	}

	/** 0 when nothing has been typed */
	public int getOutput3() {
		return getText().length();
	}

	public boolean checkMatch() {
		return matchRegex == null || getText().toString().matches(matchRegex);
	}

	public boolean inputEqualsWith(PassGuardEdit other) throws CodeException {
		return getText().toString().equals(other.getText().toString());
	}

	public String getOutput1() {
		String text = getText().toString();
		if (!encrypt) {
			return text;
		}
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(cipherKey.getBytes(StandardCharsets.UTF_8));
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			StringBuilder hex = new StringBuilder();
			for (byte b : aes.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			return "";
		}
	}

	public void destory() {
		setText("");
	}
}
