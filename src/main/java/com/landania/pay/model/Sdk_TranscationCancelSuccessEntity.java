package com.landania.pay.model;

/**
 * Result of a cancel. It has no superclass beyond Object and is not Serializable, unlike the
 * cancel request.
 */
public class Sdk_TranscationCancelSuccessEntity {
    /**
     * 转让方 平台名称
     */
    private String P2pPlatName;
    /**
     * 平台名称
     */
    private String CompanyName;
    /**
     * 投资人
     */
    private String SecuNo;
    /**
     * 用户ID
     */
    private String UsrId;
    /**
     * 会话凭证
     */
    private String Token;
    /**
     * 系统流水号
     */
    private String OrderId;
    /**
     * 交易方式
     */
    private String TransCode;
    /**
     * 交易金额
     */
    private String Amt;
    /**
     * 交易份额
     */
    private String TransferVol;
    /**
     * 原发起方流水号
     */
    private String OrgPlatSerialNo;
    /**
     * 返回 Url
     */
    private String ReturnUrl;
    /**
     * 携带参数
     */
    private String context;

    /**
     * 业务内部序号
     */
    private String BussNo;

    /**
     * 交易结果
     */
    private String Type;

    /**
     * This field has no description. It is a String that starts as null, like every other field
     * here.
     */
    private String balance;

    /**
     * Also undocumented. It is kept separate from balance, and both are plain text.
     */
    private String cashBala;

    /** 交易类型 */
    private String transName;

    /**
     * @return the transName
     */
    public String getTransName() {
        return transName;
    }

    /**
     * @param transName
     *            the transName to set
     */

    public void setTransName(String transName) {
        this.transName = transName;
    }

    /**
     * @return the transferVol
     */
    public String getTransferVol() {
        return TransferVol;
    }

    /**
     * @param transferVol
     *            the transferVol to set
     */

    public void setTransferVol(String transferVol) {
        TransferVol = transferVol;
    }

    /**
     * @return the balance
     */
    public String getBalance() {
        return balance;
    }

    /**
     * @param balance
     *            the balance to set
     */

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * @return the cashBala
     */
    public String getCashBala() {
        return cashBala;
    }

    /**
     * @param cashBala
     *            the cashBala to set
     */

    public void setCashBala(String cashBala) {
        this.cashBala = cashBala;
    }

    /**
     * @return the p2pPlatName
     */

    public String getP2pPlatName() {
        return P2pPlatName;
    }

    /**
     * @param p2pPlatName
     *            the p2pPlatName to set
     */

    public void setP2pPlatName(String p2pPlatName) {
        P2pPlatName = p2pPlatName;
    }

    /**
     * @return the companyName
     */

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * @param companyName
     *            the companyName to set
     */

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * @return the secuNo
     */

    public String getSecuNo() {
        return SecuNo;
    }

    /**
     * @param secuNo
     *            the secuNo to set
     */

    public void setSecuNo(String secuNo) {
        SecuNo = secuNo;
    }

    /**
     * @return the usrId
     */

    public String getUsrId() {
        return UsrId;
    }

    /**
     * @param usrId
     *            the usrId to set
     */

    public void setUsrId(String usrId) {
        UsrId = usrId;
    }

    /**
     * @return the token
     */

    public String getToken() {
        return Token;
    }

    /**
     * @param token
     *            the token to set
     */

    public void setToken(String token) {
        Token = token;
    }

    /**
     * @return the orderId
     */

    public String getOrderId() {
        return OrderId;
    }

    /**
     * @param orderId
     *            the orderId to set
     */

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * @return the transCode
     */

    public String getTransCode() {
        return TransCode;
    }

    /**
     * @param transCode
     *            the transCode to set
     */

    public void setTransCode(String transCode) {
        TransCode = transCode;
    }

    /**
     * @return the amt
     */

    public String getAmt() {
        return Amt;
    }

    /**
     * @param amt
     *            the amt to set
     */

    public void setAmt(String amt) {
        Amt = amt;
    }

    /**
     * @return the orgPlatSerialNo
     */

    public String getOrgPlatSerialNo() {
        return OrgPlatSerialNo;
    }

    /**
     * @param orgPlatSerialNo
     *            the orgPlatSerialNo to set
     */

    public void setOrgPlatSerialNo(String orgPlatSerialNo) {
        OrgPlatSerialNo = orgPlatSerialNo;
    }

    /**
     * @return the returnUrl
     */

    public String getReturnUrl() {
        return ReturnUrl;
    }

    /**
     * @param returnUrl
     *            the returnUrl to set
     */

    public void setReturnUrl(String returnUrl) {
        // Stored as given. This class never checks or opens the value.
        ReturnUrl = returnUrl;
    }

    /**
     * @return the context
     */

    public String getContext() {
        return context;
    }

    /**
     * @param context
     *            the context to set
     */

    public void setContext(String context) {
        // The context field is lower-case while the other protocol fields are capitalised. Its
        // accessors follow the field name.
        this.context = context;
    }

    /**
     * @return the bussNo
     */

    public String getBussNo() {
        return BussNo;
    }

    /**
     * @param bussNo
     *            the bussNo to set
     */

    public void setBussNo(String bussNo) {
        BussNo = bussNo;
    }

    /**
     * @return the type
     */

    public String getType() {
        // Per the field note, Type carries the trade result here rather than a trade method.
        return Type;
    }

    /**
     * @param type
     *            the type to set
     */

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // The label "Context=" is capitalised although the field is not. Code that reads this
        // output sees the label, not the field name.
        return "Sdk_TranscationCancelSuccessEntity [P2pPlatName=" + P2pPlatName
                + ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo
                + ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId="
                + OrderId + ", TransCode=" + TransCode + ", Amt=" + Amt
                + ", TransferVol=" + TransferVol + ", OrgPlatSerialNo="
                + OrgPlatSerialNo + ", ReturnUrl=" + ReturnUrl + ", Context="
                + context + ", BussNo=" + BussNo + ", Type=" + Type
                + ", balance=" + balance + ", cashBala=" + cashBala
                + ", transName=" + transName + "]";
    }

}
