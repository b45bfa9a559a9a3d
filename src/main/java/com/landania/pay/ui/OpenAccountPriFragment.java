/*
 * Collects a person's account-opening details, has a verification code sent by SMS or by voice
 * call, and posts an encrypted account-opening request. The arguments carry a JSON entity whose
 * values fill and lock the form, and whose codes, token and cipher key go into every request. HTTP
 * callbacks only post Message codes to mHandler, which shows toasts, runs the resend countdown and
 * either returns a result and finishes the Activity or swaps in a FailFragment. The layout, ids,
 * drawables and arrays are all looked up by name at run time with getIdentifier. The two
 * PassGuardEdit password boxes are set up when the view is created and released in onDestroyView.
 */
package com.landania.pay.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;

import com.alibaba.fastjson.JSON;
import com.landania.pay.listener.NoDoubleClickListener;
import com.landania.pay.listener.Sdk_ResponseListener;
import com.landania.pay.model.SMSCheckEntity;
import com.landania.pay.model.Sdk_CreateAccountPersonalEntity;
import com.landania.pay.model.Sdk_CreateAccountPersonalSuccessEntity;
import com.landania.pay.model.Sdk_CreateAccountPersonalSureEntity;
import com.landania.pay.model.Sdk_FailureEntity;
import com.landania.pay.util.ConstantValue;
import com.landania.pay.util.RegexUtils;
import com.landania.pay.util.Sdk_HttpTool;
import com.landania.pay.util.Tool;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments must hold a "jsondata" string, because onViewCreated dereferences the entity
 * parsed from it with no null check.
 */
public class OpenAccountPriFragment extends Fragment {

    private Activity mActivity;
    /**
     * Raw JSON from the arguments; it stays empty when the key is absent.
     */
    String jsondata = "";
    private Sdk_CreateAccountPersonalEntity createAccountPersonalEntity;
    /**
     * Copied from the entity's randomForEnc in onViewCreated; SetGuardEditOther reads this field,
     * not its own parameter, so it must be set before InitGuardEdit runs.
     */
    private String random;

    private Spinner idTypeSR;// 证件类型
    private EditText etIdCode; // 证件号码
    private EditText etRealName; // 客户名称
    private EditText etMobile; // 手机号
    private PassGuardEdit pgePay; // 交易密码
    private PassGuardEdit pgeAffirm; // 确认密码
    private EditText etSms; // 验证码输入框
    private Button btnSubmit;// 开户提交
    private ImageView btnCreateAccountCheck;// 是否同意
    private Button btnSendSmsCheck;// 发送短信验证码按钮

    /**
     * Codes in the same order as the spinner's card_type_name labels; the selection listener maps
     * a position to a code through this array, so the two arrays must line up index for index.
     */
    private String[] cardTypeIds;

    /**
     * The id-type code that is validated and sent as idType. It defaults to "1" and changes when
     * the spinner selection changes or the entity supplies a type.
     */
    private String cardTypeId = "1";

    /**
     * Toggled by the agreement row; submit is refused while it is false.
     */
    private boolean isAgree = false;

    /**
     * Cleared on either result (messages 114 and 115). The countdown thread stops sleeping once it
     * is false, so its remaining loop passes end at once and message 9 follows straight away.
     */
    private boolean contentShowing = true; // 页面是否显示，控制倒计时
    private boolean isSuccess = false; // 同结果页相关为boolean，是否成功
    private RelativeLayout rlCreateAccountAgreeTv;
    private RelativeLayout rlCreateAccountAgreeIv;
    /**
     * Static, so every instance shares it. Submit sets it true just before posting, and
     * setResultAnswer reads it to pick the result code.
     */
    public static Boolean isback; // 是否已提交开户请求，决定返回的结果码
    private DialogLoading dialogLoading;
    /**
     * Seconds shown on the SMS button. Message 10 decrements it and message 9 puts it back to 60.
     */
    private int time = 60;

    private String payStr = "";
    private TextView tvShow1;// 同意
    private String strSms;
    /**
     * Written by the submit callback and read later by message 114, so the handler sees the parsed
     * response that came before it.
     */
    private Sdk_CreateAccountPersonalSuccessEntity accountPersonalSuccessEntity;//返回实体类
    private RelativeLayout rl_yuyin;//语音验证的点击区域
    private TextView tv_yuyin;//语音验证的文字
    private View pwdAdaptationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every resource lookup below goes through this Activity's package name, so the layout and
        // ids must exist in the host app's package.
        mActivity = getActivity();
        View view = inflater.inflate(getResources().getIdentifier(
                "cmbc_open_account_fragment", "layout",
                mActivity.getPackageName()), null);
        // The entity is parsed only when the arguments carry "jsondata"; otherwise it stays null
        // and onViewCreated will fail when it reads it.
        if (getArguments() != null) {
            Bundle data = getArguments();
            if (data.containsKey("jsondata")) {
                jsondata = data.getString("jsondata");
                createAccountPersonalEntity = JSON.parseObject(jsondata,
                        Sdk_CreateAccountPersonalEntity.class);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Taken before the password boxes are initialised, because their cipher key comes from
        // this field.
        random = createAccountPersonalEntity.getRandomForEnc();
        /** 交易密码 */
        pgePay = (PassGuardEdit) view.findViewById(getResources()
                .getIdentifier("pge_openaccount_pay", "id",
                        mActivity.getPackageName()));
        /** 确认密码 */
        pgeAffirm = (PassGuardEdit) view.findViewById(getResources()
                .getIdentifier("pge_openaccount_affirm", "id",
                        mActivity.getPackageName()));

        /** 证件类型 */
        idTypeSR = (Spinner) view.findViewById(getResources().getIdentifier(
                "sr_id_type", "id", mActivity.getPackageName()));
        String[] cardTypeName = getResources().getStringArray(
                getResources().getIdentifier("card_type_name", "array",
                        mActivity.getPackageName()));
        cardTypeIds = getResources().getStringArray(
                getResources().getIdentifier("card_type_id", "array",
                        mActivity.getPackageName()));

        // The adapter shows card_type_name, while cardTypeIds holds the matching codes at the same
        // positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                getResources().getIdentifier("cmbc_card_type_spinner_item",
                        "layout", mActivity.getPackageName()), cardTypeName);
        adapter.setDropDownViewResource(getResources().getIdentifier(
                "cmbc_dropdown_style", "layout", mActivity.getPackageName()));

        idTypeSR.setAdapter(adapter);
        idTypeSR.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // arg2 is the selected position; for example position 2 gives the third entry of
                // card_type_id.
                cardTypeId = cardTypeIds[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // A prefilled type picks a fixed spinner row: "1" picks 0, "m" picks 1, "n" picks 2, "p"
        // picks 3. cardTypeId takes the entity's value even when it is not one of those four and
        // no row is picked.
        if (!"".equals(createAccountPersonalEntity.getIdType())
                && createAccountPersonalEntity.getIdType() != null) {
            if ("1".equals(createAccountPersonalEntity.getIdType())) {
                idTypeSR.setSelection(0);
            } else if ("m".equals(createAccountPersonalEntity.getIdType())) {
                idTypeSR.setSelection(1);
            } else if ("n".equals(createAccountPersonalEntity.getIdType())) {
                idTypeSR.setSelection(2);
            } else if ("p".equals(createAccountPersonalEntity.getIdType())) {
                idTypeSR.setSelection(3);
            }
            cardTypeId = createAccountPersonalEntity.getIdType();
        }

        // 证件号码
        etIdCode = (EditText) view.findViewById(getResources().getIdentifier(
                "et_openaccount_id", "id", mActivity.getPackageName()));
        // The id number and the type are locked together only when the entity supplies both; a
        // prefilled number without a type stays editable.
        if (!"".equals(createAccountPersonalEntity.getIdCode())
                && createAccountPersonalEntity.getIdCode() != null) {
            if (!"".equals(createAccountPersonalEntity.getIdType())
                    && createAccountPersonalEntity.getIdType() != null) {
                etIdCode.setEnabled(false);
                idTypeSR.setEnabled(false);
            }
        }
        etRealName = (EditText) view.findViewById(getResources().getIdentifier(
                "et_openaccount_name", "id", mActivity.getPackageName()));
        etMobile = (EditText) view.findViewById(getResources().getIdentifier(
                "et_openaccount_phone", "id", mActivity.getPackageName()));
        btnSubmit = (Button) view.findViewById(getResources().getIdentifier(
                "btn_openaccount_submit", "id", mActivity.getPackageName()));
        btnCreateAccountCheck = (ImageView) view.findViewById(getResources()
                .getIdentifier("btn_create_account_check_iv", "id",
                        mActivity.getPackageName()));// 是否同意协议选中事件
        rlCreateAccountAgreeIv = (RelativeLayout) view.findViewById(getResources()
                .getIdentifier("rl_create_account_check", "id",
                        mActivity.getPackageName()));// 是否同意协议选中事件监听
        rlCreateAccountAgreeTv = (RelativeLayout) view.findViewById(getResources()
                .getIdentifier("rl_create_account_check_tv", "id", mActivity.getPackageName()));// 查看开户协议
        btnSendSmsCheck = (Button) view.findViewById(getResources().getIdentifier("btn_sms_check", "id", mActivity.getPackageName()));
        etSms = (EditText) view.findViewById(getResources().getIdentifier("et_sms_check", "id", mActivity.getPackageName()));

        tvShow1 = (TextView) view.findViewById(getResources().getIdentifier("tv_check", "id", mActivity.getPackageName()));

        rl_yuyin = (RelativeLayout) view.findViewById(getResources().getIdentifier("rl_openaccount_yuyin", "id", mActivity.getPackageName()));
        tv_yuyin = (TextView) view.findViewById(getResources().getIdentifier("tv_account_yuyin", "id", mActivity.getPackageName()));
        pwdAdaptationView = view.findViewById(getResources().getIdentifier("pwdAdaptationView", "id", mActivity.getPackageName()));
        // Both boxes share the same cipher key, so the pay and confirm inputs are encrypted alike.
        InitGuardEdit(pgePay, random);
        InitGuardEdit(pgeAffirm, random);
        // 给输入框赋值
        // 证件号码
        etIdCode.setText(createAccountPersonalEntity.getIdCode());
        // 客户名称
        etRealName.setText(createAccountPersonalEntity.getClientName());
        // 手机号
        etMobile.setText(createAccountPersonalEntity.getMobileStar());
        // Name and mobile lock separately. The mobile box shows getMobileStar, but locking is
        // decided by the unmasked getMobile.
        if (!"".equals(createAccountPersonalEntity.getClientName()) && createAccountPersonalEntity.getClientName() != null) {
            etRealName.setEnabled(false);
        }
        if (!"".equals(createAccountPersonalEntity.getMobile()) && createAccountPersonalEntity.getMobile() != null) {
            etMobile.setEnabled(false);
        }
        // Tool.setColorTextCheck styles the agreement text; its exact effect is decided there.
        Tool.setColorTextCheck(mActivity, tvShow1);
        rlCreateAccountAgreeIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View arg0) {
                // Each tap flips isAgree and swaps the check-box drawable to match, so the icon
                // always mirrors the flag.
                if (!isAgree) {
                    isAgree = true;
                    btnCreateAccountCheck.setImageResource(mActivity.getResources().getIdentifier("cmbc_check_box_selected", "drawable", mActivity.getPackageName()));
                } else {
                    isAgree = false;
                    btnCreateAccountCheck.setImageResource(mActivity.getResources().getIdentifier("cmbc_check_box_unselected", "drawable", mActivity.getPackageName()));
                }

            }
        });

        rlCreateAccountAgreeTv.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // The protocol page URL is the configured base URL, then
                // "netTradePlatform/protocol/", then transCode, "_", secuNo and ".htm". For
                // example, transCode "T1" and secuNo "S2" give base +
                // "netTradePlatform/protocol/T1_S2.htm".
                String URL = new StringBuilder().append(Tool.getPropertiesURL(mActivity,"URL"))
                        .append("netTradePlatform/protocol/")
                        .append(createAccountPersonalEntity.getTransCode())
                        .append("_").append(createAccountPersonalEntity.getSecuNo())
                        .append(".htm").toString();
                Intent intent = new Intent(mActivity, AgreeSdkActivity.class);
                intent.putExtra("agreeurl", URL);
                mActivity.startActivity(intent);
            }
        });

        /** 开户发送验证码 */
        btnSendSmsCheck.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A text containing "*" is taken as the masked number from getMobileStar, so the
                // unmasked entity mobile is sent instead. Any other text must be exactly 11
                // characters; a 7-character entry, for example, gets the "请输入正确手机号" toast and no
                // request.
                String strmobile =  etMobile.getText().toString();//从输入框中取值
                if (strmobile == null) {
                    Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (strmobile.equals("")) {
                    Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (strmobile.contains("*")){
                        strmobile = createAccountPersonalEntity.getMobile();
                    }else {
                        if (strmobile.length() < 11 || strmobile.length() > 11) {
                            Toast.makeText(mActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The last argument, "0", is the issueMode for a text message; the voice
                    // handler passes "1" to the same endpoint.
                    SMSCheckEntity mSMSentity = new SMSCheckEntity(createAccountPersonalEntity.getSecuNo(), createAccountPersonalEntity.getUsrId(), createAccountPersonalEntity.getToken(), createAccountPersonalEntity.getOrderId(), "", "", strmobile, createAccountPersonalEntity.getTransCode(), "0");
                    sendSmsCheckRequest(mSMSentity);
                    // The voice option becomes visible after any SMS attempt that passes the
                    // checks, whatever the response turns out to be.
                    rl_yuyin.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_yuyin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Offline, only a toast is posted; no dialog is shown and no request is made.
                if (!Tool.isConnectedNow(mActivity)) {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = "当前无网络，请您联网！";
                    mHandler.sendMessage(msg);
                } else {
                    String strmobile = etMobile.getText().toString();//从输入框中取值
                    if (strmobile == null) {
                        Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (strmobile.equals("")) {
                        Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same mobile rule as the SMS button: a masked value is swapped for the
                        // entity's mobile, and anything else must be exactly 11 characters.
                        if (strmobile.contains("*")){
                            strmobile = createAccountPersonalEntity.getMobile();
                        }else {
                            if (strmobile.length() < 11 || strmobile.length() > 11) {
                                Toast.makeText(mActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        Tool.showLog("开户发送语音url="+Tool.getPropertiesURL(mActivity.getApplicationContext(),"URL")+"netTradePlatform/trans/sendMsgCodeWithMobile.json");

                        showDialog(mActivity, "发送语音验证码，请稍候！");
                        // Sent to the same sendMsgCodeWithMobile.json endpoint as the SMS request,
                        // differing only in issueMode "1". This path does not send message 6, so
                        // the SMS button and its countdown are left alone.
                        SMSCheckEntity mSMSentity = new SMSCheckEntity(createAccountPersonalEntity.getSecuNo(),
                                createAccountPersonalEntity.getUsrId(), createAccountPersonalEntity.getToken(),
                                createAccountPersonalEntity.getOrderId(), "", "", strmobile,
                                createAccountPersonalEntity.getTransCode(), "1");
                        // 调接口
                        NameValuePair[] parametersBody = {
                                new NameValuePair("secuNo", mSMSentity.getSecuNo()),
                                new NameValuePair("usrId", mSMSentity.getUsrId()),
                                new NameValuePair("token", mSMSentity.getToken()),
                                new NameValuePair("orderId", mSMSentity.getOrderId()),
                                new NameValuePair("bussNo", mSMSentity.getBussNo()),
                                new NameValuePair("mobile", mSMSentity.getMobile()),
                                new NameValuePair("transCode",
                                        mSMSentity.getTransCode()),
                                new NameValuePair("fundAcc",
                                        mSMSentity.getFundAcc()),
                                new NameValuePair("issueMode",
                                        mSMSentity.getIssueMode())};
                        Sdk_HttpTool.doPost(new StringBuilder().append(Tool
                                .getPropertiesURL(
                                        mActivity.getApplicationContext(), "URL"))
                                .append("netTradePlatform/trans/sendMsgCodeWithMobile.json").toString(),
                                parametersBody, new Sdk_ResponseListener() {
                                    @Override
                                    public void onSuccess(String t) {
                                        hideDialog(mActivity);
                                        // A null, empty or literal "null" body goes to the branch
                                        // that resets the SMS button and asks for a retry.
                                        if (t != null && !"null".equals(t) && !"".equals(t)) {
                                            Tool.showLog("time t=" + t);
                                            String speakretCode = "";
                                            String speakretMsg = "";
                                            // If the body is not JSON with both keys, the parse
                                            // fails and both values stay empty, so the non-"0000"
                                            // branch toasts an empty message.
                                            try {
                                                JSONObject jo = new JSONObject(t);
                                                speakretCode = jo.getString("retCode");
                                                speakretMsg = jo.getString("retMsg");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Message msgfail = new Message();
                                            msgfail.what = 12;
                                            // Only a retCode of "0000" counts as success here and
                                            // shows the incoming-call notice; any other code shows
                                            // the server's retMsg.
                                            if ("0000".equals(speakretCode)) {
                                                msgfail.obj = "您的手机将在60秒内收到95568的电话，请接听";
                                            } else {
                                                msgfail.obj = speakretMsg;
                                            }
                                            mHandler.sendMessage(msgfail);
                                        } else {
                                            // This path runs on the HTTP callback, so the view
                                            // updates are posted to the UI thread.
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mActivity, "网络超时，请重试！", Toast.LENGTH_LONG).show();
                                                    btnSendSmsCheck.setText("发送验证码");
                                                    btnSendSmsCheck.setEnabled(true);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFail(String code, String msg) {
                                        // Errors are shown as "code:msg" through message 12.
                                        hideDialog(mActivity);
                                        Message msgfail = new Message();
                                        msgfail.what = 12;
                                        msgfail.obj = new StringBuilder()
                                                .append(code).append(":").append(msg)
                                                .toString();
                                        mHandler.sendMessage(msgfail);
                                    }
                                });

                    }
                }

            }
        });

        // Clickable is cleared at the start of each submit and set again on every early return and
        // in both HTTP callbacks, so one request runs at a time.
        btnSubmit.setClickable(true);
        btnSubmit.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                btnSubmit.setClickable(false);

                // Checks run in a fixed order: agreement, network, required fields, id format,
                // password encryption, then mobile length. The first failure shows its toast and
                // re-enables the button.
                boolean ifagree = checkIsAgree(Tool.protocol_sfxy);//判断是否同意协议
                if (!ifagree) {
                    btnSubmit.setClickable(true);
                    return;
                } else if (!Tool.isConnectedNow(mActivity)) {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = "当前无网络，请您联网！";
                    mHandler.sendMessage(msg);
                    btnSubmit.setClickable(true);
                    return;
                } else {

                    // 验证码
                    strSms = etSms.getText().toString();
                    boolean flag = notNullChekCreateAccountPersonal();// flag:
                    // 是否为空状态
                    if (!flag) {
                        btnSubmit.setClickable(true);
                        return;
                    }
                    // The format check runs only for an editable id box, meaning the number was
                    // not prefilled. The check is chosen by the spinner's cardTypeId, the type
                    // that is submitted. Any other type skips format checking.
                    if (etIdCode.isEnabled()) {
                        String tempCodeNum = etIdCode.getText().toString().trim();
                        if ("1".equals(cardTypeId)) {
                            // 判断所输入的关键字是不是身份证/校验身份证
                            if (!(RegexUtils.checkIdCard(tempCodeNum))) {
                                Toast.makeText(getActivity(), "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                                btnSubmit.setClickable(true);
                                return;
                            }
                        } else if ("m".equals(cardTypeId) || ("n".equals(cardTypeId))) {
                            // 判断所输入的关键字是不是港澳通行证/校验港澳通行证号码
                            if (!(RegexUtils.checkGangAoCard(tempCodeNum))) {
                                Toast.makeText(getActivity(), "请输入正确的港澳通行证号码", Toast.LENGTH_SHORT).show();
                                btnSubmit.setClickable(true);
                                return;
                            }
                        } else if ("p".equals(cardTypeId)) {
                            // 判断所输入的关键字是不是台湾通行证/校验台湾通行证号码
                            if (!(RegexUtils.checkTaiWanCard(tempCodeNum))) {
                                Toast.makeText(getActivity(), "请输入正确的台湾通行证号码", Toast.LENGTH_SHORT).show();
                                btnSubmit.setClickable(true);
                                return;
                            }
                        }
                    }
                    // 对密码输入框进行加密
                    boolean cipher = Tool.encryptDouble(mActivity, pgePay,
                            pgeAffirm);
                    if (!cipher) {
                        btnSubmit.setClickable(true);
                        return;
                    }
                    payStr = pgePay.getOutput1();
                    String mobile;
                    // Same masked-number rule as the code buttons. Here the length check runs
                    // after the swap, so the entity's mobile must also be 11 characters.
                    if (etMobile.getText().toString().contains("*")) {
                        mobile = createAccountPersonalEntity.getMobile();
                    } else {
                        mobile = etMobile.getText().toString();
                    }

                    if (mobile.length() != 11) {
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = "输入手机号有误,请重新输入";
                        mHandler.sendMessage(msg);
                        btnSubmit.setClickable(true);
                        return;
                    }

                    // isback is set only after every local check has passed, so setResultAnswer
                    // reports result 3 unless a request was actually sent.
                    showDialog(mActivity, "开户中，请稍候！");

                    isback = true;
                    String realName = etRealName.getText().toString();
                    String idCode = etIdCode.getText().toString();
                    // The id type sent is cardTypeId, the same value the format check used, not
                    // the entity's original idType.
                    Sdk_CreateAccountPersonalSureEntity createAccountPersonalSureEntity = new Sdk_CreateAccountPersonalSureEntity(
                            createAccountPersonalEntity.getSecuNo(), createAccountPersonalEntity.getUsrId(), createAccountPersonalEntity.getToken(), createAccountPersonalEntity.getOrderId(),
                            createAccountPersonalEntity.getBussNo(), realName, cardTypeId, idCode, "",
                            mobile.trim(), payStr, strSms, createAccountPersonalEntity.getRandomForEnc(),
                            createAccountPersonalEntity.getTransCode());

                    // bussNo is sent empty, while clientType "1" and channel "1401" are fixed
                    // values; the other fields come from the confirmation entity.
                    NameValuePair[] CreateAccountPersonalParametersBody = {
                            new NameValuePair("secuNo", createAccountPersonalSureEntity.getSecuNo()),
                            new NameValuePair("usrId", createAccountPersonalSureEntity.getUsrId()),
                            new NameValuePair("token", createAccountPersonalSureEntity.getToken()),
                            new NameValuePair("orderId", createAccountPersonalSureEntity.getOrderId()),
                            new NameValuePair("bussNo", ""),
                            new NameValuePair("clientType", "1"),
                            new NameValuePair("clientName", createAccountPersonalSureEntity.getClientName()),
                            new NameValuePair("idType", createAccountPersonalSureEntity.getIdType()),
                            new NameValuePair("idCode", createAccountPersonalSureEntity.getIdCode()),
                            new NameValuePair("mobile", createAccountPersonalSureEntity.getMobile()),
                            new NameValuePair("channel", "1401"),
                            new NameValuePair("transCode", createAccountPersonalSureEntity.getTransCode()),
                            new NameValuePair("tradePwd", createAccountPersonalSureEntity.getTradePwd()),
                            new NameValuePair("messageCode", createAccountPersonalSureEntity.getMessageCode()),
                            new NameValuePair("randomForEnc", createAccountPersonalSureEntity.getRandomForEnc())
                    };
                    String createAccountPersonaldurl = new StringBuilder().append(Tool.getPropertiesURL(mActivity, "URL")).append("netTradePlatform/trans/doCreateAccountByCust.json").toString();
                    Tool.showLog("durl=" + createAccountPersonaldurl);
                    Sdk_HttpTool.doPost(createAccountPersonaldurl, CreateAccountPersonalParametersBody,
                            new Sdk_ResponseListener() {
                                @Override
                                public void onSuccess(String t) {
                                    // Clickable is restored before the result is handled, so the
                                    // user can submit again after a failure that keeps the page
                                    // open.
                                    btnSubmit.setClickable(true);
                                    hideDialog(mActivity);
                                    // A body that parses to null is reported as a network timeout,
                                    // and the page stays open.
                                    accountPersonalSuccessEntity = JSON.parseObject(t, Sdk_CreateAccountPersonalSuccessEntity.class);
                                    if (accountPersonalSuccessEntity == null) {
                                        Message msg = new Message();
                                        msg.what = 12;
                                        msg.obj = "网络超时，请重试！";
                                        mHandler.sendMessage(msg);
                                        return;
                                    }
                                    Tool.showLog("OpenAccountCompanySuccessJson=" + t.toString());
                                    // Only type "S" means success (message 114). Otherwise the
                                    // body is parsed again as a failure entity: retCode PERR or
                                    // MERR toasts retMsg and keeps the form, and any other code
                                    // hands the raw JSON to the failure screen through message
                                    // 115.
                                    if (!"S".equals(accountPersonalSuccessEntity.getType())) {
                                        Sdk_FailureEntity CreateAccountPersonalFailEntity = JSON.parseObject(t, Sdk_FailureEntity.class);
                                        if (ConstantValue.PERR.equals(CreateAccountPersonalFailEntity.getRetCode())
                                                || ConstantValue.MERR.equals(CreateAccountPersonalFailEntity.getRetCode())) {
                                            isSuccess = false;
                                            Message msg = new Message();
                                            msg.what = 12;
                                            msg.obj = CreateAccountPersonalFailEntity.getRetMsg();
                                            mHandler.sendMessage(msg);
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 115;
                                            msg.obj = t;
                                            mHandler.sendMessage(msg);
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(114);
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    btnSubmit.setClickable(true);
                                    hideDialog(mActivity);
                                    Message msgfail = new Message();
                                    msgfail.what = 12;
                                    msgfail.obj = new StringBuilder()
                                            .append(code).append(":").append(msg)
                                            .toString();
                                    mHandler.sendMessage(msgfail);
                                }
                            });
                }
            }

            /**
             * 客户基本信息做非空判断
             *
             * @return
             */
            private boolean notNullChekCreateAccountPersonal() {

                // The fields are checked in order: name, id type, id code, mobile, SMS code. Only
                // the first missing one is reported. The code must be at least 6 characters, so
                // "12345" gets "验证码输入错误".
                boolean strsms = false;
                if ((etRealName.getText() == null)
                        || ("".equals(etRealName.getText().toString()))) {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = "您还没有输入真实姓名！";
                    mHandler.sendMessage(msg);
                } else {
                    // cardTypeId starts as "1" and the spinner only assigns array entries, so this
                    // is empty only if card_type_id holds an empty code or the entity supplied an
                    // empty type.
                    if ("".equals(cardTypeId)) {
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = "请选择证件类型！";
                        mHandler.sendMessage(msg);
                    } else {
                        if ((etIdCode.getText() == null)
                                || ("".equals(etIdCode.getText().toString()))) {
                            Message msg = new Message();
                            msg.what = 12;
                            msg.obj = "您还没有输入证件号码！";
                            mHandler.sendMessage(msg);
                        } else {
                            if ((etMobile.getText() == null)
                                    || ("".equals(etMobile.getText().toString()))) {
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = "您还没有输入手机号码！";
                                mHandler.sendMessage(msg);
                            } else {
                                if ((etSms.getText() == null)
                                        || ("".equals(strSms))) {
                                    Message msg = new Message();
                                    msg.what = 12;
                                    msg.obj = "您还没有输入短信验证码！";
                                    mHandler.sendMessage(msg);
                                } else if (strSms.length() < 6) {
                                    Message msg = new Message();
                                    msg.what = 12;
                                    msg.obj = "验证码输入错误";
                                    mHandler.sendMessage(msg);
                                } else {
                                    strsms = true;
                                }
                            }
                        }
                    }
                }
                return strsms;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @param fundName
     * @return
     * @desc 是否同意
     */
    protected boolean checkIsAgree(String fundName) {
        // Returns isAgree unchanged. When it is false, message 12 names the document passed as
        // fundName, wrapped as 《fundName》.
        boolean ifAgree = true;
        if (!isAgree) {
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = new StringBuilder().append("您尚未浏览并同意《")
                    .append(fundName).append("》").toString();
            mHandler.sendMessage(msgfail);
            ifAgree = false;
        }
        return ifAgree;
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the fragment. Messages posted from HTTP callbacks and the countdown thread are handled
     * there. Codes: 12 toast, 114 success, 115 failure screen, 6 sending, 7 sent, 8 send error, 10
     * tick, 9 reset.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 提示信息
                case 12:
                    // msg.obj must be non-null because toString is called on it; every sender of
                    // code 12 here sets it.
                    Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 114:// 开户成功，返回结果
                    // Stopping the countdown and marking success come before setResultAnswer,
                    // which reads isSuccess to choose result code 1.
                    contentShowing = false;
                    isSuccess = true;

                    setResultAnswer(accountPersonalSuccessEntity.getContext());
                    mActivity.finish();
                    break;
                // 交易失败跳转
                case 115:
                    // The countdown is stopped, the title is changed to "交易失败", and this
                    // fragment's container is replaced by a FailFragment given the server JSON and
                    // a fixed transaction name.
                    contentShowing = false;
                    TextView mTitleText = (TextView) mActivity
                            .findViewById(getResources().getIdentifier("cmbc_titletTxtView", "id", mActivity.getPackageName()));
                    mTitleText.setText("交易失败");

                    Bundle FaildataBill = new Bundle();
                    FaildataBill.putString("jsondata", (String) msg.obj);
                    FaildataBill.putString("transName", "个人开户失败！");
                    FailFragment FaildialogFragment = new FailFragment();
                    FaildialogFragment.setArguments(FaildataBill);

                    FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                    // The container id is looked up by name in the host Activity's package, so
                    // that Activity's layout must define it.
                    ft.replace(getResources().getIdentifier("main_layout_375930324", "id", mActivity.getPackageName()), FaildialogFragment);
                    ft.commit();
                    break;
                case 6:
                    // The button stays disabled until message 7 starts the countdown or message 8
                    // or 9 re-enables it.
                    btnSendSmsCheck.setEnabled(false);
                    btnSendSmsCheck.setText("正在获取验证");
                    break;
                case 8:
                    Toast.makeText(mActivity, "获取短信验证码出错，请您再试一次！", Toast.LENGTH_LONG).show();
                    btnSendSmsCheck.setText("发送验证码");
                    btnSendSmsCheck.setEnabled(true);
                    break;
                // After "发送成功" the button shows "60秒" and the countdown thread starts. The button
                // stays disabled from message 6 until message 9 arrives after the countdown.
                case 7:
                    Toast.makeText(mActivity, "发送成功", Toast.LENGTH_LONG).show();
                    btnSendSmsCheck.setText("60秒");
                    timeOneMinute();
                    break;
                case 10:
                    // Pre-decrement: the first tick after 60 shows "59秒" and the sixtieth shows
                    // "0秒", then message 9 resets the text.
                    btnSendSmsCheck.setText(String.valueOf(--time) + "秒");
                    break;
                case 9:
                    // Resetting time here lets the next countdown start again from 60.
                    time = 60;
                    btnSendSmsCheck.setText("发送验证码");
                    btnSendSmsCheck.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs off the UI thread and only posts to mHandler. Each of the 60 passes sleeps one second
     * and sends tick 10 while contentShowing is true; once it is false the remaining passes do
     * nothing. Message 9 always follows the loop, unless the thread is interrupted.
     */
    private void timeOneMinute() {
        Thread time = new Thread() {
            @Override
            public void run() {
                try {
                    // 短信验证码倒计时
                    for (int i = 0; i < 60; i++) {
                        if (contentShowing) {
                            sleep(1000L);
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(10);
                            }
                        }
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(9);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        time.start();
    }

    /**
     * Offline, the method hides any dialog and toasts. Otherwise it disables the button (message
     * 6), shows the loading dialog and posts the entity's fields. Success ("0000") starts the
     * countdown with message 7. Any other code gives message 8. An empty body or a failure resets
     * the button through message 9.
     */
    public void sendSmsCheckRequest(SMSCheckEntity smsCheckEntity) {
        if (!Tool.isConnectedNow(mActivity)) {
            hideDialog(mActivity);
            Message msgfail = new Message();
            msgfail.what = 12;
            msgfail.obj = "当前无网络，请您联网！";
            mHandler.sendMessage(msgfail);
        } else {

            Tool.showLog("绑卡发送验证码url="
                    + Tool.getPropertiesURL(
                    mActivity.getApplicationContext(), "URL")
                    + "netTradePlatform/trans/sendMsgCodeWithMobile.json");
            mHandler.sendEmptyMessage(6);
            showDialog(mActivity, "发送验证码，请稍候！");
            // 调接口
            NameValuePair[] parametersBody = {
                    new NameValuePair("secuNo", smsCheckEntity
                            .getSecuNo()),
                    new NameValuePair("usrId", smsCheckEntity.getUsrId()),
                    new NameValuePair("token", smsCheckEntity.getToken()),
                    new NameValuePair("orderId", smsCheckEntity
                            .getOrderId()),
                    new NameValuePair("bussNo", smsCheckEntity
                            .getBussNo()),
                    new NameValuePair("mobile", smsCheckEntity
                            .getMobile()),
                    new NameValuePair("transCode", smsCheckEntity
                            .getTransCode()),
                    new NameValuePair("fundAcc", smsCheckEntity
                            .getFundAcc()),
                    new NameValuePair("issueMode", smsCheckEntity
                            .getIssueMode())};
            Sdk_HttpTool.doPost(new StringBuilder().append(
                    Tool.getPropertiesURL(
                            mActivity.getApplicationContext(), "URL")).append(
                    "netTradePlatform/trans/sendMsgCodeWithMobile.json")
                    .toString(), parametersBody, new Sdk_ResponseListener() {

                @Override
                public void onSuccess(String t) {
                    hideDialog(mActivity);
                    if (t != null && !"null".equals(t) && !"".equals(t)) {
                        // If parsing fails, smsretCode stays empty and the result is treated as a
                        // send error (message 8). retMsg is read only so that a missing key also
                        // takes that path.
                        String smsretCode = "";
                        try {
                            JSONObject jo = new JSONObject(t);
                            smsretCode = jo.getString("retCode");
                            jo.getString("retMsg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("0000".equals(smsretCode)) {
                            mHandler.sendEmptyMessage(7);
                        } else {
                            mHandler.sendEmptyMessage(8);
                        }
                    } else {
                        Message msgfail = new Message();
                        msgfail.what = 12;
                        msgfail.obj = "当前无网络，请您联网！";
                        mHandler.sendMessage(msgfail);
                        // Message 9 re-enables the button that message 6 disabled, so the user can
                        // ask for the code again.
                        mHandler.sendEmptyMessage(9);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    hideDialog(mActivity);
                    Message msgfail = new Message();
                    msgfail.what = 12;
                    msgfail.obj = new StringBuilder().append(code).append(":").append(msg).toString();
                    mHandler.sendMessage(msgfail);
                    mHandler.sendEmptyMessage(9);
                }
            });
        }
    }

    /**
     * @param a
     * @desc 显示加载框
     */
    void showDialog(final Activity a, final String msg) {
        // Runs on the UI thread, so it can be called from any thread. Any dialog already held is
        // dismissed first, which keeps at most one tracked in dialogLoading.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
                dialogLoading = new DialogLoading(a, msg);
                dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
                // The back key cannot cancel the dialog; it goes away through hideDialog, the next
                // showDialog, or a touch outside it.
                dialogLoading.setCancelable(false);
                dialogLoading.setCanceledOnTouchOutside(true);
                dialogLoading.show();
            }
        });
    }

    /**
     * @desc 隐藏加载框
     */
    void hideDialog(Activity a) {
        try {
            // Blocks the calling thread for one second before posting the dismiss, so the dialog
            // stays up at least that long after a response.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                    dialogLoading = null;
                }
            }
        });
    }

    /**
     * 初始化密码输入框
     */
    public void InitGuardEdit(PassGuardEdit guardEdit, String random) {
        // The keyboard accepts one letter or digit per key press and shows no symbol keys.
        guardEdit.setButtonPress(true);
        guardEdit.setInputRegex("[0-9a-zA-Z]"); // 添加输入限制
        // A full entry must hold at least one digit and one letter: "abc123" and "1a" match, while
        // "123456" and "abcdef" do not.
        String regex = "(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}";
        guardEdit.setMatchRegex(regex);
        guardEdit.setSymbolKeyboardDisplay(false);
        // The keys, cipher key and keyboard actions are all set before initPassGuardKeyBoard.
        SetGuardEditOther(guardEdit);
        guardEdit.initPassGuardKeyBoard();
    }

    /**
     * Called when the secure keyboard opens, and hideAction when it closes. They reveal or hide
     * the overlay view; pwdAdaptationView is assigned in onViewCreated before any keyboard can
     * open.
     */
    final doAction showAction = new doAction() {

        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.VISIBLE);//密码键盘显示,遮罩层显示
        }
    };

    final doAction hideAction = new doAction() {

        @Override
        public void doActionFunction() {
            pwdAdaptationView.setVisibility(View.GONE);//密码键盘隐藏,遮罩层隐藏
        }
    };

    private void SetGuardEditOther(PassGuardEdit guardEdit) {
        // The public key and its signature come from the same properties source as the base URL.
        guardEdit.setPublicKey(0, Tool.getPropertiesURL(mActivity,
                "RSA_PUBLIC_KEY"), Tool.getPropertiesURL(mActivity,
                "RSA_PUBLIC_KEY_SIG"));
        guardEdit.setEncrypt(true);
        // Uses the random field, which onViewCreated sets from the entity before any box is
        // initialised.
        guardEdit.setCipherKey(random);
        guardEdit.setIsBlankSpace(false);
        guardEdit.setKeyBoardShowAction(showAction);
        guardEdit.setKeyBoardHideAction(hideAction);
    }

    /**
     * @desc 回调返回值
     */
    public void setResultAnswer(String substring) {
        // Result codes: 1 when a request was sent and succeeded, 2 when one was sent without
        // success, 3 when none was sent. Its one caller here, message 114, runs after submit set
        // isback and the handler set isSuccess, so that path gives 1 with the server's context
        // string as the "context" extra.
        Intent intent = new Intent();
        intent.putExtra("context", substring);
        if (contentShowing) {
            contentShowing = false;
        }

        if (isback) {
            if (isSuccess) {
                mActivity.setResult(1, intent);
            } else {
                mActivity.setResult(2, intent);
            }
        } else {
            mActivity.setResult(3, intent);
        }


    }

    @Override
    public void onDestroyView() {
        // Both password boxes are released and cleared with the view; the null checks let this run
        // even if onViewCreated did not reach them.
        if (pgePay != null) {
            pgePay.destory();
            pgePay = null;
        }
        if (pgeAffirm != null) {
            pgeAffirm.destory();
            pgeAffirm = null;
        }
        super.onDestroyView();
    }
}
