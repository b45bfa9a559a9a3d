/*
 * Holds the outcome of a completed share-transfer transaction as sixteen plain string fields, each
 * with a getter and a setter and no other logic. Nothing is parsed, checked or converted. Amounts,
 * share volumes and the Type code come back exactly as they were set, and any field never set
 * stays null. toString joins all sixteen fields, in declaration order, into one bracketed line,
 * where an unset field prints as the text null.
 */
package com.landania.pay.model;

public class Sdk_TransfereeSuccessEntity {
    private String P2pPlatName;                                                         //项目来源
    private String CompanyName;                                                         //交互方公司名称
    private String SecuNo;                                                              //交互方--P2P 平台存管账号(商户 ID)
    private String UsrId;                                                               //用户 ID
    private String Token;                                                               //用户请求 Token
    private String OrderId;                                                             //商户订单号
    private String TransCode;                                                           //交易代码
    private String OrgPrdName;                                                          //原标的名称
    /**
     * Kept as text, like Amt below, with no numeric parsing here. So 10.50 and 10.5 stay two
     * different strings, and any comparison of values needs parsing by the caller.
     */
    private String TransferVol;                                                         //转让份额
    private String Amt;                                                                 //金额  (转让总成本)
    private String PrdName;                                                             //项目名称,平台的标的名称或者项目名称
    private String ReturnUrl;                                                           //页面返回地址
    private String context;                                                             //回调事件数据
    private String BussNo;                                                              //交易流水号
    /**
     * Nothing limits this to the three codes in the trailing note. Any string, including null or
     * an empty one, is stored and returned unchanged.
     */
    private String Type;                                                                //  0 无密码参数  1 对称加密， 2 非对称加密
    private String transName;                                                           //交易名称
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
        // The parameter differs from the field only in the case of its first letter, so this bare
        // name already means the field. Renaming the parameter to P2pPlatName would turn the line
        // into a self-assignment and leave the field null. The other capitalised fields use the
        // same pattern.
        P2pPlatName = p2pPlatName;
    }
    public String getCompanyName() {
        return CompanyName;
    }
    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
    public String getSecuNo() {
        return SecuNo;
    }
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
    public String getTransCode() {
        return TransCode;
    }
    public void setTransCode(String transCode) {
        TransCode = transCode;
    }
    public String getOrgPrdName() {
        return OrgPrdName;
    }
    public void setOrgPrdName(String orgPrdName) {
        OrgPrdName = orgPrdName;
    }
    public String getTransferVol() {
        return TransferVol;
    }
    public void setTransferVol(String transferVol) {
        TransferVol = transferVol;
    }
    public String getAmt() {
        return Amt;
    }
    public void setAmt(String amt) {
        Amt = amt;
    }
    public String getPrdName() {
        return PrdName;
    }
    public void setPrdName(String prdName) {
        PrdName = prdName;
    }
    public String getReturnUrl() {
        return ReturnUrl;
    }
    public void setReturnUrl(String returnUrl) {
        ReturnUrl = returnUrl;
    }

    public String getContext() {
        return context;
    }

    /**
     * This field name starts in lower case, unlike its neighbours, so the parameter shadows it and
     * this. is required here. Dropping it would assign the parameter to itself.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getBussNo() {
        return BussNo;
    }
    public void setBussNo(String bussNo) {
        BussNo = bussNo;
    }
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }
    @Override
    public String toString() {
        // Built by hand, so a new field appears in the output only if it is added to this chain.
        // The label for context is written as Context, which is the spelling that shows up in the
        // output.
        return "Sdk_TransfereeSuccessEntity [P2pPlatName=" + P2pPlatName
                + ", CompanyName=" + CompanyName + ", SecuNo=" + SecuNo + ", UsrId="
                + UsrId + ", Token=" + Token + ", OrderId=" + OrderId
                + ", TransCode=" + TransCode + ", OrgPrdName=" + OrgPrdName
                + ", TransferVol=" + TransferVol + ", Amt=" + Amt
                + ", PrdName=" + PrdName + ", ReturnUrl=" + ReturnUrl
                + ", Context=" + context + ", BussNo=" + BussNo
                + ", Type=" + Type + ", transName=" + transName + "]";
    }
}
