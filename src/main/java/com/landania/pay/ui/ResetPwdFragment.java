/*
 * Runs a three-step pay-password reset inside the host activity. When the view is created it posts
 * account data from the "jsondata" argument to a step-one endpoint, whose reply supplies the
 * client name, an encryption random and an order id. That random becomes the cipher key of both
 * PassGuardEdit password fields. The user then enters an ID number and mobile and requests an SMS
 * code (step two); success reveals the password fields and submit button and starts a 60-second
 * countdown on the resend button, and submit sends the code and encrypted password (step three).
 * Network callbacks reach the views mostly by posting numbered messages to mHandler, which shows
 * toasts, toggles buttons and, on success or back, swaps in the fragment chosen by transFlag;
 * orderId and randomForEnc, written by step one and read by the later steps, are the shared state.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.Sdk_FindPwdEntity;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码重置页面
 */
public class ResetPwdFragment extends Fragment {

    /**
     * Set in onCreateView and used for every view and resource lookup, since all ids and the
     * layout are resolved by name through getIdentifier.
     */
    private Activity mActivity;
    /**
     * Parsed from the "jsondata" argument; onViewCreated reads it without a null check, so the
     * fragment must be given that argument.
     */
    private Sdk_FindPwdEntity pwdEntity;
    /**
     * Filled from the step-one reply and sent by both the SMS request and the reset request; it
     * stays null until a step-one reply carries it.
     */
    private String orderId;
    /**
     * Cipher key from the step-one reply, handed to both password fields in SetGuardEditOther when
     * message 1130 arrives.
     */
    private String randomForEnc;
    private String strSms;
    /**
     * Holds at most one loading dialog; it is only read or replaced inside runOnUiThread blocks in
     * showDialog and hideDialog.
     */
    private DialogLoading dialogLoading;
    /**
     * Raw argument string kept unchanged so resetPasswordSuccess can hand it to the next fragment;
     * stays empty when no "jsondata" argument was given.
     */
    private String jsondata = "";
    /**
     * Chooses the destination fragment in resetPasswordSuccess; stays 0 if absent, which matches
     * no case there.
     */
    private int transFlag = 0;

    private Button btnSubmit;// 确定按钮
    private Button btnSendSmsCheck;// 发短验
    private Button btnSendSmsCheckFirst;// 第一次发送短验

    private TextView cmbc_titletTxtView;// 页面标题
    private ImageView cmbc_backBtn;// 返回按钮

    private TextView fundAccTextView;// 资金账号
    private TextView fundAccNameTextView;// 用户姓名

    private EditText idCodeEditText;// 身份证号
    private EditText mobileEditText;// 手机号
    private EditText messageCodeEditText;// 短信验证码

    private PassGuardEdit passwordAffirmText;// 确认支付密码
    private PassGuardEdit passwordPayText;// 支付密码

    private LinearLayout passwordPayTextLinearLayout;// 输入支付密码的layout
    private LinearLayout passwordAffirmTextLinearLayout;// 确认支付密码的layout
    private LinearLayout btnSendSmsCheckLinearLayout;// 发送验证码按钮的layout
    private LinearLayout btnSendSmsCheckFirstLayout;// 第一次发送验证码的layout


    private View pwdAdaptationView;// 自行适配时使用
    /**
     * Passed to both password fields as the keyboard-show callback; it makes pwdAdaptationView
     * visible, and hideAction removes it with GONE so the layout gives the space back.
     */
    final doAction showAction = new doAction() {
        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.VISIBLE);
        }
    };

    final doAction hideAction = new doAction() {
        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.GONE);
        }
    };
    /**
     * Read by the countdown thread on every pass; only message 115 sets it to false, after which
     * the loop stops sleeping and ticking and message 9 follows at once.
     */
    private boolean contentShowing = true;// 验证码倒计时是否继续
    /**
     * Changed only inside mHandler: message 10 takes one off, message 9 puts it back to 60.
     */
    private int time = 60;// 验证码倒计时时间(单位--秒)
    /**
     * 是否交易成功 true-是
     */
    private boolean isSuccess = false;

    /**
     * Inflates the layout found by name and, when the arguments carry "jsondata", keeps the raw
     * string, the flag and the parsed entity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflating with a null parent means the root view's own layout parameters are not
        // applied.
        View view = inflater.inflate(mActivity.getResources().getIdentifier("cmbc_reset_password_fragment",
                "layout", mActivity.getPackageName()), null);
        if (getArguments() != null) {
            Bundle data = getArguments();
            if (data.containsKey("jsondata")) {
                jsondata = data.getString("jsondata");
                // Bundle.getInt gives 0 when "transFlag" is missing, so a bundle with only
                // "jsondata" leads to no navigation case later.
                transFlag = data.getInt("transFlag");

                // fastjson maps the JSON keys onto the entity's properties; keys the entity lacks
                // are dropped.
                pwdEntity = JSON.parseObject(jsondata, Sdk_FindPwdEntity.class);
            }
        }
        return view;
    }

    /**
     * Binds the views, fills the account labels, starts step one and wires the four click
     * listeners; step one runs before any listener exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The buttons and the four layouts that gate the flow are looked up in this fragment's own
        // view.
        btnSubmit = (Button) view.findViewById(mActivity.getResources().getIdentifier("btnSubmit", "id",
                mActivity.getPackageName()));
        btnSendSmsCheck = (Button) view.findViewById(mActivity.getResources().getIdentifier("btnSendSmsCheck", "id",
                mActivity.getPackageName()));
        btnSendSmsCheckFirst = (Button) view.findViewById(mActivity.getResources().getIdentifier(
                "btnSendSmsCheckFirst", "id", mActivity.getPackageName()));
        btnSendSmsCheckFirstLayout = (LinearLayout) view.findViewById(mActivity.getResources().getIdentifier(
                "btnSendSmsCheckFirstLayout", "id", mActivity.getPackageName()));
        btnSendSmsCheckLinearLayout = (LinearLayout) view.findViewById(mActivity.getResources().getIdentifier(
                "btnSendSmsCheckLinearLayout", "id", mActivity.getPackageName()));
        passwordPayTextLinearLayout = (LinearLayout) view.findViewById(mActivity.getResources().getIdentifier(
                "passwordPayTextLinearLayout", "id", mActivity.getPackageName()));
        passwordAffirmTextLinearLayout = (LinearLayout) view.findViewById(mActivity.getResources().getIdentifier(
                "passwordAffirmTextLinearLayout", "id", mActivity.getPackageName()));

        // INVISIBLE hides the second-stage controls but keeps their space; message 7 for a first
        // send reveals them.
        btnSendSmsCheckLinearLayout.setVisibility(View.INVISIBLE);
        passwordPayTextLinearLayout.setVisibility(View.INVISIBLE);
        passwordAffirmTextLinearLayout.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.INVISIBLE);

        // The title, back button, account labels, password fields and text inputs are looked up
        // through the activity rather than this fragment's view.
        cmbc_titletTxtView = (TextView) mActivity.findViewById(mActivity.getResources().getIdentifier(
                "cmbc_titletTxtView", "id", mActivity.getPackageName()));
        cmbc_backBtn = (ImageView) mActivity.findViewById(mActivity.getResources().getIdentifier("cmbc_backBtn", "id",
                mActivity.getPackageName()));
        fundAccTextView = (TextView) mActivity.findViewById(mActivity.getResources().getIdentifier("fundAccTextView",
                "id", mActivity.getPackageName()));
        fundAccNameTextView = (TextView) mActivity.findViewById(mActivity.getResources().getIdentifier(
                "fundAccNameTextView", "id", mActivity.getPackageName()));
        passwordAffirmText = (PassGuardEdit) mActivity.findViewById(mActivity.getResources().getIdentifier(
                "passwordAffirmText", "id", mActivity.getPackageName()));
        passwordPayText = (PassGuardEdit) mActivity.findViewById(mActivity.getResources().getIdentifier(
                "passwordPayText", "id", mActivity.getPackageName()));
        pwdAdaptationView = (View) mActivity.findViewById(mActivity.getResources().getIdentifier("pwdAdaptationView",
                "id", mActivity.getPackageName()));

        idCodeEditText = (EditText) mActivity.findViewById(mActivity.getResources().getIdentifier("idCodeEditText",
                "id", mActivity.getPackageName()));
        mobileEditText = (EditText) mActivity.findViewById(mActivity.getResources().getIdentifier("mobileEditText",
                "id", mActivity.getPackageName()));
        messageCodeEditText = (EditText) mActivity.findViewById(mActivity.getResources().getIdentifier(
                "messageCodeEditText", "id", mActivity.getPackageName()));

        cmbc_titletTxtView.setText("密码重置");

        // Both branches show the fund account; the name is set only when non-empty, and a
        // successful step-one reply overwrites it through message 1130.
        if (pwdEntity.getClientName() == null || pwdEntity.getClientName().equals(""))
            fundAccTextView.setText(pwdEntity.getFundAcc());
        else {
            fundAccTextView.setText(pwdEntity.getFundAcc());
            fundAccNameTextView.setText(pwdEntity.getClientName());
        }

        // The step-one reply is what initializes the password fields, so until it returns
        // randomForEnc is null and the fields are not set up.
        findPwdStepOne(pwdEntity);

        // Submit turns off clicking at once to block repeated taps; each failed check turns it
        // back on, while a passing form leaves it off until resetPassword's callbacks or its
        // offline branch restore it.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnSubmit.setClickable(false);
                // Editable.toString never returns null here, so only the empty and length checks
                // can fail.
                String idCode = idCodeEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                if (idCode == null || idCode.equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "身份证号不能为空！";
                    mHandler.sendMessage(msgfail);
                    btnSubmit.setClickable(true);
                } else if (idCode.length() != 18) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "身份证号长度不对！";
                    mHandler.sendMessage(msgfail);
                    btnSubmit.setClickable(true);
                } else if (mobile == null || mobile.equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "手机号码不能为空！";
                    mHandler.sendMessage(msgfail);
                    btnSubmit.setClickable(true);
                } else if (mobile.length() != 11) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "手机号码长度不对！";
                    mHandler.sendMessage(msgfail);
                    btnSubmit.setClickable(true);
                } else if (!Tool.encryptDouble(mActivity, passwordPayText, passwordAffirmText)) {
                    btnSubmit.setClickable(true);
                } else {
                    // The SMS code is checked last, so a missing code is reported only once the
                    // ID, mobile and passwords pass.
                    String messageCode = messageCodeEditText.getText().toString();
                    if (messageCode == null || messageCode.equals("")) {
                        Message msgfail = new Message();
                        msgfail.what = 12;
                        msgfail.obj = "验证码不能为空！";
                        mHandler.sendMessage(msgfail);
                        btnSubmit.setClickable(true);
                    } else {
                        // Only the pay field's output is sent as the new password; the confirm
                        // field takes part only in the encryptDouble check.
                        String payStr = passwordPayText.getOutput1();
                        resetPassword(idCode, mobile, messageCode, payStr);
                    }
                }
            }
        });

        // 第一次发送验证码->隐藏第一次发送验证码按钮，显示第二次发送验证码按钮
        btnSendSmsCheckFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnSendSmsCheckFirst.setClickable(false);
                String idCode = idCodeEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                if (idCode == null || idCode.equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "身份证号不能为空";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheckFirst.setClickable(true);
                } else if (idCode.length() != 18) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "身份证号长度不对";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheckFirst.setClickable(true);
                } else if (mobile == null || mobile.equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;

                    msgfail.obj = "手机号码不能为空";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheckFirst.setClickable(true);
                } else if (mobile.length() != 11) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "手机号码长度不对";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheckFirst.setClickable(true);
                } else {
                    sendSmsCheckRequest(pwdEntity, idCode, mobile, 0);
                }
            }
        });

        // 第二次发送验证码->重新获取验证码按钮
        btnSendSmsCheck.setOnClickListener(new View.OnClickListener() {
            // Resend path: identical checks with flag 1, so only the resend button is busied and
            // restored and the form layout is left as is.
            @Override
            public void onClick(View arg0) {
                btnSendSmsCheck.setClickable(false);
                String idCode = idCodeEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();
                if (idCode == null || idCode.equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;

                    msgfail.obj = "身份证号不能为空";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheck.setClickable(true);
                } else if (idCode.length() != 18) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "身份证号长度不对";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheck.setClickable(true);
                } else if (mobile == null || mobile.equals("")) {
                    Message msgfail = new Message();
                    msgfail.what = 12;

                    msgfail.obj = "手机号码不能为空";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheck.setClickable(true);
                } else if (mobile.length() != 11) {
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = "手机号码长度不对";
                    mHandler.sendMessage(msgfail);
                    btnSendSmsCheck.setClickable(true);
                } else {
                    sendSmsCheckRequest(pwdEntity, idCode, mobile, 1);
                }
            }
        });

        // Back uses the same navigation as a successful reset, returning to the fragment for
        // transFlag without changing the password.
        cmbc_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resetPasswordSuccess();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    // 重置密码接口
    private void resetPassword(final String idCode, final String mobile, final String messageCode,
                               final String tradePwd) {
        // Offline: no dialog is open yet, but hideDialog still waits one second before posting its
        // dismiss, then the toast is posted and submit re-enabled.
        if (!Tool.isConnectedNow(mActivity)) {
            hideDialog(mActivity);
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "当前无网络，请您联网！";
            mHandler.sendMessage(msgfail);
            btnSubmit.setClickable(true);
        } else {
            // The endpoint is the "URL" property joined with a fixed path; the same string is
            // rebuilt for the request below.
            Tool.showLog("重置密码url=" + Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
                    + "netTradePlatform/trans/findPwdStepThree.json");
            showDialog(mActivity, "正在重置密码，请稍候！");
            // orderId comes from step one, the token and ids from the parsed entity, and tradePwd
            // is the encrypted output of the pay field.
            NameValuePair[] parametersBody = { new NameValuePair("messageCode", messageCode),
                    new NameValuePair("secuNo", pwdEntity.getSecuNo()), new NameValuePair("usrId", pwdEntity.getUsrId()),
                    new NameValuePair("token", pwdEntity.getToken()), new NameValuePair("orderId", orderId),
                    new NameValuePair("idCode", idCode), new NameValuePair("mobile", mobile),
                    new NameValuePair("tradePwd", tradePwd), new NameValuePair("transCode", "P2P_Q000001"),
                    new NameValuePair("fundAcc", pwdEntity.getFundAcc()),
                    new NameValuePair("issueMode", pwdEntity.getIssueMode()) };
            // Both callbacks re-enable submit and close the dialog before reporting, so a retry is
            // possible whatever the outcome.
            Sdk_HttpTool.doPost(Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
                    + "netTradePlatform/trans/findPwdStepThree.json", parametersBody, new Sdk_ResponseListener() {

                @Override
                public void onSuccess(String t) {
                    btnSubmit.setClickable(true);
                    hideDialog(mActivity);
                    // A null, empty or literal "null" body is reported as no network.
                    if (t == null || "null".equals(t) || "".equals(t)) {
                        Message msgfail = new Message();
                        msgfail.what = 12;
                        msgfail.obj = "当前无网络，请您联网！";
                        mHandler.sendMessage(msgfail);
                    } else {
                        // retCode stays empty when the body is not JSON or lacks the key, so that
                        // case goes to the error branch; a body of "{}" gives a toast of just ":".
                        String retCode = "", retMsgTemp = "";
                        try {
                            JSONObject jo = new JSONObject(t);
                            if (jo.has("retCode"))
                                retCode = jo.getString("retCode");
                            if (jo.has("retMsg"))
                                retMsgTemp = jo.getString("retMsg");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // "0000" is the only success code; message 114 shows the success toast and
                        // navigates on.
                        if ("0000".equals(retCode)) {
                            mHandler.sendEmptyMessage(114);
                        } else {
                            Message msgfail = new Message();
                            msgfail.what = 12;
                            msgfail.obj = retCode + ":" + retMsgTemp;
                            mHandler.sendMessage(msgfail);
                        }
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    btnSubmit.setClickable(true);
                    hideDialog(mActivity);
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = code + ":" + msg;
                    mHandler.sendMessage(msgfail);
                }
            });
        }
    }

    // 密码重置发送验证码
    // 此接口由两次调用，控件一次性都显示出来，所以设置此 flag。
    // 标志传发送此请求的flag。flag为0代表第一次发送验证码
    @SuppressWarnings("hiding")
    private void sendSmsCheckRequest(final Sdk_FindPwdEntity pwdEntity, final String idCode, final String mobile,
                                     final int sendsmsFlag) {
        // Offline: re-enables whichever button the flag names, since the click handler turned
        // clicking off before calling here.
        if (!Tool.isConnectedNow(mActivity)) {
            hideDialog(mActivity);
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "当前无网络，请您联网！";
            mHandler.sendMessage(msgfail);

            if (sendsmsFlag == 0) {
                btnSendSmsCheckFirst.setClickable(true);
            } else {
                btnSendSmsCheck.setClickable(true);
            }
        } else {
            // The endpoint is the "URL" property joined with a fixed step-two path.
            Tool.showLog("重置密码发送验证码url=" + Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
                    + "netTradePlatform/trans/findPwdStepTwo.json");
            // Message 6 is posted before the request starts; it disables the pressed button and
            // shows the busy label, which later messages 7, 8, 18 or 9 undo.
            Message msgfail = new Message();
            msgfail.what = 6;
            msgfail.obj = sendsmsFlag;
            mHandler.sendMessage(msgfail);

            showDialog(mActivity, "发送验证码，请稍候！");
            // Same fields as the reset request minus messageCode and tradePwd; orderId is again
            // the one from step one.
            NameValuePair[] parametersBody = { new NameValuePair("secuNo", pwdEntity.getSecuNo()),
                    new NameValuePair("usrId", pwdEntity.getUsrId()), new NameValuePair("token", pwdEntity.getToken()),
                    new NameValuePair("orderId", orderId), new NameValuePair("idCode", idCode),
                    new NameValuePair("mobile", mobile), new NameValuePair("transCode", "P2P_Q000001"),
                    new NameValuePair("fundAcc", pwdEntity.getFundAcc()),
                    new NameValuePair("issueMode", pwdEntity.getIssueMode()) };
            Sdk_HttpTool.doPost(Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL")
                    + "netTradePlatform/trans/findPwdStepTwo.json", parametersBody, new Sdk_ResponseListener() {

                @Override
                public void onSuccess(String t) {
                    // Only clickability is restored here; the setEnabled(false) from message 6
                    // remains until a result message resets the button.
                    if (sendsmsFlag == 0) {
                        btnSendSmsCheckFirst.setClickable(true);
                    } else {
                        btnSendSmsCheck.setClickable(true);
                    }
                    hideDialog(mActivity);
                    // An empty body posts message 8, which toasts and resets the resend button;
                    // for a first send, message 18 also restores the first-send button so the user
                    // can try again.
                    if (t == null || "null".equals(t) || "".equals(t)) {
                        Message msgfail = new Message();
                        msgfail.what = 8;
                        msgfail.obj = "当前无网络，请您联网！";
                        mHandler.sendMessage(msgfail);
                        if (sendsmsFlag == 0) {
                            btnSendSmsCheckFirst.setClickable(true);
                            mHandler.sendEmptyMessage(18);
                        } else {
                            btnSendSmsCheck.setClickable(true);
                        }
                    } else {
                        String retCode = "", retMsgTemp = "";
                        try {
                            JSONObject jo = new JSONObject(t);
                            if (jo.has("retCode"))
                                retCode = jo.getString("retCode");
                            if (jo.has("retMsg"))
                                retMsgTemp = jo.getString("retMsg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success posts message 7 with the flag, which for a first send reveals
                        // the password section and in every case starts the countdown.
                        if ("0000".equals(retCode)) {
                            Message msgfail = new Message();
                            msgfail.what = 7;
                            msgfail.obj = sendsmsFlag;
                            mHandler.sendMessage(msgfail);
                        } else {
                            // Message 8 resets the resend button even when the first-send button
                            // was the one pressed.
                            Message msgfail = new Message();
                            msgfail.what = 8;
                            msgfail.obj = retCode + ":" + retMsgTemp;
                            mHandler.sendMessage(msgfail);

                            if (sendsmsFlag == 0) {// 第一次发送短信失败后要显示发送验证码
                                mHandler.sendEmptyMessage(18);
                            }
                        }
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    // Mirrors the failure handling of onSuccess: restore clickability, close the
                    // dialog, toast "code:msg" via 8, and for a first send also post 18.
                    if (sendsmsFlag == 0) {
                        btnSendSmsCheckFirst.setClickable(true);
                    } else {
                        btnSendSmsCheck.setClickable(true);
                    }
                    hideDialog(mActivity);
                    Message msgfail = new Message();
                    msgfail.what = 8;
                    msgfail.obj = code + ":" + msg;
                    mHandler.sendMessage(msgfail);
                    if (sendsmsFlag == 0) {
                        mHandler.sendEmptyMessage(18);
                    }
                }
            });
        }
    }

    /***************************
     * 密码控件键盘初始化(start)
     *******************************/
    public void InitGuardEdit(PassGuardEdit guardEdit, String random) {
        // Called from message 1130 for both password fields after step one has stored
        // randomForEnc; initPassGuardKeyBoard runs last so it starts with all settings in place.
        guardEdit.setButtonPress(true);
        // 限制输入字符
        guardEdit.setInputRegex("[0-9a-zA-Z]");
        // 密码校验正则,设置一个正则表达式
        guardEdit.setMatchRegex("(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}");
        // 关闭符号键盘
        guardEdit.setSymbolKeyboardDisplay(false);
        // Key, encryption and keyboard callbacks are applied before the keyboard is built in the
        // next call.
        SetGuardEditOther(guardEdit);
        guardEdit.initPassGuardKeyBoard();
    }

    /**
     * The RSA public key and its signature are read from properties under "RSA_PUBLIC_KEY" and
     * "RSA_PUBLIC_KEY_SIG", and encryption is turned on before the cipher key is set.
     */
    private void SetGuardEditOther(PassGuardEdit guardEdit) {
        guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY"),
                Tool.getPropertiesURL(mActivity, "RSA_PUBLIC_KEY_SIG"));
        guardEdit.setEncrypt(true);
        // Uses whatever step one stored; if the reply had no randomForEnc the key set here is
        // null.
        guardEdit.setCipherKey(randomForEnc);
        guardEdit.setIsBlankSpace(false);
        // Links both fields to the show and hide actions, so whichever field's keyboard appears
        // toggles the same pwdAdaptationView.
        guardEdit.setKeyBoardShowAction(showAction);
        guardEdit.setKeyBoardHideAction(hideAction);
    }

    /**********************
     * 密码控件键盘初始化(end)
     **********************/

    /**
     * 密码重置第一步
     */
    private void findPwdStepOne(final Sdk_FindPwdEntity pwdEntity) {
        // Offline: nothing has been sent, so the fields stay uninitialized until the screen is
        // opened again.
        if (!Tool.isConnectedNow(mActivity)) {
            hideDialog(mActivity);
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "当前无网络，请您联网！";
            mHandler.sendMessage(msgfail);
        } else {
            showDialog(mActivity, "页面初始化，请稍候！");
            // Fewer fields than the later steps and no orderId, because the order id is part of
            // this call's reply.
            NameValuePair[] parametersBody = { new NameValuePair("secuNo", pwdEntity.getSecuNo()),
                    new NameValuePair("usrId", pwdEntity.getUsrId()), new NameValuePair("token", pwdEntity.getToken()),
                    new NameValuePair("transCode", "P2P_T000003"),
                    new NameValuePair("fundAcc", pwdEntity.getFundAcc()) };
            Sdk_HttpTool.doPost(Tool.getPropertiesURL(mActivity.getApplicationContext(), "URL") + "netTradePlatform/trans/findPwdStepOne.json", parametersBody,
                    new Sdk_ResponseListener() {
                        @Override
                        public void onSuccess(String t) {
                            hideDialog(mActivity);
                            // An empty or "null" body is reported as a timeout here, unlike the
                            // later steps, which report no network.
                            if (t == null || "null".equals(t) || "".equals(t)) {
                                Message msgfail = new Message();
                                msgfail.what = 12;
                                msgfail.obj = "网络超时，请重试！";
                                mHandler.sendMessage(msgfail);
                            } else {
                                // randomForEnc and orderId are written into the fields right here,
                                // before the message is sent, so the 1130 handler already sees
                                // them when it sets up the password fields.
                                String speakretCode = "", speakretMsg = "", clientName = "";
                                try {
                                    JSONObject jo = new JSONObject(t);
                                    if (jo.has("retCode"))
                                        speakretCode = jo.getString("retCode");
                                    if (jo.has("retMsg"))
                                        speakretMsg = jo.getString("retMsg");
                                    if (jo.has("clientName"))
                                        clientName = jo.getString("clientName");
                                    if (jo.has("randomForEnc"))
                                        randomForEnc = jo.getString("randomForEnc");
                                    if (jo.has("orderId"))
                                        orderId = jo.getString("orderId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Message msgfail = new Message();
                                // Success sends 1130 with the client name, which is "" if the
                                // reply lacked it; failure shows only retMsg, without the code the
                                // other steps prefix.
                                if ("0000".equals(speakretCode)) {
                                    msgfail.obj = clientName;
                                    msgfail.what = 1130;
                                } else {
                                    msgfail.what = 12;
                                    msgfail.obj = speakretMsg;
                                }
                                mHandler.sendMessage(msgfail);
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            hideDialog(mActivity);
                            Message msgfail = new Message();
                            msgfail.what = 12;
                            msgfail.obj = code + ":" + msg;
                            mHandler.sendMessage(msgfail);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment; each
     * message code has one UI action, listed by case below.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    // Every sender of codes 12 and 8 sets obj to a string, so toString here is the
                    // message text.
                    Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;

                case 1130:
                    // Shows the name from the step-one reply, then sets up both password fields
                    // with the stored random.
                    fundAccNameTextView.setText(msg.obj.toString());
                    InitGuardEdit(passwordAffirmText, randomForEnc);
                    InitGuardEdit(passwordPayText, randomForEnc);
                    break;

                case 8:
                    // Shows the error and puts the resend button back to its send label, enabled,
                    // even if the countdown is still running.
                    Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    btnSendSmsCheck.setText("发送验证码");
                    btnSendSmsCheck.setEnabled(true);
                    break;

                case 6:
                    // obj carries the int flag, autoboxed by the sender, so it unboxes to 0 or 1.
                    int sendsmsflag = (Integer) msg.obj;
                    if (sendsmsflag == 0) {
                        btnSendSmsCheckFirst.setEnabled(false);
                        btnSendSmsCheckFirst.setText("正在获取验证");
                    } else {
                        btnSendSmsCheck.setEnabled(false);
                        btnSendSmsCheck.setText("正在获取验证");
                    }
                    break;

                case 7:
                    int sendsmsflag2 = (Integer) msg.obj;
                    if (sendsmsflag2 == 0) {
                        // A first send swaps the first-send layout for the resend layout, reveals
                        // the password fields and submit, and locks the ID and mobile inputs.
                        btnSendSmsCheckFirstLayout.setVisibility(View.GONE);
                        btnSendSmsCheckLinearLayout.setVisibility(View.VISIBLE);
                        passwordPayTextLinearLayout.setVisibility(View.VISIBLE);
                        passwordAffirmTextLinearLayout.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.VISIBLE);

                        idCodeEditText.setEnabled(false);
                        mobileEditText.setEnabled(false);
                    }
                    // For both flags: toast, a starting label of 60 seconds, disable the resend
                    // button and start a new countdown thread.
                    Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
                    btnSendSmsCheck.setText("60秒");
                    btnSendSmsCheck.setEnabled(false);
                    timeOneMinute();
                    break;

                case 18:
                    // Restores the first-send button after message 6 disabled it and set the busy
                    // label.
                    btnSendSmsCheckFirst.setText("发送验证码");
                    btnSendSmsCheckFirst.setEnabled(true);
                    break;

                case 114:
                    Toast.makeText(mActivity, "密码重置成功，请继续交易！", Toast.LENGTH_LONG).show();
                    // After the toast, navigation reuses resetPasswordSuccess, the same path the
                    // back button takes.
                    resetPasswordSuccess();
                    break;

                case 115:
                    // Stops the countdown loop, retitles the screen and replaces the main
                    // container with FailFragment, passing obj as its "jsondata".
                    contentShowing = false;
                    TextView cmbc_titletTxtView = (TextView) mActivity.findViewById(mActivity.getResources()
                            .getIdentifier("cmbc_titletTxtView", "id", mActivity.getPackageName()));
                    cmbc_titletTxtView.setText("交易失败");
                    Bundle data = new Bundle();
                    data.putString("jsondata", (String) msg.obj);
                    data.putString("transName", "授权维护协议交易失败！");

                    FailFragment failFragment = new FailFragment();
                    failFragment.setArguments(data);
                    FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                    ft.replace(
                            mActivity.getResources().getIdentifier("main_layout_375930324", "id",
                                    mActivity.getPackageName()), failFragment);
                    ft.commit();
                    break;

                // One tick from the countdown thread: from 60, the first tick shows 59 and the
                // sixtieth shows 0.
                case 10:
                    // 倒计时显示
                    time -= 1;
                    btnSendSmsCheck.setText(String.valueOf(time) + "秒");
                    break;
                case 9:
                    // Sent when a countdown thread ends: resets time to 60 and re-enables the
                    // resend button.
                    time = 60;
                    btnSendSmsCheck.setText("发送验证码 ");
                    btnSendSmsCheck.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * loading对话框
     *
     * @param activity
     */
    void showDialog(Activity activity, final String msg) {
        final Activity activityP = activity;
        // Runs on the UI thread and dismisses any earlier dialog first, so only one loading dialog
        // is ever referenced.
        activityP.runOnUiThread(new Runnable() {
            public void run() {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
                dialogLoading = new DialogLoading(activityP, msg);
                dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogLoading.setCancelable(false);
                dialogLoading.setCanceledOnTouchOutside(true);
                dialogLoading.show();
            }
        });
    }

    /**
     * Blocks the calling thread for one second before posting the dismiss, so the dialog stays up
     * at least that long after each reply; an interrupt only cuts the wait short.
     */
    void hideDialog(Activity activity) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final Activity activityP = activity;
        activityP.runOnUiThread(new Runnable() {
            public void run() {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
            }
        });
    }

    /**
     * Sends the original jsondata on to the fragment for transFlag, with a matching title, in the
     * activity's main container; the eight handled flags each pick one fragment.
     */
    private void resetPasswordSuccess() {
        Bundle data = new Bundle();
        data.putString("jsondata", jsondata);

        FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
        switch (transFlag) {
            case 103:
                cmbc_titletTxtView.setText("银行卡绑定(对私)");
                BindCardPriFragment bindCardPriFragment = new BindCardPriFragment();
                bindCardPriFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        bindCardPriFragment);
                break;

            case 104:
                cmbc_titletTxtView.setText("银行卡绑定(对公)");
                BindCardPubFragment bindCardPubFragment = new BindCardPubFragment();
                bindCardPubFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        bindCardPubFragment);
                break;

            case 105:
                cmbc_titletTxtView.setText("银行卡解绑");
                UnbindCardFragment unbindCardFragment = new UnbindCardFragment();
                unbindCardFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        unbindCardFragment);
                break;

            case 106:
                cmbc_titletTxtView.setText("充值");
                RechargeFragment rechargeFragment = new RechargeFragment();
                rechargeFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        rechargeFragment);
                break;

            case 107:
                cmbc_titletTxtView.setText("客户信息修改");
                ClientInfoUpdateFragment clientInfoUpdateFragment = new ClientInfoUpdateFragment();
                clientInfoUpdateFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        clientInfoUpdateFragment);
                break;

            case 110:
                cmbc_titletTxtView.setText("提现");
                DrawCashFragment drawCashFragment = new DrawCashFragment();
                drawCashFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        drawCashFragment);
                break;

            case 113:
                cmbc_titletTxtView.setText("客户发起交易");
                TransApplyFragment transApplyFragment = new TransApplyFragment();
                transApplyFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                                .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        transApplyFragment);
                break;
            case 116:
                cmbc_titletTxtView.setText("订单支付");
                TransferByClientFragment transferByClientFragment = new TransferByClientFragment();
                transferByClientFragment.setArguments(data);
                ft.replace(mActivity.getResources()
                        .getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()),
                        transferByClientFragment);
                break;
        }
        // Committed even when no case matched, in which case the transaction is empty and the
        // screen stays as it is.
        ft.commit();
    }

    // 验证码倒计时
    private void timeOneMinute() {
        // Background loop of up to 60 passes, each sleeping one second and posting tick 10, then a
        // final 9; a full run takes about 60 seconds and brings time from 60 down to 0 before the
        // reset.
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 60; i++) {
                        // Once contentShowing is false the remaining passes skip both the sleep
                        // and the tick, so message 9 is posted almost at once.
                        if (contentShowing) {
                            Thread.sleep(1000);
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(10);
                        }
                    }

                    if (mHandler != null)
                        mHandler.sendEmptyMessage(9);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
