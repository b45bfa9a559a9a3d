/*
 * Carries the confirmation of a cash withdrawal as strings. It holds account, user, token, order
 * and serial values, the encrypted trade password, transaction and message codes, an account,
 * three fee slots and a branch value. The @Override markers show that the identity, token, order,
 * serial, password and message-code accessors replace methods declared in Sdk_BaseSDKEntity and
 * use this class's own fields. Its single constructor takes all sixteen values, so no instance can
 * be created without supplying each of them, though any may be null.
 */
package com.landania.pay.model;

public class Sdk_WithDrawCashSureEntity extends Sdk_BaseSDKEntity{
    private String SecuNo;                                                              //交互方--P2P 平台存管账号(商户 ID)
    private String UsrId;                                                               //用户 ID
    private String Token;                                                               //用户请求 Token
    private String OrderId;                                                             //商户订单号
    private String BussNo;                                                              //交易流水号
    private String TradePwd;                                                            //对交易密码加密后的密文
    private String transCode;                                                           //交易代码
    private String MessageCode;                                                         //消息码
    private String fundAcc;                                                             //账号

    /**
     * Fee slots pair by number, with feeNameN naming feeN; an unused slot simply stays null.
     */
    private String feeName1;
    private String feeName2;
    private String feeName3;
    private String fee1;
    private String fee2;
    private String fee3;

    /**
     * Set only through setOpenBranch or as the last constructor argument.
     */
    private String openBranch;

    public String getOpenBranch() {
        return openBranch;
    }

    public void setOpenBranch(String openBranch) {
        this.openBranch = openBranch;
    }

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
        // Prints nine fields under the label WithDrawCashSureEntity. The fee slots and openBranch
        // are left out, so their values never appear in this string.
        return "WithDrawCashSureEntity [SecuNo=" + SecuNo + ", UsrId="
                + UsrId + ", Token=" + Token + ", OrderId=" + OrderId
                + ", BussNo=" + BussNo + ", TradePwd=" + TradePwd
                + ", transCode=" + transCode + ", MessageCode=" + MessageCode
                + ", fundAcc=" + fundAcc + "]";
    }

    /**
     * All sixteen parameters are Strings, so their order matters but is not checked. Fees go name
     * then amount per slot, and openBranch comes last, after fee3. Swapping two neighbours, for
     * example fee3 and openBranch, still compiles and stores the fee as the branch and the branch
     * as the fee.
     */
    public Sdk_WithDrawCashSureEntity(String secuNo, String usrId,
                                      String token, String orderId, String bussNo, String tradePwd,
                                      String transCode, String messageCode, String fundAcc,
                                      String feeName1, String fee1, String feeName2, String fee2,
                                      String feeName3, String fee3, String openBranch) {
        // Runs Sdk_BaseSDKEntity's no-argument constructor before this class's fields are
        // assigned.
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
        this.openBranch = openBranch;
    }
}
