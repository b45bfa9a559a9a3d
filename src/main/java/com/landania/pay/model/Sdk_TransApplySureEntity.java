package com.landania.pay.model;

/**
 * Unlike the request entity, these fields have no initial value, so each getter returns null until
 * it is set.
 */
public class Sdk_TransApplySureEntity {

    /** 客户号 */
    private String secuNo;
    /** 用户Id */
    private String usrId;
    /** 会话凭证 */
    private String token;
    /** 系统流水号 */
    private String orderId;
    /** 业务内部序号 */
    private String bussNo;
    /** 交易密码 */
    private String tradePwd;
    /** 短信验证码 */
    private String messageCode;

    /**
     * @return the secuNo
     */
    public String getSecuNo() {
        return secuNo;
    }

    /**
     * @param secuNo
     *            the secuNo to set
     */

    public void setSecuNo(String secuNo) {
        // Stores the value without any check.
        this.secuNo = secuNo;
    }

    /**
     * @return the usrId
     */
    public String getUsrId() {
        return usrId;
    }

    /**
     * @param usrId
     *            the usrId to set
     */

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token
     *            the token to set
     */

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @param orderId
     *            the orderId to set
     */

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @return the bussNo
     */
    public String getBussNo() {
        return bussNo;
    }

    /**
     * @param bussNo
     *            the bussNo to set
     */

    public void setBussNo(String bussNo) {
        this.bussNo = bussNo;
    }

    /**
     * @return the tradePwd
     */
    public String getTradePwd() {
        return tradePwd;
    }

    /**
     * @param tradePwd
     *            the tradePwd to set
     */

    public void setTradePwd(String tradePwd) {
        this.tradePwd = tradePwd;
    }

    /**
     * @return the messageCode
     */
    public String getMessageCode() {
        return messageCode;
    }

    /**
     * @param messageCode
     *            the messageCode to set
     */

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    /**
     * All seven parameters are Strings, so passing two of them in the wrong order still compiles.
     * The order is secuNo, usrId, token, orderId, bussNo, tradePwd, messageCode.
     */
    public Sdk_TransApplySureEntity(String secuNo, String usrId, String token,
            String orderId, String bussNo, String tradePwd, String messageCode) {
        super();
        this.secuNo = secuNo;
        this.usrId = usrId;
        this.token = token;
        this.orderId = orderId;
        this.bussNo = bussNo;
        this.tradePwd = tradePwd;
        this.messageCode = messageCode;
    }

    /**
     * Leaves every field null. Callers are expected to fill the fields through the setters.
     */
    public Sdk_TransApplySureEntity() {
        super();
    }

    @Override
    public String toString() {
        return "Sdk_TransApplySureEntity [secuNo=" + secuNo + ", usrId="
                + usrId + ", token=" + token + ", orderId=" + orderId
                + ", bussNo=" + bussNo + ", tradePwd=" + tradePwd
                + ", messageCode=" + messageCode + "]";
    }

}
