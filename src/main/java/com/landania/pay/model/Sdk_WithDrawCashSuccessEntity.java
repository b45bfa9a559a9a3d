/*
 * Holds the result of a finished cash withdrawal, including the page return URL and callback
 * context, as fourteen string fields. Each has a plain getter and setter, and there is no
 * superclass or other logic. Unlike the withdrawal request entity, it carries no SecuNo, BussNo,
 * bank or fee fields. Values are stored as given, any field never set stays null, and toString
 * prints all fourteen.
 */
package com.landania.pay.model;

public class Sdk_WithDrawCashSuccessEntity {

    private String P2pPlatName;                                                         //网贷平台名
    private String CompanyName;                                                         //交互方公司名称
    private String UsrId;                                                               //用户 ID
    private String Token;                                                               //用户请求 Token
    private String OrderId;                                                             //商户订单号
    private String TransCode;                                                           //交易代码
    /**
     * Lower-case, unlike the fields around it, so its setter needs this. to tell field from
     * parameter. For the other fields, the case of the first letter already does that.
     */
    private String amt;                                                                 //金额
    private String FundAcc;                                                             //银行临时账号
    private String ClientName;                                                          //客户姓名
    private String Balance;                                                             //可用余额
    private String ReturnUrl;                                                           //页面返回地址
    private String context;                                                             //回调事件数据
    /**
     * Any string is stored here; the three codes in the note are not enforced.
     */
    private String Type;                                                                //  0 无密码参数  1 对称加密， 2 非对称加密
    private  String  transName;                                                         //交易名称
    public String getTransName() {
        return transName;
    }
    public void setTransName(String transName) {
        this.transName = transName;
    }
    public String getP2pPlatName() {
        return P2pPlatName;
    }
    public void setP2pPlatName(String p2pPlatName) {
        P2pPlatName = p2pPlatName;
    }
    public String getCompanyName() {
        return CompanyName;
    }
    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
    public String getUsrId() {
        return UsrId;
    }
    public void setUsrId(String usrId) {
        UsrId = usrId;
    }
    public String getToken() {
        return Token;
    }
    public void setToken(String token) {
        Token = token;
    }
    public String getOrderId() {
        return OrderId;
    }
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
    public String getTransCode() {
        return TransCode;
    }
    public void setTransCode(String transCode) {
        TransCode = transCode;
    }
    public String getFundAcc() {
        return FundAcc;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
    public void setFundAcc(String fundAcc) {
        FundAcc = fundAcc;
    }
    public String getClientName() {
        return ClientName;
    }
    public void setClientName(String clientName) {
        ClientName = clientName;
    }
    /**
     * Balance is text, like amt, and no arithmetic links the two, so a withdrawal result can carry
     * any pair of values.
     */
    public String getBalance() {
        return Balance;
    }
    public void setBalance(String balance) {
        Balance = balance;
    }
    public String getReturnUrl() {
        return ReturnUrl;
    }
    /**
     * ReturnUrl is kept as plain text, and no format check is made on it.
     */
    public void setReturnUrl(String returnUrl) {
        ReturnUrl = returnUrl;
    }

    public String getContext() {
        return context;
    }

    /**
     * Stores the callback data as one opaque string; no parsing happens here.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // Built by hand in declaration order, so a new field appears only if it is added here.
        // Nulls print as the word null.
        return "Sdk_WithDrawCashSuccessEntity [P2pPlatName=" + P2pPlatName
                + ", CompanyName=" + CompanyName + ", UsrId=" + UsrId
                + ", Token=" + Token + ", OrderId=" + OrderId + ", TransCode="
                + TransCode + ", amt=" + amt + ", FundAcc=" + FundAcc
                + ", ClientName=" + ClientName + ", Balance=" + Balance
                + ", ReturnUrl=" + ReturnUrl + ", context=" + context
                + ", Type=" + Type + ", transName=" + transName + "]";
    }
}
