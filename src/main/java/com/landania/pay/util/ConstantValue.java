/*
 * Central table of static constants for the SDK: integer codes, relative request paths for the
 * trade platform, form field keys, user-facing prompt texts, a password pattern and two mutable
 * switches (isRunning, ISDEBUG). The integers fall into separate numbering groups: small hex codes
 * from 0x00 to 0x15, decimal codes from 101 to 122, and larger hex codes such as 0x111 and 0x44d.
 * Values repeat across groups, so a number only has meaning together with the group its receiver
 * expects. Most request paths come in pairs: a first call, and a "do..." call that confirms it.
 */
package com.landania.pay.util;

public class ConstantValue {
	/**
	 * Action codes run from 0x00 to 0x09; their success counterparts further down start at 0x0B.
	 */
	public static final int TO_CREATE_ACCOUNT_PERSONAL = 0x00;
	public static final int TO_CREATE_ACCOUNT_COMPANY = 0x01;
	public static final int TO_CARD_BIND = 0x02;
	public static final int TO_CARD_UNBIND = 0x03;
	public static final int TO_RECHARGE = 0x04;
	public static final int TO_INVESTMENT = 0x05;
	public static final int TO_TRANSFEREE = 0x06;
	public static final int TO_TRANSCATION_CANCEL = 0x07;
	public static final int TO_WITH_DRAW_CASH = 0x08;
	public static final int TO_CARD_BIND_COMPANY = 0x09;
	/**
	 * 0x0E and 0x0F are also TO_CARD_UNBIND_SUCCESS and TO_RECHARGE_SUCCESS, so one switch cannot
	 * list a branch-selection code and that success code together, because Java rejects duplicate
	 * case constants.
	 */
	public static final int TO_SELECT_OPENBTANCH = 0x0E;
	public static final int TO_SELECT_OPENBTANCH_SUCCESS = 0x0F;
	/**
	 * 0x06, 0x07 and 0x08 repeat TO_TRANSFEREE, TO_TRANSCATION_CANCEL and TO_WITH_DRAW_CASH, so
	 * these SMS timer codes and those action codes can only be told apart by which handler
	 * receives them.
	 */
	public static final int TO_SMS_START_FRONT = 0x06;
	public static final int TO_SMS_START = 0x07;
	public static final int TO_SMS_TIMEOUT = 0x08;
	/**
	 * 0x0B equals TO_CREATE_ACCOUNT_PERSONAL_SUCCESS, and 0x12 below equals
	 * TO_TRANSCATION_SUCCESS.
	 */
	public static final int TO_SMS_SPEAK_REQUEST = 0x0B;
	public static final int TO_SMS_TIMEOUT_FIRST = 0x12;
	/**
	 * For actions 0x00 through 0x08, each success code is the action code plus 0x0B; for example,
	 * TO_RECHARGE 0x04 + 0x0B = 0x0F, and TO_WITH_DRAW_CASH 0x08 + 0x0B = 0x13.
	 */
	public static final int TO_CREATE_ACCOUNT_PERSONAL_SUCCESS = 0x0B;
	public static final int TO_CREATE_ACCOUNT_COMPANY_SUCCESS = 0x0C;
	public static final int TO_CARD_BIND_SUCCESS = 0x0D;
	public static final int TO_CARD_UNBIND_SUCCESS = 0x0E;
	public static final int TO_RECHARGE_SUCCESS = 0x0F;
	public static final int TO_INVESTMENT_SUCCESS = 0x10;
	public static final int TO_TRANSFEREE_SUCCESS = 0x11;
	public static final int TO_WITH_DRAW_CASH_SUCCESS = 0x13;
	public static final int TO_TRANSCATION_SUCCESS = 0x12;
	/**
	 * 0x0C is shared with TO_CREATE_ACCOUNT_COMPANY_SUCCESS just above.
	 */
	public static final int TO_NET_TIMEOUT = 0x0C;
	/**
	 * 0x09 + 0x0B would give 0x14, which is TO_FAILURE, so this code is 0x15 and breaks the +0x0B
	 * pattern.
	 */
	public static final int TO_CARD_BIND_COMPANY_SUCCESS = 0x15;
	public static final int TO_FAILURE = 0x14;

	/**
	 * 0x0D is also TO_CARD_BIND_SUCCESS.
	 */
	public static final int TO_UPPAY_MODE = 0x0D;
	/**
	 * 获取卡信息成功
	 */
	public static final int TO_GET_CARD_INFO_SUCCESS = 0xC9;// 201
	/**
	 * 获取卡信息成功并提交
	 */
	public static final int TO_GET_CARD_INFO_SUCCESS_FOR_SUBMIT = 0xCA;// 202
	/**
	 * 获取卡信息失败
	 */
	public static final int TO_GET_CARD_INFO_FAIL = 0xCB;// 203

	public static final String ERROR_SMS_CHECK = "获取短信验证码出错，请您再试一次！";

	/**
	 * TIME_RESET shares 0x09 with TO_CARD_BIND_COMPANY; 0x0A on the next line is used by no other
	 * constant here.
	 */
	public static final int TIME_RESET = 0x09;
	public static final int TIME_NUMBER_CHANGE = 0x0A;
	/**
	 * REQUESTCODE is 4, the same number as TO_RECHARGE.
	 */
	public static final int REQUESTCODE = 0x04;
	public static final int VIEWPAGE_CHANGE_DUR_TIME = 5;

	// 返回码：成功、失败、取消
	public static final int BACKCODESUCCESS = 1;
	public static final int BACKCODEFAIL = 2;
	public static final int BACKCODECANCEL = 3;

	/**
	 * Separate from the tag in BuildVersionValue; nothing in these classes derives one from the
	 * other, and the two strings have different formats.
	 */
	public static final String SDK_VERSION = "2017.03.17.1";// 本SDK版本号
	/**
	 * 获取短信验证码背机线程停止标记（true为不关闭，false为关闭线程）
	 */
	public static boolean isRunning = true;

	/**
	 * 开通网上理财
	 */
	public static final int OPENACCOUNT = 101;
	/**
	 * 开通对公网上理财
	 */
	public static final int OPENCOMPANYACCOUNT = 102;
	/**
	 * 绑定银行卡
	 */
	public static final int BINDCARD = 103;
	/**
	 * 绑定银行卡 对公
	 */
	public static final int BINDCARDCOMPANY = 104;
	/**
	 * 开户没有绑卡
	 */
	public static final int NOTBINDCARD = 105;
	/**
	 * 充值
	 */
	public static final int RECHARGE = 106;
	/***
	 * 企业客户资料更新
	 */
	public static final int CLIENTINFOUPDATE = 107;
	/**
	 * Codes 101 to 116 run without gaps once TRANSACTIONUNDO (109), declared further down, is
	 * counted in.
	 */
	public static final int ASSGINS = 108;
	/**
	 * 提现
	 */
	public static final int DRAWCASH = 110;
	/**
	 * Decimal 111, while TO_AUCTION_PROTOCOL below is hexadecimal 0x111 = 273, so the two differ
	 * even though their digits match; likewise 0x112 = 274.
	 */
	public static final int AUCTIONPROTOCOL = 111;
	/**
	 * 转账协议
	 */
	public static final int TO_AUCTION_PROTOCOL = 0x111;
	/**
	 * 竞价转账成功
	 */
	public static final int TO_AUCTION_PROTOCOL_SUCCESS = 0x112;
	/**
	 * 重置交易密码
	 */
	public static final int CREATEPASSWORDPRI = 112;
	/**
	 * 单次交易申请(之前的竞价转账)
	 */
	public static final int TRANSAPPLY = 113;
	/**
	 * 单次交易申请成功
	 */
	public static final int TRANSSUCCESS = 114;
	/**
	 * 单次交易申请失败
	 */
	public static final int TRANSFAIL = 115;
	/**
	 * 转账
	 */
	public static final int TRANSFERBYCLIENT = 116;
	public static final int TRANSACTIONUNDO = 109;
	/**
	 * 116 is also TRANSFERBYCLIENT, so this result code and that page code are the same number.
	 */
	public static final int TO_UPPAY_GET_REQUESTPHONE_SUCCESS = 116;
	public static final int TO_UPPAY_GET_REQUESTPHONE_FAIL = 117;
	/*
	 * 经办账号签到
	 */
	public static final int CHECK_IN_FOR_PRI = 0x76;// 118
	public static final int CHECK_IN_FOR_PUB = 0x77;// 119
	/**
	 * 重置交易密码
	 */
	public static final int CREATEPASSWORDPUB = 122;
	/**
	 * These run one after another from 0x44d (1101) to 0x454 (1108), clear of every other integer
	 * constant here.
	 */
	public static final int GET_OPENBRANCH_INIT = 0x44d;
	public static final int GET_OPENBRANCH_REFRESH = 0x44e;

	public static final int GET_OPENBRANCH_LOAD = 0x44f;
	public static final int GET_OPENBRANCH_LOAD_COMPLETE = 0x450;
	public static final int GET_OPENBRANCH_REFRESH_COMPLETE = 0x451;
	public static final int TO_SHOW_SELECT_OPENBRANCH = 0x452;
	public static final int TO_UNSHOW_SELECT_OPENBRANCH = 0x453;
	public static final int GET_OPENBRANCH_DIALOG_RUNNING = 0x454;
	/**
	 * 找回交易密码第一部分
	 */
	public static final int FIND_PWD_FUNINFO_INIT = 0x46A;

	/**
	 * Hexadecimal like the auction codes: 0x115 = 277 and 0x116 = 278, not the decimal 115 and 116
	 * used by TRANSFAIL and TRANSFERBYCLIENT.
	 */
	public static final int TO_TRANS_APPLY = 0x115;
	public static final int TO_TRANS_APPLY_SUCCESS = 0x116;
	/**
	 * 0x113 = 275 and 0x114 = 276, unrelated to decimal 113 (TRANSAPPLY) and 114 (TRANSSUCCESS).
	 */
	public static final int TO_CREATE_PASSWROD = 0x113;
	public static final int TO_CREATE_PASSWORD_SUCCESS = 0x114;

	/**
	 * A relative path with no scheme or host, like the other request paths in this class.
	 */
	public static final String Request_Phone = "netTradePlatform/trans/messageResendByCust.json";
	/**
	 * 短信请求URL
	 */
	public static final String SMS_CHECK_URL = "netTradePlatform/trans/sendMsgCode.json";
	/**
	 * 开户、绑卡等短信请求URL
	 */
	public static final String SMS_CHECK_ABOUT_CREATE_ACCOUNT_BIND_CARD = "netTradePlatform/trans/sendMsgCodeWithMobile.json";
	/**
	 * 个人账户开户
	 */
	public static final String CREATE_ACCOUNT_PERSONAL_URL = "netTradePlatform/trans/createAccountByCust.json";
	/**
	 * Confirmation call for CREATE_ACCOUNT_PERSONAL_URL; the company constants that follow hold
	 * these same two paths, so personal and company account opening use identical endpoints.
	 */
	public static final String CREATE_ACCOUNT_PERSONAL_SUCCESS_URL = "netTradePlatform/trans/doCreateAccountByCust.json";
	/**
	 * 对公账户开户
	 */
	public static final String CREATE_ACCOUNT_COMPANY_RUL = "netTradePlatform/trans/createAccountByCust.json";
	// 对公开户确认成功URL
	public static final String CREATE_ACCOUNT_COMPANY_SUCCESS_URL = "netTradePlatform/trans/doCreateAccountByCust.json";
	/***
	 * 卡绑定
	 */
	public static final String BIND_CARD_URL = "netTradePlatform/trans/cardBindForPrivateClient.json";
	/**
	 * 卡绑定确认URL
	 */
	public static final String BIND_CARD_SUCCESS = "netTradePlatform/trans/doCardBindForPrivateClient.json";

	/**
	 * 卡解绑
	 */
	public static final String CARD_UNBIND_URL = "netTradePlatform/trans/unbindCardOnLine.json";
	/**
	 * 卡解绑确认URL
	 */
	public static final String CARD_UNBIND_SUCCESS_URL = "netTradePlatform/trans/doUnbindCardOnLine.json";
	/**
	 * 对公绑定
	 */
	public static final String CARD_BIND_COMPANY_URL = "netTradePlatform/trans/cardBindForCorpClient.json";
	/**
	 * 对公绑定确认URL
	 */

	public static final String CARD_BIND_COMPANY_SUCCESS = "netTradePlatform/trans/doCardBindForCorpClient.json";

	/**
	 * 企业资料更新确认API
	 */
	public static final String DO_CLOENT_INFO_UPDATE_URL = "netTradePlatform/trans/doUpdateClientInfoByCust.json";

	/**
	 * 企业资料更新API
	 */
	public static final String CLOENT_INFO_UPDATE_URL = "netTradePlatform/trans/clientInfoUpdate.json";

	/**
	 * 充值API
	 */
	public static final String RECHARGE_URL = "netTradePlatform/trans/rechargeOnLine.json";

	/**
	 * 充值确认URL
	 */

	public static final String RECHARGE_SUCCESS_RUL = "netTradePlatform/trans/doRechargeOnLine.json";

	/**
	 * 提现API
	 */
	public static final String WITH_DRAW_CASH_URL = "netTradePlatform/trans/withdrawCashApplyByCust.json";
	/**
	 * 提现确认API
	 */

	public static final String WITH_DRAW_CASH_SUCCESS = "netTradePlatform/trans/doWithdrawCashApplyByCust.json";

	/**
	 * 卡绑定 充值 重新获取 URL
	 */
	public static final String BIND_CARD_CHONGZHI = "netTradePlatform/trans/doCardBindForPrivateClientBindMode1.json";
	/**
	 * 卡绑定获取开户网点URL
	 */
	public static final String BIND_CARD_GET_BANKBRANCH = "netTradePlatform/trans/fetchOrganForWeb.json";
	/**
	 * 协议 URL
	 */
	public static final String Agree = "netTradePlatform/protocol/";

	/*
	 * 找回密码API
	 */
	public static final String FIND_PWD_FUNINFO_URL = "netTradePlatform/trans/findPwdStepOne.json";
	/*
	 * 找回密码API
	 */
	public static final String FIND_PWD_SMS_URL = "netTradePlatform/trans/findPwdStepTwo.json";
	/*
	 * 找回密码API
	 */
	public static final String FIND_PWD_URL = "netTradePlatform/trans/findPwdStepThree.json";
	/*
	 * 转账API
	 */
	public static final String TRANS_APPLY_URL = "netTradePlatform/trans/transApplyByCust.json";
	/**
	 * Confirmation call paired with TRANS_APPLY_URL.
	 */
	public static final String TRANS_APPLY_SUCCESS_URL = "netTradePlatform/trans/doTransApplyByCust.json";
	// 查询银行信息
	public static final String TRANS_QUERYBANKINFOACTION_URL = "netTradePlatform/trans/queryBankInfoAction.json";
	/**
	 * Confirmation call paired with TRANSFER_BY_CLIENT_URL, declared further down.
	 */
	public static final String DO_TRANSFER_BY_CLIENT_SUCCESS = "netTradePlatform/trans/doTransferByClient.json";
	/**
	 * CREATE_PASSWORD is the first call, and CREATE_PASSWROD_SUCCESS on the next line is its "do"
	 * confirmation.
	 */
	public static final String CREATE_PASSWORD = "netTradePlatform/trans/createPassword.json";
	public static final String CREATE_PASSWROD_SUCCESS = "netTradePlatform/trans/doCreatePassword.json";
	/**
	 * Confirmation call for CHECK_IN_URL, declared just below.
	 */
	public static final String DO_CHECK_IN_URL = "netTradePlatform/trans/doCheckInByMobileCust.json";
	// 经办账号签到URL
	public static final String CHECK_IN_URL = "netTradePlatform/trans/checkInByCust.json";
	// 银行名称
	public static final String BANKNAME = "bankName";
	// 绑定模式
	public static final String BINDMODE = "bindMode";
	/**
	 * Like BANKNAME and BINDMODE, this value is a key name, not a path.
	 */
	public static final String CITY = "city";
	// 证件类型
	public static final String IDTYPE = "idType";
	public static final String PROVINCE = "province";
	// 单次竞价转账接口
	public static final String TRANSFER_BY_CLIENT_URL = "netTradePlatform/trans/transferByClient.json";
	/**
	 * A Boolean wrapper rather than a boolean, and not final, so setLogIsShow can replace it at
	 * run time, null included.
	 */
	public static Boolean ISDEBUG = true;
	/**
	 * Not final, and each value is the same text as its name.
	 */
	public static String PERR = "PERR";
	public static String MERR = "MERR";
	// 设置交易密码的正则表达式
	public static final String PWDCOMPLEXITY = "(([0-9]+[a-zA-Z])|([a-zA-Z]+[0-9]))[0-9a-zA-Z]{0,}";
	public static final String TIME_OUT = "网络超时";
	/*******************************
	 * SDK提示信息
	 ****************************************/
	public static final String NOT_NULL_SMS = "您还没有输入短信验证码！";
	/**
	 * PWDCOMPLEXITY, matched against a whole string, accepts any run of ASCII letters and digits
	 * that holds at least one of each, such as "abc123" or "a1"; "123456" fails for lack of a
	 * letter, and the six-character minimum in this message is not part of that pattern.
	 */
	public static final String PASSWORD_ERROR = "交易密码格式不对！ 最少6位且数字和字母的组合";
	public static final String NOT_NULL_IDTYPE = "请选择证件类型！";
	public static final String NOT_NULL_IDCODE = "您还没有输入证件号码！";
	public static final String NOT_NULL_REALNAME = "您还没有输入真实姓名！";
	public static final String NOT_NULL_MOBILE = "您还没有输入手机号码！";
	public static final String NOT_NULL_EMAIL = "您还没有输入常用邮箱！";
	public static final String NO_INTERNET = "当前无网络，请您联网！";
	/**
	 * Unlike GET_PLAINTEXT_TIME_OUT on the next line, this text says the transaction outcome is
	 * unknown and asks the user to check on the web before going on, rather than to retry.
	 */
	public static final String CONNECTION_TIME_OUT = "网络超时，交易结果未知，请前往网页端查询后再进行后续操作！";
	public static final String GET_PLAINTEXT_TIME_OUT = "网络超时，请您再试一次！";
	public static final String NO_RESPONSE = "连接失败，请稍后再试！";
	/** 组织机构代码（对公） **/
	public static final String NOT_NULL_COMPANY_ID_CODE = "您还没有输入组织机构代码！";
	/** 企业名称（对公） **/
	public static final String NOT_NULL_CLIENT_NAME = "您还没有输入公司名称！";
	/** 法人姓名（对公） **/
	public static final String NOT_NULL_REPR_NAME = "您还没有输入法人姓名！";
	/** 法人证件类型（对公） **/
	public static final String NOT_NULL_REPR_IDTYPE = "您还没有输入法人证件类型！";
	/** 法人证件号码（对公） **/
	public static final String NOT_NULL_REPR_IDCODE = "您还没有输入法人证件号码！";

	/**
	 * 是否显示log
	 * 
	 * @param IsShowLog
	 *            是否显示log
	 */
	public static void setLogIsShow(Boolean IsShowLog) {
		// The field is static, so this setting applies to the whole process, not to one object;
		// the argument is stored as given.
		ISDEBUG = IsShowLog;
	}

}
