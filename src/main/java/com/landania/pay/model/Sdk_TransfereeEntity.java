package com.landania.pay.model;

import java.io.Serializable;

/**
 * Transfer request with capitalised protocol fields and lower-case extra fields. All fields start
 * as null, unlike the transfer-by-client entity whose fields start as empty strings.
 */
public class Sdk_TransfereeEntity extends Sdk_BaseEntity implements Serializable {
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
     * 业务内部序号
     */
    private String BussNo;
    /**
     * 交易方式
     */
    private String TransCode;
    /**
     * 转让标的名称
     */
    private String OrgPrdName;
    /**
     * 交易份额
     */
    private String TransferVol;
    /**
     * 交易金额
     */
    private String Amt;
    /**
     * 申请办理标的的方式
     */
    private String PrdName;
    /**
     * 随机数
     */
    private String RandomForEnc;
    /**
     * 交易账号
     */
    private String fundAcc;
    /**
     * 交易类型名称
     */
    private String transName;

    /**
     * 类型
     */
    private String type;

    /** 对应交易子账号 */
    private String targFundAcc;

    /** 标的代码 */
    private String prdCode;

    /** 费用一费用项 */
    private String fee1;

    /** 费用项名称 */
    private String feeName1;

    /** 费用二费用项 */
    private String fee2;

    /** 费用项名称 */
    private String feeName2;

    /** 费用三费用项 */
    private String fee3;

    /** 费用项名称 */
    private String feeName3;

    /**
     * @return the prdCode
     */
    public String getPrdCode() {
        // prdCode and PrdName are different fields: the code of the target, and how the target is
        // applied for.
        return prdCode;
    }

    /**
     * @param prdCode
     *            the prdCode to set
     */

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    /**
     * @return the targFundAcc
     */
    public String getTargFundAcc() {
        return targFundAcc;
    }

    /**
     * @param targFundAcc
     *            the targFundAcc to set
     */

    public void setTargFundAcc(String targFundAcc) {
        this.targFundAcc = targFundAcc;
    }

    /**
     * @return the feeName1
     */
    public String getFeeName1() {
        // Each fee and its name are set separately, and nothing pairs them.
        return feeName1;
    }

    /**
     * @param feeName1
     *            the feeName1 to set
     */

    public void setFeeName1(String feeName1) {
        this.feeName1 = feeName1;
    }

    /**
     * @return the fee1
     */
    public String getFee1() {
        return fee1;
    }

    /**
     * @param fee1
     *            the fee1 to set
     */

    public void setFee1(String fee1) {
        // The fee stays text, and null means it was never set.
        this.fee1 = fee1;
    }

    /**
     * @return the feeName2
     */
    public String getFeeName2() {
        return feeName2;
    }

    /**
     * @param feeName2
     *            the feeName2 to set
     */

    public void setFeeName2(String feeName2) {
        this.feeName2 = feeName2;
    }

    /**
     * @return the fee2
     */
    public String getFee2() {
        return fee2;
    }

    /**
     * @param fee2
     *            the fee2 to set
     */

    public void setFee2(String fee2) {
        this.fee2 = fee2;
    }

    /**
     * @return the feeName3
     */
    public String getFeeName3() {
        return feeName3;
    }

    /**
     * @param feeName3
     *            the feeName3 to set
     */

    public void setFeeName3(String feeName3) {
        this.feeName3 = feeName3;
    }

    /**
     * @return the fee3
     */
    public String getFee3() {
        return fee3;
    }

    /**
     * @param fee3
     *            the fee3 to set
     */

    public void setFee3(String fee3) {
        this.fee3 = fee3;
    }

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
        return P2pPlatName;
    }

    /**
     * @param p2pPlatName
     *            the p2pPlatName to set
     */

    public void setP2pPlatName(String p2pPlatName) {
        // Java names are case-sensitive, so the parameter p2pPlatName and the field P2pPlatName
        // are separate names and no "this." is needed.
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
     * @return the orgPrdName
     */
    public String getOrgPrdName() {
        return OrgPrdName;
    }

    /**
     * @param orgPrdName
     *            the orgPrdName to set
     */

    public void setOrgPrdName(String orgPrdName) {
        // OrgPrdName holds the name of the target being transferred, separate from PrdName.
        OrgPrdName = orgPrdName;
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
        // The volume stays a String and is not parsed.
        TransferVol = transferVol;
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
        // The amount is not checked against the volume or the fees.
        Amt = amt;
    }

    /**
     * @return the prdName
     */
    public String getPrdName() {
        return PrdName;
    }

    /**
     * @param prdName
     *            the prdName to set
     */

    public void setPrdName(String prdName) {
        PrdName = prdName;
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
        // Omits targFundAcc, prdCode and all six fee fields, so values set there never appear in
        // this output. Fields from Sdk_BaseEntity are left out too.
        return "Sdk_TransfereeEntity [P2pPlatName=" + P2pPlatName
                + ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo
                + ", UsrId=" + UsrId + ", Token=" + Token + ", OrderId="
                + OrderId + ", BussNo=" + BussNo + ", TransCode=" + TransCode
                + ", OrgPrdName=" + OrgPrdName + ", TransferVol=" + TransferVol
                + ", Amt=" + Amt + ", PrdName=" + PrdName + ", RandomForEnc="
                + RandomForEnc + ", fundAcc=" + fundAcc + ", transName="
                + transName + ", type=" + type + "]";
    }

}
