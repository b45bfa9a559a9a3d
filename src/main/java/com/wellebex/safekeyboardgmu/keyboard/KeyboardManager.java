/*
 * Runs an on-screen password keyboard as an overlay window and keeps the typed secret
 * AES-encrypted in memory, while the caller only sees a masked string. Key presses reach onClick,
 * which routes them by each button's tag: panel and case keys switch layouts or relabel letters,
 * backspace trims, and any other key is checked against an optional pattern, appended through
 * setEnText, and may reshuffle the digit or letter keys. Every append or delete decrypts the
 * stored ciphertext, edits the plaintext and encrypts it again under AESkey, updating
 * passwordStrength along the way. Callers configure it through chained setters, call show and
 * hide, and read the result through getCiphertextByte, which re-encrypts the plaintext with the
 * mode chosen by setEncryptMode. Timed edits from a held backspace and from the brief reveal of
 * the last character come back as Handler messages, so they run on the thread that built the
 * manager.
 */
package com.wellebex.safekeyboardgmu.keyboard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.safekeyboardgmu.R;
import com.wellebex.safekeyboardgmu.encrypt.AESMethod;
import com.wellebex.safekeyboardgmu.encrypt.MD5Method;
import com.wellebex.safekeyboardgmu.encrypt.RSAMethod;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM2;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM2Util.ECPoint;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM3;
import com.wellebex.safekeyboardgmu.encrypt.sm.SM4;
import com.wellebex.safekeyboardgmu.utils.Constant;
import com.wellebex.safekeyboardgmu.utils.KeyboardUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Implements OnClickListener so that one onClick serves every key button that initButton finds.
 */
public class KeyboardManager implements OnClickListener {

    private static final String LOG_TAG = KeyboardManager.class.getSimpleName();

    private Context mContext = null;
    private WindowManager mWindowManager = null;
    /**
     * Built once in init and reused by every show.
     */
    private LayoutParams params;
    private View mView;

    /**
     * The three key panels; after changeAlphabet, changeNumber or changeSymbol, exactly one of
     * them is visible.
     */
    private LinearLayout passguardLL, numberLL, symbolLL;

    /**
     * Filled by initButton: allbutton holds every button, while numberbuttons and ABCbuttons hold
     * only those whose tag is a digit or a letter; shuffling and case switching act on those two
     * lists.
     */
    private List<Button> ABCbuttons, allbutton, numberbuttons;
    private TextView hideText;
    private Button turnButtonP, numberA, numberB;

    private Button symbolB;
    private Button blank;

    /**
     * Set by KeyboardUtil.checkPassword, and held at 1 while the input has five characters or
     * fewer.
     */
    private int passwordStrength = 1;

    private Pattern pattern = null, resultPattern = null;

    /**
     * Cap on the length of text; text grows by one character per key in every mode, so this also
     * caps the secret.
     */
    private int maxLenght = 16;

    /**
     * The string handed to the listener: one '*' per character when masked, the typed characters
     * when isTextShow is set, and with delayed display the newest character in clear until its
     * timer masks it.
     */
    private String text = "";

    private boolean isShow = false;
    /**
     * isChaos enables reshuffling after key presses; the number panel is then reshuffled every
     * time, but the letter panel only when alphaChaos is also set.
     */
    private boolean isChaos = true;
    private boolean alphaChaos = false;

    /**
     * isUP tracks letter case; isNumber marks numeric-only mode, in which every key passes the
     * pattern checks.
     */
    private boolean isUP = false;
    private boolean isNumber = false;

    /**
     * Key for the in-memory ciphertext; show creates one if setAESkey has not supplied it.
     */
    private SecretKey AESkey;

    private byte[] SM4key;

    private ECPoint SM2ec;

    private RSAPublicKey RSApbk;

    /**
     * Visible panel: 1 letters, 2 numbers, 3 symbols; orderlessKeyBoard reads it to choose what to
     * shuffle.
     */
    private int KAYBOARD_TYPE = 1;
    /**
     * Last result of getCiphertext, returned by getCiphertextByte.
     */
    private byte[] ciphertextByte;
    /**
     * In masked mode this is the only copy of the typed secret, and it is rebuilt on every key and
     * every delete.
     */
    private byte[] AESciphertext;// 保存加密后的字节

    private TextMatchListener textMatchListener;
    private onTextChangeListener textChangeListener;
    private IBinder token;
    /**
     * Mode used by getCiphertextByte; MD5 unless setEncryptMode changes it.
     */
    private Constant code = Constant.MD5_ENCYPTION;
    private boolean isTextShow = false;

    /**
     * When set, setEnText shows each new character briefly through delayShow instead of masking it
     * at once.
     */
    private boolean delayFlag = false;
    private ScheduledExecutorService scheduledExecutor;

    private static final int MESSAGE_DELETE_FLAG = 100;
    private static final int MESSAGE_DELAY_SHOW = 200;
    private KeyboardHiddenListener keyboardHiddenListener = null;

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the manager;
     * messages from the backspace scheduler and from the reveal thread are handled on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MESSAGE_DELETE_FLAG) {// 删除文字
                goBack();

            } else if (msg.what == MESSAGE_DELAY_SHOW) {// 延时显示个别文字
                // Masks the last character, which delayShow left in clear, so "**a" becomes "***";
                // if the text has been emptied in the meantime, nothing happens.
                if (text != null && !text.equals("")) {
                    text = text.substring(0, text.length() - 1) + "*";
                    textChangeListener.afterChange(text);
                }
            }
        }
    };
    /**
     * The current reveal thread; delayShow interrupts it so that only the newest character's timer
     * fires.
     */
    Thread thread;
    private static final String UTF8 = "UTF-8";
    private String titleText;
    private TextView titleTextView;


    /**
     * token goes into the overlay's layout params; the view is inflated here, but nothing appears
     * until show.
     */
    public KeyboardManager(Context context, IBinder token) {
        mContext = context;
        this.token = token;

        init();
    }

    private void init() {
        ABCbuttons = new ArrayList<Button>();
        numberbuttons = new ArrayList<Button>();
        allbutton = new ArrayList<Button>();

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        params = new LayoutParams();
        params.type = 1000;
        params.token = token;
        // Not focusable, so the keyboard does not take focus from the window beneath it;
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_SECURE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // With bottom gravity, this offset lifts the keyboard above the navigation bar, plus 2
        // pixels.
        params.y = KeyboardUtil.getNavigationBarHeight(mContext) + 2;
        params.windowAnimations = R.style.hlskb_take_photo_anim;

        mView = setUpView(mContext);

    }

    /**
     * The isShow guard keeps the same view from being added to the window manager twice. A key
     * given by setAESkey before the first show is kept; otherwise a random 128-bit key is made on
     * the first show and reused afterwards.
     */
    public void show() {
        if (!isShow) {
            isShow = true;
            if (AESkey == null) {
                try {
                    KeyGenerator kgen = KeyGenerator.getInstance("AES");
                    kgen.init(128, new SecureRandom());
                    AESkey = kgen.generateKey();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mWindowManager.addView(mView, params);
        }
    }

    /**
     * Finds the panels and control buttons by id, then walks the whole view tree so that every key
     * gets this manager as its click listener.
     */
    private View setUpView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hlskb_keyboard, null);
        passguardLL = (LinearLayout) view.findViewById(R.id.passguard_kb);
        numberLL = (LinearLayout) view.findViewById(R.id.numberpad_kb);
        symbolLL = (LinearLayout) view.findViewById(R.id.symbol_kb);
        turnButtonP = (Button) view.findViewById(R.id.turnBT);
        titleTextView = (TextView) view.findViewById(R.id.titleText);
        hideText = (TextView) view.findViewById(R.id.finish);
        // The finish label tells the listener that input is done before it removes the window.
        hideText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardHiddenListener != null) {
                    keyboardHiddenListener.onKeyboardHidden("inputFinished");
                }
                hide();
            }
        });
        symbolB = (Button) view.findViewById(R.id.symbol);
        numberB = (Button) view.findViewById(R.id.number);
        numberA = (Button) view.findViewById(R.id.numberA);

        initButton((ViewGroup) view);

        return view;
    }

    /**
     * Depth-first walk that descends only into LinearLayout children. Each Button gets this
     * manager as its click listener, and its tag decides whether it joins numberbuttons or
     * ABCbuttons, becomes the backspace with press-and-hold handling, or becomes the blank key.
     */
    private void initButton(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof Button) {
                allbutton.add((Button) v);
                v.setOnClickListener(this);
                ((Button) v).setAllCaps(false);
                // Buttons without a tag still receive clicks but take no part in shuffling or case
                // switching.
                if (v.getTag() != null) {
                    if (KeyboardUtil.isNumber(v.getTag().toString())) {
                        numberbuttons.add((Button) v);
                    } else if (KeyboardUtil.isAlphabet(v.getTag().toString())) {
                        ABCbuttons.add((Button) v);
                    } else if (v.getTag().toString().equals("backspace")) {
                        // Lifting the finger ends a held backspace; returning false leaves the
                        // event to the normal click and long-click handling.
                        v.setOnTouchListener(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    stopAddOrSubtract();
                                }
                                return false;
                            }
                        });

                        // A long press starts repeated deletes; returning true consumes it, so no
                        // extra click is delivered on release.
                        v.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                updateAddOrSubtract();
                                return true;
                            }
                        });
                    } else if (v.getTag().toString().equals("blank")) {
                        blank = (Button) v;
                        setButtonBackGround(blank, false);
                    }
                }

            } else if (v instanceof LinearLayout) {
                initButton((ViewGroup) v);
            }
        }
    }

    /**
     * Clears isShow so that a later show adds the window again.
     */
    public void hide() {
        mWindowManager.removeView(mView);
        isShow = false;
    }

    @Override
    public void onClick(View v) {
        // The tag, not the label, is what gets typed, so every key's tag must be a String.
        String tag = (String) v.getTag();

        switch (tag) {
            case "changePassguard":
                changeAlphabet();
                break;
            case "changenumber":
                changeNumber();
                break;
            case "changeSymbol":
                changeSymbol();
                break;
            case "shift":
                turnAlphabet();
                break;
            case "backspace":
                goBack();
                break;
            // The blank key types nothing.
            case "blank":
                break;
            // A backslash is entered like any other character but never triggers a reshuffle.
            case "\\":
                if (isTally(tag)) {
                    setEnText("\\");
                }
                break;
            default:
                if (isTally(tag)) {
                    setEnText(tag);
                }
                // Reshuffles after each ordinary key, even when the pattern rejected the
                // character.
                if (isChaos) {
                    orderlessKeyBoard();
                }
                break;
        }
    }

    /**
     * Appends one key, ignoring it once text has reached maxLenght. In masked mode the whole
     * plaintext is decrypted, extended by str and encrypted again, and text gains a '*'. In
     * visible mode str goes into text only and nothing is encrypted.
     */
    private void setEnText(String str) {
        if (!isTextShow) {
            if (text.length() < maxLenght) {

                int l = 0;

                if (text != null) {
                    l = text.length();
                }

                try {
                    // l is the length before this key; when it is zero there is no ciphertext yet,
                    // so str is encrypted on its own.
                    if (l != 0) {

                        // Strength stays 1 up to five characters: with four already typed, l + 1 =
                        // 5 gives 1; with five typed, the sixth key runs checkPassword on all six
                        // characters.
                        passwordStrength = (l + 1) <= 5 ? 1 : KeyboardUtil.checkPassword(new String(decrypt
                                (AESciphertext), UTF8) + str);
                        encryte((new String(decrypt(AESciphertext), UTF8) + str).getBytes
                                (UTF8));
                    } else {
                        encryte(str.getBytes(UTF8));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // The exception comes from building the String or its bytes, before encryte
                    // runs, so the ciphertext is unchanged and this return also leaves text
                    // unchanged.
                    return;
                }

                if (!delayFlag) {
                    text += "*";
                    textChangeListener.afterChange(text);
                } else {
                    delayShow(str);
                }
            }
        } else {
            if (text.length() < maxLenght) {

                text += str;
                textChangeListener.afterChange(text);
            }
        }

    }

    /**
     * The shift key's label names the case it will switch to: "abc" while the letters are upper
     * case, "ABC" while they are lower case.
     */
    private void turnAlphabet() {
        if (isUP) {
            turnButtonP.setText("ABC");
            turnLow();
            isUP = false;
        } else {
            turnButtonP.setText("abc");
            turnUP();
            isUP = true;
        }
    }

    /**
     * Changes tags as well as labels because onClick types the tag; turnUP below does the same for
     * upper case.
     */
    private void turnLow() {
        for (int i = 0; i < ABCbuttons.size(); i++) {
            Button b = ABCbuttons.get(i);
            b.setText(b.getText().toString().toLowerCase());
            b.setTag(b.getTag().toString().toLowerCase());
        }
    }

    private void turnUP() {
        for (int i = 0; i < ABCbuttons.size(); i++) {
            Button b = ABCbuttons.get(i);
            b.setText(b.getText().toString().toUpperCase());
            b.setTag(b.getTag().toString().toUpperCase());
        }
    }

    /**
     * Replaces the stored ciphertext; if encryption throws, the previous ciphertext stays.
     */
    private void encryte(byte[] cleartext) {

        try {
            AESciphertext = AESencrypt(cleartext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the current AESkey, so decryption depends on the key that produced the ciphertext; if
     * it throws, the result is null.
     */
    private byte[] decrypt(byte[] ciphertext) {
        byte[] bs = null;
        try {
            bs = AESMethod.decrypt(ciphertext, AESkey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bs;
    }

    /**
     * Encrypts with whatever AESkey is set at the moment of the call.
     */
    public byte[] AESencrypt(byte[] cleartext) {

        return AESMethod.encrypt(cleartext, AESkey);
    }

    /**
     * Null or empty input gives null instead of a digest.
     */
    public byte[] MD5encrypt(String cleartext) {

        if (cleartext == null || cleartext.equals("")) {
            return null;
        }

        return MD5Method.encrypt(cleartext);
    }

    public byte[] RSAencrypt(byte[] cleartext, RSAPublicKey pbk) {
        byte[] bs = null;
        try {
            bs = RSAMethod.encrypt(cleartext, pbk);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bs;
    }

    /**
     * The bytes are decoded as UTF-8 text before SM4.encodeSMS4 receives them; any exception gives
     * null.
     */
    public byte[] SM4encrypt(byte[] cleartext, byte[] key) {

        try {
            return (SM4.encodeSMS4(new String(cleartext, UTF8), key));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces a hash rather than a ciphertext; an IOException gives null.
     */
    public byte[] SM3encrypt(byte[] cleartext) {
        byte[] bs = null;
        try {
            bs = SM3.hash(cleartext);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bs;
    }

    /**
     * Uses a new SM2 object on every call; null or empty input gives null.
     */
    public byte[] SM2encrypt(String cleartext, ECPoint ecPoint) {

        if (cleartext == null || cleartext.equals("")) {
            return null;
        }
        SM2 sm2 = new SM2();
        return sm2.encrypt(cleartext, ecPoint);
    }

    /**
     * Decrypts the stored plaintext and re-encodes it for the chosen mode: 1 RSA with RSApbk, 2
     * MD5, 3 the stored AES ciphertext as it is, 4 SM2 with SM2ec, 5 SM3, 6 SM4 with SM4key. The
     * result is also kept in ciphertextByte, and empty text gives null.
     */
    public byte[] getCiphertext(Constant code) {
        byte[] bs = null;
        if (text.length() == 0) {
            return ciphertextByte = null;
        }
        try {

            switch (code.getCode()) {

                case 1:
                    ciphertextByte = RSAencrypt(decrypt(AESciphertext), RSApbk);
                    break;
                case 2:
                    ciphertextByte = MD5encrypt(new String(decrypt(AESciphertext), UTF8));
                    break;
                case 3:
                    // Mode 3 returns the in-memory AES ciphertext itself, encrypted under the key
                    // from show or setAESkey.
                    ciphertextByte = AESciphertext;
                    break;
                case 4:
                    ciphertextByte = SM2encrypt(new String(decrypt(AESciphertext), UTF8), SM2ec);
                    break;
                case 5:
                    ciphertextByte = SM3encrypt(decrypt(AESciphertext));
                    break;
                case 6:
                    ciphertextByte = SM4encrypt(decrypt(AESciphertext), SM4key);
                    break;
                default:
                    break;
            }
            bs = ciphertextByte;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bs;
    }

    /**
     * Removes the last character from text and, in masked mode, from the encrypted plaintext, then
     * recomputes the strength. It runs for a backspace tap and every 60 ms while backspace is
     * held; once text is empty, it ends the hold instead.
     */
    private void goBack() {
        int len;

        if (text != null && !text.equals("") && text.length() != 0) {
            len = text.length() - 1;
            text = text.substring(0, len);

            if (!isTextShow) {

                try {
                    // len is the new length, so substring(0, len) drops one character from the
                    // plaintext: with "abc" stored and text "***", len is 2 and "ab" is encrypted.
                    encryte((new String(decrypt(AESciphertext), UTF8).substring(0, len))
                            .getBytes(UTF8));

                    // These decrypts read the ciphertext just written, so the strength check sees
                    // the shortened plaintext.
                    passwordStrength = (new String(decrypt(AESciphertext), UTF8).substring(0, len)).length() <=
                            5 ? 1 : KeyboardUtil
                            .checkPassword(new String(decrypt(AESciphertext), UTF8).substring(0, len));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            textChangeListener.afterChange(text);
        } else {
            stopAddOrSubtract();
        }

    }

    private void changeNumber() {
        passguardLL.setVisibility(View.GONE);
        symbolLL.setVisibility(View.GONE);
        numberLL.setVisibility(View.VISIBLE);
        KAYBOARD_TYPE = 2;
    }

    private void changeAlphabet() {
        numberLL.setVisibility(View.GONE);
        symbolLL.setVisibility(View.GONE);
        passguardLL.setVisibility(View.VISIBLE);
        KAYBOARD_TYPE = 1;
    }

    private void changeSymbol() {
        passguardLL.setVisibility(View.GONE);
        numberLL.setVisibility(View.GONE);
        symbolLL.setVisibility(View.VISIBLE);
        KAYBOARD_TYPE = 3;
    }

    /**
     * The symbol panel is never shuffled, and the letter panel only when alphaChaos is set.
     */
    private void orderlessKeyBoard() {
        if (KAYBOARD_TYPE == 1 && alphaChaos) {

            intermingleKeyBoard(ABCbuttons);
        } else if (KAYBOARD_TYPE == 2) {
            intermingleKeyBoard(numberbuttons);
        }
    }

    /**
     * Shuffles labels and tags between the buttons, leaving the buttons in place. p is in 0..i,
     * so every order is equally likely. For example, with 10 digit buttons, i runs from 9 to 1.
     */
    private void intermingleKeyBoard(List list) {
        Random random = new SecureRandom();
        for (int i = list.size() - 1; i > 0; i--) {
            int p = random.nextInt(i + 1);
            // Label and tag move together, and onClick types the tag, so the character entered
            // always matches the label the user sees.
            String tempTag = ((Button) list.get(i)).getTag().toString();
            String tempText = ((Button) list.get(i)).getText().toString();

            ((Button) list.get(i)).setText(((Button) list.get(p)).getText().toString());
            ((Button) list.get(i)).setTag(((Button) list.get(p)).getTag().toString());
            ((Button) list.get(p)).setText(tempText);
            ((Button) list.get(p)).setTag(tempTag);
        }
    }

    /**
     * Starts a fresh single-thread scheduler that posts a delete message at once and then every 60
     * ms; goBack itself runs on the handler's thread. stopAddOrSubtract ends it when the finger
     * lifts or when the text runs out.
     */
    private void updateAddOrSubtract() {
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = MESSAGE_DELETE_FLAG;
                handler.sendMessage(message);
            }
        }, 0, 60, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing when no repeat is running, so it can be called on every key release.
     */
    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * Masks the previously revealed character, then appends str in clear, notifying the listener
     * after each step, and starts a one-second timer that masks the new one. For example, text
     * "**a" and key "b" give "***", then "***b", and about a second later "****".
     */
    private void delayShow(String str) {
        // An interrupted sleeper leaves its sleep without posting, so the earlier timer cannot
        // mask the new character early.
        if (thread != null) {
            thread.interrupt();// 停止当前线程
        }

        if (text != null && text.length() != 0) {
            text = text.substring(0, text.length() - 1) + "*";
        } else {
            text = "";
        }
        textChangeListener.afterChange(text);
        text += str;

        textChangeListener.afterChange(text);
        // 开启线程延时显示最新输入字体
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * A single Runnable shared by every reveal thread.
     */
    myRunnable runnable = new myRunnable();

    private class myRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // An interrupt during this sleep lands in the catch, so no mask message is sent.
                Thread.sleep(1000);
                android.os.Message message = new android.os.Message();
                message.what = MESSAGE_DELAY_SHOW;
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matcher.matches needs the whole string to match; in numeric mode the result is true
     * regardless.
     */
    private boolean isTally(String str, Pattern pattern) {
        Matcher matcher = pattern.matcher(str);

        return isNumber ? true : matcher.matches();
    }

    /**
     * Checks a key against the per-key pattern, unless the keyboard is numeric. When a
     * TextMatchListener is set, the listener also gets the result.
     */
    private boolean isTally(String str) {
        if (pattern != null && !isNumber) {
            boolean bln = isTally(str, pattern);
            if (textMatchListener != null) {
                textMatchListener.isMatch(bln);
            }
            return bln;
        }
        // With no pattern, or in numeric mode, every key is accepted and the match listener is not
        // called.
        return true;
    }

    /**
     * Receives, after each checked key, whether it matched the per-key pattern.
     */
    public interface TextMatchListener {
        void isMatch(boolean match);
    }

    /**
     * Receives the display string after every change, whether masked, visible or with one
     * character revealed.
     */
    public interface onTextChangeListener {
        void afterChange(String text);
    }

    public KeyboardManager setChaos(boolean chaos) {
        this.isChaos = chaos;
        return this;
    }

    /**
     * Sets the background of every button found by initButton.
     */
    public KeyboardManager setButtonState(boolean bln) {
        for (Button b : allbutton) {
            setButtonBackGround(b, bln);
        }
        return this;
    }

    public KeyboardManager setEncryptMode(Constant code) {
        this.code = code;
        return this;
    }

    public KeyboardManager isTextShow(boolean bln) {
        isTextShow = bln;
        return this;
    }

    public KeyboardManager setAESkey(SecretKey skey) {
        AESkey = skey;
        return this;
    }

    public void setSM4key(byte[] sm4key) {
        this.SM4key = sm4key;
    }

    public KeyboardManager setSM2ec(ECPoint SM2ec) {
        this.SM2ec = SM2ec;
        return this;
    }

    public KeyboardManager setRSApbk(RSAPublicKey RSApbk) {
        this.RSApbk = RSApbk;
        return this;
    }

    /**
     * Turning a key on also resets blank to the off look, so blank must have been found by
     * initButton.
     */
    public void setButtonBackGround(Button b, boolean bln) {
        if (!bln) {
            b.setBackgroundResource(R.drawable.hlskb_button_off);
        } else {
            b.setBackgroundResource(R.drawable.hlskb_button_on);
            blank.setBackgroundResource(R.drawable.hlskb_button_off);
        }
    }

    public KeyboardManager setDelayShow(boolean delayShow) {
        this.delayFlag = delayShow;
        return this;
    }

    /**
     * The title field is always stored, but the view changes only for text that is not blank.
     */
    public KeyboardManager setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleText != null && !titleText.trim().equals("") && titleText.trim().length() > 0)
            titleTextView.setText(titleText);
        return this;
    }

    /**
     * Repurposes the numberChageBT key: in numeric mode it types "." with the same check and
     * reshuffle as the other keys; otherwise it returns to the letter panel, and the finish label
     * is shown.
     */
    public KeyboardManager setNumberKeyBoard(boolean bln) {
        this.isNumber = bln;
        if (this.isNumber) {
            changeNumber();
            final Button button = (Button) mView.findViewById(R.id.numberChageBT);
            button.setText(".");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTally(".")) {
                        setEnText(".");
                    }
                    if (isChaos) {
                        orderlessKeyBoard();
                    }
                }
            });
        } else {
            changeAlphabet();
            final Button button = (Button) mView.findViewById(R.id.numberChageBT);
            button.setText("ABC");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeAlphabet();
                }
            });
            hideText.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public KeyboardManager setPattern(Pattern pattern) {
        this.pattern = pattern;
        return this;
    }

    public KeyboardManager setAlphaChaos(boolean alphaChaos) {
        this.alphaChaos = alphaChaos;
        return this;
    }

    public KeyboardManager setResultPattern(Pattern resultPattern) {
        this.resultPattern = resultPattern;
        return this;
    }

    public void setTextMatchListener(TextMatchListener textMatchListener) {
        this.textMatchListener = textMatchListener;
    }

    public void setTextChangeListener(onTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Applies to later key presses; text that is already longer is not trimmed.
     */
    public KeyboardManager setMaxLenght(int maxlenght) {
        this.maxLenght = maxlenght;
        return this;
    }

    public boolean getShow() {
        return isShow;
    }

    /**
     * Re-encrypts on every call; in visible mode no ciphertext is kept, so the result is null.
     */
    public byte[] getCiphertextByte() {
        if (!isTextShow) {
            getCiphertext(code);
            return ciphertextByte;
        } else {
            return null;
        }
    }

    /**
     * The value from the last append or delete; 1 while the input has five characters or fewer.
     */
    public int getPasswordStrength() {
        return passwordStrength;
    }

    public KeyboardManager setSymbolable(boolean able) {
        if (!able) {
            symbolB.setVisibility(View.GONE);
        } else {
            symbolB.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Hides or shows both number-switch buttons together.
     */
    public KeyboardManager setNumberable(boolean able) {
        if (!able) {
            numberB.setVisibility(View.GONE);
            numberA.setVisibility(View.GONE);
        } else {
            numberB.setVisibility(View.VISIBLE);
            numberA.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Checks the whole decrypted input against resultPattern, whereas isTally with one argument
     * checks single keys; the result is true when no result pattern is set, and always true in
     * numeric mode.
     */
    public boolean isResultMatch() {
        if (resultPattern != null) {
            try {
                return isTally(new String(decrypt(AESciphertext), UTF8), resultPattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public interface KeyboardHiddenListener {
        void onKeyboardHidden(String msg);
    }

    public void setKeyboardHiddenListener(KeyboardHiddenListener keyboardHiddenListener) {
        this.keyboardHiddenListener = keyboardHiddenListener;
    }
}
