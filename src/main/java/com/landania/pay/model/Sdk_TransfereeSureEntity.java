/*
 * Carries the confirmation step of a share transfer as strings: account, user, token, order and
 * serial values, the encrypted trade password, a message code, a fund account and three
 * name-and-amount fee slots. The @Override markers show that the accessors for SecuNo, UsrId,
 * Token, OrderId, BussNo, TradePwd and MessageCode replace methods declared in Sdk_BaseSDKEntity,
 * so those calls read and write the fields of this class. The only constructor takes all fifteen
 * values at once, so every instance is created through it before any setter is used.
 */
package com.landania.pay.model;

public class Sdk_TransfereeSureEntity extends Sdk_BaseSDKEntity{
    private String SecuNo;                                                              //交互方--P2P 平台存管账号(商户 ID)
    private String UsrId;                                                               //用户 ID
    private String Token;                                                               //用户请求 Token
    private String OrderId;                                                             //商户订单号
    private String BussNo;                                                              //交易流水号
    private String TradePwd;                                                            //对交易密码加密后的密文
    private  String  transCode;                                                         //交易代码
    private String MessageCode;                                                         //消息码
    private String fundAcc;                                                             //银行临时账号
    /**
     * Fee slots pair by number, so feeNameN is the label for feeN. Nothing ties the two together
     * beyond that, and a slot left unused keeps null in both fields.
     */
    private String feeName1;
    private String fee1;
    private String feeName2;
    private String fee2;
    private String feeName3;
    private String fee3;
    public String getFeeName1() {
        return feeName1;
    }
    public void setFeeName1(String feeName1) {
        this.feeName1 = feeName1;
    }
    public String getFee1() {
        return fee1;
    }
    public void setFee1(String fee1) {
        this.fee1 = fee1;
    }
    public String getFeeName2() {
        return feeName2;
    }
    public void setFeeName2(String feeName2) {
        this.feeName2 = feeName2;
    }
    public String getFee2() {
        return fee2;
    }
    public void setFee2(String fee2) {
        this.fee2 = fee2;
    }
    public String getFeeName3() {
        return feeName3;
    }
    public void setFeeName3(String feeName3) {
        this.feeName3 = feeName3;
    }
    public String getFee3() {
        return fee3;
    }
    public void setFee3(String fee3) {
        this.fee3 = fee3;
    }
    public String getFundAcc() {
        return fundAcc;
    }
    public void setFundAcc(String fundAcc) {
        this.fundAcc = fundAcc;
    }
    @Override
    public String getMessageCode() {
        return MessageCode;
    }
    @Override
    public void setMessageCode(String messageCode) {
        MessageCode = messageCode;
    }
    public String getTransCode() {
        return transCode;
    }
    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }
    @Override
    public String getSecuNo() {
        return SecuNo;
    }
    @Override
    public void setSecuNo(String secuNo) {
        SecuNo = secuNo;
    }
    @Override
    public String getUsrId() {
        return UsrId;
    }
    @Override
    public void setUsrId(String usrId) {
        UsrId = usrId;
    }
    @Override
    public String getToken() {
        return Token;
    }
    @Override
    public void setToken(String token) {
        Token = token;
    }
    @Override
    public String getOrderId() {
        return OrderId;
    }
    @Override
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
    @Override
    public String getBussNo() {
        return BussNo;
    }
    @Override
    public void setBussNo(String bussNo) {
        BussNo = bussNo;
    }
    @Override
    public String getTradePwd() {
        return TradePwd;
    }
    @Override
    public void setTradePwd(String tradePwd) {
        TradePwd = tradePwd;
    }
    @Override
    public String toString() {
        // Prints nine fields under the label TransfereeSureEntity, which differs from the class
        // name. The fee slots are not part of this string, so values set there do not appear
        // wherever the object is printed.
        return "TransfereeSureEntity [SecuNo=" + SecuNo + ", UsrId=" + UsrId
                + ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo="
                + BussNo + ", TradePwd=" + TradePwd + ", transCode=" + transCode
                + ", MessageCode=" + MessageCode + ", fundAcc=" + fundAcc + "]";
    }

    /**
     * All fifteen parameters are Strings in a fixed order, so a swapped pair still compiles. For
     * each slot the name comes before the amount: passing "fee", "2.00" as feeName1, fee1 gives
     * getFeeName1() == "fee" and getFee1() == "2.00", while reversing them stores the amount as
     * the name.
     */
    public Sdk_TransfereeSureEntity(String secuNo, String usrId, String token,
                                    String orderId, String bussNo, String tradePwd, String transCode,
                                    String messageCode, String fundAcc, String feeName1, String fee1,
                                    String feeName2, String fee2, String feeName3, String fee3) {
        // Runs the no-argument constructor of Sdk_BaseSDKEntity first, as Java requires, before
        // any of this class's fields are assigned.
        super();
        SecuNo = secuNo;
        UsrId = usrId;
        Token = token;
        OrderId = orderId;
        BussNo = bussNo;
        TradePwd = tradePwd;
        this.transCode = transCode;
        MessageCode = messageCode;
        this.fundAcc = fundAcc;
        this.feeName1 = feeName1;
        this.fee1 = fee1;
        this.feeName2 = feeName2;
        this.fee2 = fee2;
        this.feeName3 = feeName3;
        this.fee3 = fee3;
    }
}
