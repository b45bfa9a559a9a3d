/*
 * Connects JavaScript calls to a secure on-screen keyboard. show reads a JSON options object and
 * builds a new SafeInputText on the current activity. It configures the keyboard, shows it, and
 * sends each text change and each close back to the page through the static plugin callback. The
 * keyboard and the callback are both static, so every LightJSAPI instance shares one keyboard, and
 * show hides and clears the previous one first. hide closes the current keyboard and reports
 * "inputFinished". While no callback has been set, events are dropped without error.
 */
package com.wellebex.safekeyboardgmu.JSAPI;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.safekeyboardgmu.keyboard.SafeInputText;
import com.wellebex.safekeyboardgmu.utils.Constant;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LightJSAPI {
    /**
     * Shared by all instances and read by every listener; while it is null, no result reaches
     * JavaScript.
     */
    private static IPluginCallback mPluginCallback = null;
    /**
     * The keyboard from the latest show; the listeners read it through this static field rather
     * than a captured local.
     */
    private static SafeInputText sit;

    public static void setPluginCallback(IPluginCallback callback) {
        mPluginCallback = callback;
    }

    public void show(final JSONObject params) {
        final Context mContext = HybridApplication.getInstance().getPageManager().getCurrentActivity();
        // Clears and hides the previous keyboard before the field is overwritten, so the old one
        // does not stay on screen.
        if (sit != null) {
            sit.setText("");
            sit.hide();
        }
        sit = new SafeInputText(mContext);
        // When the keyboard is hidden, its final text is sent as "finishedText".
        sit.setKeyboardHiddenListener(new SafeInputText.KeyboardHiddenListener() {
            @Override
            public void onKeyboardHidden(String text) {
                try {
                    if (LightJSAPI.mPluginCallback != null) {
                        JSONObject responsedata = new JSONObject();
                        responsedata.put("finishedText", text);
                        LightJSAPI.mPluginCallback.sendSuccessInfoJavascript(responsedata);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Empty defaults keep the toLowerCase calls below from failing on null; with null params,
        // every option keeps the SafeInputText default.
        String textshowitemstring = "";
        String disorder = "";
        String keyboradtype = "";
        String encryptionMode = "";
        String titleText = "";
        String secretKey = "";
        String pressEffect = "";
        // -1 means no limit was given; only positive values are applied, so 0 also keeps the
        // default length.
        int maxlength = -1;
        if (params != null) {
            textshowitemstring = params.optString("textShow", "");
            disorder = params.optString("disorder", "");
            pressEffect = params.optString("pressEffect", "");
            keyboradtype = params.optString("keyboardType", "");
            maxlength = params.optInt("maxLength", -1);
            encryptionMode = params.optString("encryptMode", "");
            titleText = params.optString("titleText", "");
            secretKey = params.optString("secretKey", "");
        }
        if (maxlength > 0) {
            sit.setMaxLength(maxlength);
        }
        // Matching ignores case, so "Plain" selects plain text; any unrecognized textShow value
        // changes nothing.
        if (textshowitemstring.toLowerCase().equals("plain")) {
            sit.setTextShowed(true);
        } else if (textshowitemstring.toLowerCase().equals("delayasterisk")) {
            sit.setDelayShow(true);
        } else if (textshowitemstring.toLowerCase().equals("instantasterisk")) {
            sit.setTextShowed(false);
            sit.setDelayShow(false);
        }
        // "number" shuffles only the number keys, "numberAndAlpha" also shuffles letters, and
        // "none" turns shuffling off; other values keep the defaults.
        if (disorder.toLowerCase().equals("number")) {
            sit.setChaos(true);
            sit.setAlphaChaos(false);
        } else if (disorder.toLowerCase().equals("numberandalpha")) {
            sit.setChaos(true);
            sit.setAlphaChaos(true);
        } else if (disorder.toLowerCase().equals("none")) {
            sit.setChaos(false);
            sit.setAlphaChaos(false);
        }
        if (!TextUtils.isEmpty(titleText)) {
            sit.setTitleText(titleText);
        }
        // pressEffect "none" turns off the pressed look of the keys and "default" turns it on.
        if (pressEffect.toLowerCase().equals("none")) {
            sit.setButtonState(false);
        } else if (pressEffect.toLowerCase().equals("default")) {
            sit.setButtonState(true);
        }
        // keyboardType is a list separated by "|", for example "Number|Alpha" becomes
        // ["number","alpha"] and takes the second branch. Combinations not matched below, such as
        // "alpha" alone or "number|symbol", keep the default layout.
        String keyboradtype2 = keyboradtype.toLowerCase();
        List<String> kblist = Arrays.asList(keyboradtype2.split("\\|"));
        if (kblist.contains("number") && !kblist.contains("symbol") && !kblist.contains("alpha")) {
            sit.isNumberKeyBoard(true);
        } else if (kblist.contains("number") && !kblist.contains("symbol") && kblist.contains("alpha")) {
            sit.isNumberKeyBoard(false);
            sit.showSymbolKeyboard(false);
        } else if (!kblist.contains("number") && kblist.contains("symbol") && kblist.contains("alpha")) {
            sit.isNumberKeyBoard(false);
            sit.showNumberKeyboard(false);
        } else if (kblist.contains("number") && kblist.contains("symbol") && kblist.contains("alpha")) {
            sit.isNumberKeyBoard(false);
            sit.showSymbolKeyboard(true);
            sit.showNumberKeyboard(true);
        }
        // An empty or unknown encryptMode keeps the default mode; secretKey is used only by AES,
        // SM4, RSA and SM2.
        switch (encryptionMode.toUpperCase()) {
            case "MD5":
                sit.setEncryptMode(Constant.MD5_ENCYPTION);
                break;
            case "SM3":
                sit.setEncryptMode(Constant.SM3_ENCYPTION);
                break;
            case "AES":
                sit.setEncryptMode(Constant.AES_ENCYPTION);
                sit.setAESkey(secretKey);
                break;
            case "SM4":
                sit.setEncryptMode(Constant.SM4_ENCYPTION);
                sit.setSM4key(secretKey);
                break;
            case "RSA":
                sit.setEncryptMode(Constant.RSA_ENCYPTION);
                sit.setRSApbk(secretKey);
                break;
            case "SM2":
                sit.setEncryptMode(Constant.SM2_ENCYPTION);
                // The SM2 key is given as two parts joined by "&"; "A&B" sets "A" and "B". Without
                // "&", no key is set, and parts after the second are ignored.
                String[] keys = secretKey.split("\\&");
                if (keys.length > 1) {
                    sit.setSM2ec(keys[0], keys[1]);
                }
                break;
        }
        sit.show();
        sit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    JSONObject responsedata = new JSONObject();
                    // Each change reports the current text, its strength and, when masked, the
                    // ciphertext.
                    responsedata.put("text", LightJSAPI.sit.getText().toString());
                    responsedata.put("strength", LightJSAPI.sit.getPasswordStrength());
                    // No ciphertext is sent while the text is shown plainly, whether the page
                    // requested it or the keyboard reports it. A null ciphertext becomes "".
                    if ((params != null && params.optString("textShow", "").toLowerCase().equals("plain")) || LightJSAPI.sit.isTextshow()) {
                        responsedata.put("cipherText", "");
                    } else {
                        responsedata.put("cipherText", LightJSAPI.sit.getCiphertextByte() != null ? LightJSAPI.sit.getCiphertextByte() : "");
                    }
                    if (LightJSAPI.mPluginCallback != null) {
                        LightJSAPI.mPluginCallback.sendSuccessInfoJavascript(responsedata);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void hide(JSONObject params) {
        // Does nothing if show was never called; otherwise it sends the fixed marker
        // "inputFinished" rather than the typed text.
        if (sit != null) {
            sit.hide();
            try {
                if (mPluginCallback != null) {
                    JSONObject responsedata = new JSONObject();
                    responsedata.put("finishedText", "inputFinished");
                    mPluginCallback.sendSuccessInfoJavascript(responsedata);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
