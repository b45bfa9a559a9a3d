/*
 * Holds the parameters of one transaction application as plain mutable strings. Amounts, shares,
 * accounts, session values and codes are all kept as text, with no parsing or checks. Every field
 * starts as an empty string, so an unset value reads back as "" rather than null. Callers fill the
 * object through the setters and read it back through the getters, or as one line from toString.
 */
package com.landania.pay.model;

/**
 * Has only the implicit no-argument constructor, so every value is set after creation through its
 * own setter.
 */
public class Sdk_TransApplyEntity {
    /**
     * 业务名称
     */
    private String businName = "";
    /**
     * 业务代码
     */
    private String businCode = "";
    /**
     * 客户号
     */
    private String secuNo = "";
    /**
     * 交易账号
     */
    private String fundAcc = "";
    /**
     * 产品代码
     */
    private String prdCode = "";
    /**
     * 平台内资金账户
     */
    private String targFundAcc = "";

    /**
     * 平台名称
     */
    private String companyName = "";
    /**
     * 交易方式
     */
    private String type = "";
    /**
     * 币种类型
     */
    private String currType = "";
    /**
     * 交易金额
     */
    private String amt = "";

    /**
     * 交易份额
     */
    private String vol = "";
    /**
     * 会话凭证
     */
    private String token = "";
    /**
     * Cmbc分配Id
     */
    private String usrId = "";
    /**
     * 随机数
     */
    private String randomForEnc = "";
    /**
     * 系统流水号
     */
    private String orderId = "";
    /**
     * 平台代码
     */
    private String p2pPlatName = "";

    /**
     * Set independently of transName below; nothing in the class keeps the code and its name
     * consistent.
     */
    private String transCode = "";
    private String transName = "";

    public String getBusinName() {
        return businName;
    }

    /**
     * Like every setter here, stores the argument as is, so passing null replaces the empty-string
     * default and getBusinName then returns null.
     */
    public void setBusinName(String businName) {
        this.businName = businName;
    }

    public String getBusinCode() {
        return businCode;
    }

    public void setBusinCode(String businCode) {
        this.businCode = businCode;
    }

    public String getSecuNo() {
        return secuNo;
    }

    public void setSecuNo(String secuNo) {
        this.secuNo = secuNo;
    }

    public String getFundAcc() {
        return fundAcc;
    }

    public void setFundAcc(String fundAcc) {
        this.fundAcc = fundAcc;
    }

    public String getPrdCode() {
        return prdCode;
    }

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    public String getTargFundAcc() {
        return targFundAcc;
    }

    public void setTargFundAcc(String targFundAcc) {
        this.targFundAcc = targFundAcc;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrType() {
        return currType;
    }

    public void setCurrType(String currType) {
        this.currType = currType;
    }

    public String getAmt() {
        return amt;
    }

    /**
     * The amount stays a string exactly as given; no number format, scale or sign is checked, so
     * "100.00" and "abc" are both stored unchanged.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getRandomForEnc() {
        return randomForEnc;
    }

    public void setRandomForEnc(String randomForEnc) {
        this.randomForEnc = randomForEnc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getP2pPlatName() {
        return p2pPlatName;
    }

    public void setP2pPlatName(String p2pPlatName) {
        this.p2pPlatName = p2pPlatName;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    @Override
    public String toString() {
        // Joins all eighteen fields in declaration order as name=value pairs, including the token
        // and randomForEnc values as stored. A field set to null prints as the text "null", while
        // an unset field prints nothing after the equals sign, e.g. "amt=, vol=5".
        return "Sdk_TransApplyEntity [businName=" + businName
                + ", businCode=" + businCode + ", secuNo=" + secuNo
                + ", fundAcc=" + fundAcc + ", prdCode=" + prdCode
                + ", targFundAcc=" + targFundAcc + ", companyName="
                + companyName + ", type=" + type + ", currType=" + currType
                + ", amt=" + amt + ", vol=" + vol + ", token=" + token
                + ", usrId=" + usrId + ", randomForEnc=" + randomForEnc
                + ", orderId=" + orderId + ", p2pPlatName=" + p2pPlatName
                + ", transCode=" + transCode + ", transName=" + transName
                + "]";
    }

}
