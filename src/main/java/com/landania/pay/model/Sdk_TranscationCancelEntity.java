package com.landania.pay.model;

import java.io.Serializable;

/**
 * Cancel request. The fields use capitalised names while the accessors use the usual camel case,
 * and all fields start as null.
 */
public class Sdk_TranscationCancelEntity extends Sdk_BaseEntity implements
        Serializable {

    /** 转让方 平台名称 */
    private String P2pPlatName;
    /** 平台名称 */
    private String CompanyName;
    /** 客户号 */
    private String SecuNo;
    /** 用户 ID */
    private String UsrId;
    /** 会话凭证 */
    private String Token;
    /** 系统流水号 */
    private String OrderId;
    /** 业务内部序号 */
    private String BussNo;
    /** 交易方式 */
    private String TransCode;
    /** 交易金额 */
    private String Amt;
    /** 交易份额 */
    private String TransferVol;
    /** 原发起方流水号 */
    private String OrgPlatSerialNo;
    /** 随机数 */
    private String RandomForEnc;
    /** 资金账号 */
    private String fundAcc;

    /** 交易类型名称 */
    private String transName;

    /** 类型 */
    private String type;

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */

    public void setType(String type) {
        this.type = type;
    }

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
     * @return the fundAcc
     */
    public String getFundAcc() {
        return fundAcc;
    }

    /**
     * @param fundAcc
     *            the fundAcc to set
     */

    public void setFundAcc(String fundAcc) {
        this.fundAcc = fundAcc;
    }

    /**
     * @return the p2pPlatName
     */
    public String getP2pPlatName() {
        // Returns the capitalised field. Renaming either side must keep the getter and setter
        // pointing at the same field.
        return P2pPlatName;
    }

    /**
     * @param p2pPlatName
     *            the p2pPlatName to set
     */

    public void setP2pPlatName(String p2pPlatName) {
        // Java names are case-sensitive, so the parameter p2pPlatName and the field P2pPlatName
        // are separate names. That is why no "this." is needed in these setters.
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
        // The volume stays a String and is not parsed or checked.
        TransferVol = transferVol;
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
        // Stored unchanged. This class does not link it to OrderId in any way.
        OrgPlatSerialNo = orgPlatSerialNo;
    }

    /**
     * @return the randomForEnc
     */
    public String getRandomForEnc() {
        return RandomForEnc;
    }

    /**
     * @param randomForEnc
     *            the randomForEnc to set
     */

    public void setRandomForEnc(String randomForEnc) {
        RandomForEnc = randomForEnc;
    }

    @Override
    public String toString() {
        // Lists every field declared in this class but none inherited from Sdk_BaseEntity.
        return "Sdk_TranscationCancelEntity [P2pPlatName=" + P2pPlatName
                + ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo
                + ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId="
                + OrderId + ", BussNo=" + BussNo + ", TransCode=" + TransCode
                + ", Amt=" + Amt + ", TransferVol=" + TransferVol
                + ", OrgPlatSerialNo=" + OrgPlatSerialNo + ", RandomForEnc="
                + RandomForEnc + ", fundAcc=" + fundAcc + ", transName="
                + transName + ", type=" + type + "]";
    }

}
