package com.wellebex.safekeyboardgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hs.net.hopesspecial.AppRunner;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.safekeyboardgmu.JSAPI.LightJSAPI;
import com.wellebex.safekeyboardgmu.keyboard.SafeInputText;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CordovaWebView;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * safekeyboard.show / hide on the started app: keys pressed on the keyboard window. The job goes through the
 * JS bridge from the 资讯 tab's page; the other cases call LightJSAPI with a recording callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeKeyboardTest {
	private static final String KEY16 = "0123456789abcdef";
	/**
	 * Every success answer of the recording callback, oldest first. last() reads the newest.
	 */
	private final List<JSONObject> answers = new ArrayList<JSONObject>();
	private Activity main;
	private View keyboard;

	@Before
	public void startApp() throws Exception {
		main = AppRunner.start();
	}

	@Test
	public void sm3AnswersAsterisksAndTheDigestOfTheInputSoFarThenHide() throws Exception {
		((GMUActivity) main).switchTab(3);
		AppRunner.settle();
		CordovaWebView web = AppRunner.webView();
		AppRunner.pageLoaded(web);
		AppRunner.js(web, "safekeyboard.show", "{\"textShow\":\"InstantAsterisk\",\"keyboardType\":\"Number\",\"encryptMode\":\"SM3\"}");
		// The keyboard is the view most recently added to the activity's window manager.
		keyboard = windows().get(windows().size() - 1);
		press("1", "2", "3");
		List<String> replies = AppRunner.jsReplies(web);
		assertEquals(3, replies.size());
		String[] input = { "1", "12", "123" };
		for (int i = 0; i < 3; i++) {
			// Each reply has one character before its JSON, which substring(1) skips.
			JSONObject data = new JSONObject(replies.get(i).substring(1)).getJSONObject("data");
			assertEquals("***".substring(0, i + 1), data.getString("text"));
			// The digest covers the whole input so far, for example "12" after the second key, not
			// just the last key.
			assertEquals(sm3(input[i]), data.getString("cipherText"));
		}
		String hide = AppRunner.js(web, "safekeyboard.hide", "{}");
		assertEquals("inputFinished", new JSONObject(hide.substring(1)).getJSONObject("data").getString("finishedText"));
		// hide removes the keyboard window as well as answering.
		assertFalse(windows().contains(keyboard));
	}

	@Test
	public void md5IsTheHexDigest() throws Exception {
		String hex = Hex.toHexString(MessageDigest.getInstance("MD5").digest("a1".getBytes()));
		// changenumber switches to the number pad and adds no character, so the input is "a1".
		assertEquals(hex, cipher("{encryptMode:'MD5'}", "a", "changenumber", "1"));
	}

	@Test
	public void aesDecryptsWithTheGivenKey() throws Exception {
		byte[] ct = Base64.decode(cipher("{encryptMode:'AES',secretKey:'" + KEY16 + "'}", "a", "changenumber", "1"), Base64.DEFAULT);
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY16.getBytes(), "AES"));
		assertEquals("a1", new String(c.doFinal(ct), StandardCharsets.UTF_8));
	}

	@Test
	public void sm4DecryptsWithTheGivenKey() throws Exception {
		byte[] ct = Base64.decode(cipher("{encryptMode:'SM4',secretKey:'" + KEY16 + "'}", "a", "changenumber", "1"), Base64.DEFAULT);
		PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine());
		c.init(false, new KeyParameter(KEY16.getBytes()));
		byte[] out = new byte[c.getOutputSize(ct.length)];
		int n = c.processBytes(ct, 0, ct.length, out, 0);
		n += c.doFinal(out, n);
		assertEquals("a1", new String(out, 0, n, StandardCharsets.UTF_8));
	}

	@Test
	public void sm2DecryptsWithTheMatchingPrivateKey() throws Exception {
		ECKeyPairGenerator gen = new ECKeyPairGenerator();
		gen.init(new ECKeyGenerationParameters(new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1")), new SecureRandom()));
		AsymmetricCipherKeyPair pair = gen.generateKeyPair();
		org.bouncycastle.math.ec.ECPoint q = ((ECPublicKeyParameters) pair.getPublic()).getQ().normalize();
		// The SM2 key is the public point's x and y in hex, joined by "&".
		String key = hex(q.getAffineXCoord().toBigInteger()) + "&" + hex(q.getAffineYCoord().toBigInteger());
		byte[] ct = Base64.decode(cipher("{encryptMode:'SM2',secretKey:'" + key + "'}", "a", "changenumber", "1"), Base64.DEFAULT);
		SM2Engine engine = new SM2Engine();
		engine.init(false, pair.getPrivate());
		assertEquals("a1", new String(engine.processBlock(ct, 0, ct.length), StandardCharsets.UTF_8));
	}

	@Test
	public void rsaDecryptsWithTheMatchingPrivateKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		// NO_WRAP keeps the key free of line breaks inside the params string.
		String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
		byte[] ct = Base64.decode(cipher("{encryptMode:'RSA',secretKey:'" + key + "'}", "a", "changenumber", "1"), Base64.DEFAULT);
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals("a1", new String(c.doFinal(ct), StandardCharsets.UTF_8));
	}

	@Test
	public void plainShowsTheTextUpToMaxLengthAndFinishAnswersInputFinished() throws Exception {
		// maxLength 2 drops the third key without an answer. Plain shows the text unmasked and
		// answers an empty cipherText even with SM3 set.
		show("{textShow:'Plain',maxLength:2,encryptMode:'SM3',pressEffect:'none',titleText:'PIN'}");
		assertEquals("PIN", ((TextView) keyboard.findViewById(R.id.titleText)).getText().toString());
		// With pressEffect none, the key keeps its off background.
		assertEquals(R.drawable.hlskb_button_off, shadowOf(shownKey(keyboard, "a").getBackground()).getCreatedFromResId());
		press("a", "b", "c");
		assertEquals(2, answers.size());
		assertEquals("ab", last().getString("text"));
		assertEquals("", last().getString("cipherText"));
		// The finish key answers and closes the window, as hide does.
		keyboard.findViewById(R.id.finish).performClick();
		assertEquals("inputFinished", last().getString("finishedText"));
		assertFalse(windows().contains(keyboard));
	}

	@Test
	public void delayedAsteriskShowsTheLastKeyForASecond() throws Exception {
		show("{textShow:'DelayAsterisk',keyboardType:'Number'}");
		press("1", "2");
		assertEquals("*2", last().getString("text"));
		// Sleeps 1.3 s of real time, past the one-second delay, before running what the main
		// looper has due.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("**", last().getString("text"));
		// encryptMode left out: safekeyboard.gmu's MD5
		assertEquals(Hex.toHexString(MessageDigest.getInstance("MD5").digest("12".getBytes())), last().getString("cipherText"));
	}

	@Test
	public void disorderShufflesTheDigitKeysUniformly() throws Exception {
		show("{keyboardType:'Number',disorder:'Number',maxLength:1,encryptMode:'SM3'}");
		List<String> before = digitOrder();
		boolean moved = false, stayed = false;
		for (int i = 0; i < 60; i++) {
			// The loop always presses whichever digit comes first, so it follows the keys as they
			// move.
			press(before.get(0));
			List<String> after = digitOrder();
			// split("") gives ten one-digit strings here. Each shuffle must keep every digit
			// exactly once.
			assertEquals(Arrays.asList("0123456789".split("")), sorted(after));
			for (int k = 0; k < 10; k++) {
				moved |= !before.get(k).equals(after.get(k));
				stayed |= before.get(k).equals(after.get(k));
			}
			before = after;
		}
		// For a uniform shuffle, the chance that no digit keeps its place is about 0.37, so 60
		// shuffles all without a fixed point is about 1 in 10^26. moved fails only if every
		// shuffle leaves the order unchanged.
		assertTrue(moved);
		// a shuffle that always moves every key is not uniform
		assertTrue(stayed);
	}

	@Test
	public void strengthCountsCharacterClassesFromTheSixthCharacter() throws Exception {
		show("{encryptMode:'SM3'}");
		// The three mode keys answer nothing, so 12 presses give 9 answers.
		press("a", "b", "c", "changenumber", "1", "2", "3", "changePassguard", "changeSymbol", "#", "backspace", "backspace");
		// Strength stays 1 through "abc12" and counts classes from six characters on: "abc123"
		// gives 2 and "abc123#" gives 3. The backspaces go back to 2, then 1.
		int[] want = { 1, 1, 1, 1, 1, 2, 3, 2, 1 };
		assertEquals(want.length, answers.size());
		for (int i = 0; i < want.length; i++) {
			assertEquals("key " + i, want[i], answers.get(i).getInt("strength"));
		}
		// After both backspaces the input is "abc12".
		assertEquals(sm3("abc12"), last().getString("cipherText"));
	}

	@Test
	public void safeInputTextInALayoutOpensTheKeyboardWithTheGmuDefaults() throws Exception {
		// The field is built from an empty attribute set, so its title and MD5 mode come from the
		// gmu's defaults.
		SafeInputText field = new SafeInputText(main, org.robolectric.Robolectric.buildAttributeSet().build());
		((FrameLayout) main.findViewById(android.R.id.content)).addView(field);
		// A touch ending in ACTION_UP is what opens the keyboard.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		keyboard = windows().get(windows().size() - 1);
		assertEquals("安全键盘", ((TextView) keyboard.findViewById(R.id.titleText)).getText().toString());
		press("a", "changenumber", "1");
		assertEquals("**", field.getText().toString());
		// getCiphertextByte returns the lowercase hex MD5 of "a1".
		assertEquals(Hex.toHexString(MessageDigest.getInstance("MD5").digest("a1".getBytes())), field.getCiphertextByte());
	}

	private String cipher(String params, String... keys) throws Exception {
		show(params);
		press(keys);
		// Every cipher case enters two characters, and without textShow the text comes back as
		// asterisks.
		assertEquals("**", last().getString("text"));
		return last().getString("cipherText");
	}

	private void show(String params) throws Exception {
		call("show", params);
		keyboard = windows().get(windows().size() - 1);
	}

	private void call(String method, String params) throws Exception {
		// The callback is static on LightJSAPI, so each call replaces the one set before.
		LightJSAPI.setPluginCallback(new IPluginCallback() {
			public void sendSuccessInfoJavascript(JSONObject json) {
				answers.add(json);
			}

			public void sendSuccessInfoJavascript(JSONArray json) {
			}

			public void sendFailInfoJavascript(JSONObject resultData, String errorCode, String errorMsg) {
			}
		});
		// Methods are looked up by name and take one JSONObject, so show and hide share this path.
		LightJSAPI.class.getMethod(method, JSONObject.class).invoke(new LightJSAPI(), new JSONObject(params));
		// Idling runs the posted work, such as adding the keyboard window, before windows() is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<View> windows() {
		return ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf((WindowManagerImpl) main.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** Clicks the shown key with each tag, as a tap does. */
	private void press(String... tags) {
		for (String tag : tags) {
			Button key = shownKey(keyboard, tag);
			assertTrue("no key " + tag, key != null);
			key.performClick();
			// Idling after each click lets its answer arrive before the next key is pressed.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Button shownKey(View v, String tag) {
		// Hidden subtrees are skipped, so a key of a pad that is not on screen is never clicked.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof Button && tag.equals(v.getTag())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = shownKey(((ViewGroup) v).getChildAt(i), tag);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private List<String> digitOrder() {
		List<String> out = new ArrayList<String>();
		collectDigits(keyboard.findViewById(R.id.numberpad_kb), out);
		return out;
	}

	private static void collectDigits(View v, List<String> out) {
		if (v instanceof Button && v.getTag().toString().matches("[0-9]")) {
			// Each digit's label must match its tag, so a shuffle moves labels together with their
			// tags.
			assertEquals(v.getTag(), ((Button) v).getText().toString());
			out.add(v.getTag().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectDigits(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<String>(l);
		java.util.Collections.sort(s);
		return s;
	}

	private JSONObject last() {
		return answers.get(answers.size() - 1);
	}

	private static String hex(BigInteger n) {
		return n.toString(16);
	}

	private static String sm3(String s) {
		byte[] in = s.getBytes(StandardCharsets.UTF_8), out = new byte[32];
		SM3Digest d = new SM3Digest();
		d.update(in, 0, in.length);
		d.doFinal(out, 0);
		return Hex.toHexString(out);
	}
}
