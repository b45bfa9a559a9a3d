/*
 * Gathers the values used in a cash withdrawal as strings behind plain getters and setters. These
 * cover platform and company names, user, order and serial identifiers, amount, balance, bank,
 * card and branch details, a page security random string, display and query flags, and three fee
 * slots. It extends Sdk_BaseEntity and implements Serializable with a fixed version number, so
 * instances can pass through Java serialization. No method validates or converts anything, and
 * every field starts as null except pwdFlag, which starts as an empty string.
 */
package com.landania.pay.model;

import java.io.Serializable;

/**
 * This class is used for withDrawCash
 */
public class Sdk_WithDrawCashEntity extends Sdk_BaseEntity implements Serializable {

    /**
     * Java serialization compares this number when reading an object back. Changing it makes data
     * written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String SecuNo;                                                              //交互方--P2P 平台存管账号(商户 ID)
    private String UsrId;                                                               //用户 ID
    private String Token;                                                               //用户请求 Token
    private String OrderId;                                                             //商户订单号
    private String BussNo;                                                              //交易流水号
    private String P2pPlatName;                                                         //网贷平台名
    private String CompanyName;                                                         //交互方公司名称
    private String TransCode;                                                           //交易代码
    /**
     * Amount and the Balance below are both text, and this class never compares them. An Amt of
     * 500 alongside a Balance of 300 is held without complaint.
     */
    private String Amt;                                                                 //金额
    private String FundAcc;                                                             //银行临时账号
    private String ClientName;                                                          //客户姓名
    private String Balance;                                                             //可用余额
    private String BankName;                                                            //银行名称
    private String BankAcc;                                                             //银行卡号
    private String RandomForEnc;                                                        //页面安全通道随机串
    private String transName;                                                           //交易名称
    /**
     * openBranch and openBranchName are separate fields: setting one never updates the other, and
     * toString prints both.
     */
    private String openBranch;
    private String openBranchName;
    /**
     * These flags and codes are strings rather than booleans or enums, so any text is accepted and
     * interpreting it is left to the caller.
     */
    private String isHidden;
    private String type;
    private String queryFlag;
    private String bankNo;
    private String feeName1;
    private String feeName2;
    private String feeName3;
    private String fee1;
    private String fee2;
    private String fee3;

    /**
     * Starts as an empty string rather than null, so on a fresh instance getPwdFlag returns "" and
     * getPwdFlag().equals(...) cannot throw. That holds only until setPwdFlag(null) is called.
     */
    private String pwdFlag = "";   // 是否需要验证密码

    public String getOpenBranchName() {
        return openBranchName;
    }

    public void setOpenBranchName(String openBranchName) {
        this.openBranchName = openBranchName;
    }


    /**
     * Static helper that returns the constant above; it has no effect on serialization itself.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    public String getBankNo() {
        return bankNo;
    }
    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }
    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }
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
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getTransName() {
        return transName;
    }
    public void setTransName(String transName) {
        this.transName = transName;
    }
    public String getSecuNo() {
        return SecuNo;
    }
    /**
     * Assigns the capitalised field without this. because the parameter's lower-case first letter
     * keeps the two names distinct. Renaming the parameter to SecuNo would make this a
     * self-assignment. The same holds for every setter of a capitalised field below.
     */
    public void setSecuNo(String secuNo) {
        SecuNo = secuNo;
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
    public String getBussNo() {
        return BussNo;
    }
    public void setBussNo(String bussNo) {
        BussNo = bussNo;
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
    public String getTransCode() {
        return TransCode;
    }
    public void setTransCode(String transCode) {
        TransCode = transCode;
    }
    public String getAmt() {
        return Amt;
    }
    public void setAmt(String amt) {
        Amt = amt;
    }
    public String getFundAcc() {
        return FundAcc;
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
    public String getBalance() {
        return Balance;
    }
    public void setBalance(String balance) {
        Balance = balance;
    }
    public String getBankName() {
        return BankName;
    }
    public void setBankName(String bankName) {
        BankName = bankName;
    }
    public String getBankAcc() {
        return BankAcc;
    }
    public void setBankAcc(String bankAcc) {
        BankAcc = bankAcc;
    }
    public String getRandomForEnc() {
        return RandomForEnc;
    }
    public void setRandomForEnc(String randomForEnc) {
        RandomForEnc = randomForEnc;
    }
    public String getIsHidden() {
        return isHidden;
    }
    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }


    @Override
    public String toString() {
        // Prints twenty fields, written out by hand. queryFlag, bankNo, the fee slots, pwdFlag and
        // any state of Sdk_BaseEntity are not included, so those values do not show up when the
        // object is printed. A new field must be added to this chain to appear.
        return "Sdk_WithDrawCashEntity [SecuNo=" + SecuNo + ", UsrId=" + UsrId
                + ", Token=" + Token + ", OrderId=" + OrderId + ", BussNo="
                + BussNo + ", P2pPlatName=" + P2pPlatName + ", CompanyName="
                + CompanyName + ", TransCode=" + TransCode + ", Amt=" + Amt
                + ", FundAcc=" + FundAcc + ", ClientName=" + ClientName
                + ", Balance=" + Balance + ", BankName=" + BankName
                + ", BankAcc=" + BankAcc + ", RandomForEnc=" + RandomForEnc
                + ", transName=" + transName + ", openBranchName=" + openBranchName
                + ", openBranch=" + openBranch + ", isHidden=" + isHidden
                + ", type=" + type + "]";
    }

    public String getPwdFlag() {
        return pwdFlag;
    }

    /**
     * Accepts null, which replaces the empty-string default set on the field.
     */
    public void setPwdFlag(String pwdFlag) {
        this.pwdFlag = pwdFlag;
    }
}
