package com.landania.pay.model;

/**
 * @Description 撤消交易确认实体
 *
 *
 */
public class Sdk_TranscationCancelSureEntity extends Sdk_BaseSDKEntity {

    /** 客户号 */
    private String SecuNo;
    /** 用户 Id */
    private String UsrId;
    /** 会话凭证 */
    private String Token;
    /** 系统流水号 */
    private String OrderId;
    /** 业务内部序号 */
    private String BussNo;
    /** 交易密码 */
    private String TradePwd;
    /** 交易代码 */
    private String transCode;
    /** 短信验证码 */
    private String MessageCode;
    /** 交易账号 */
    private String fundAcc;

    /**
     * @return the fundAcc
     */
    public String getFundAcc() {
        // fundAcc is declared only in this class. It has no @Override, unlike the accessors below.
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
     * @return the messageCode
     */

    @Override
    public String getMessageCode() {
        // @Override means these accessors replace the ones inherited from Sdk_BaseSDKEntity. Reads
        // and writes here therefore use this class's own capitalised fields.
        return MessageCode;
    }

    /**
     * @param messageCode
     *            the messageCode to set
     */

    @Override
    public void setMessageCode(String messageCode) {
        // Writes only this class's MessageCode field.
        MessageCode = messageCode;
    }

    /**
     * @return the transCode
     */

    public String getTransCode() {
        return transCode;
    }

    /**
     * @param transCode
     *            the transCode to set
     */

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    /**
     * @return the secuNo
     */

    @Override
    public String getSecuNo() {
        return SecuNo;
    }

    /**
     * @param secuNo
     *            the secuNo to set
     */

    @Override
    public void setSecuNo(String secuNo) {
        // Java names are case-sensitive, so the parameter secuNo and the field SecuNo are separate
        // names and "this." is not needed.
        SecuNo = secuNo;
    }

    /**
     * @return the usrId
     */

    @Override
    public String getUsrId() {
        return UsrId;
    }

    /**
     * @param usrId
     *            the usrId to set
     */

    @Override
    public void setUsrId(String usrId) {
        UsrId = usrId;
    }

    /**
     * @return the token
     */

    @Override
    public String getToken() {
        return Token;
    }

    /**
     * @param token
     *            the token to set
     */

    @Override
    public void setToken(String token) {
        Token = token;
    }

    /**
     * @return the orderId
     */

    @Override
    public String getOrderId() {
        return OrderId;
    }

    /**
     * @param orderId
     *            the orderId to set
     */

    @Override
    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * @return the bussNo
     */

    @Override
    public String getBussNo() {
        return BussNo;
    }

    /**
     * @param bussNo
     *            the bussNo to set
     */

    @Override
    public void setBussNo(String bussNo) {
        BussNo = bussNo;
    }

    /**
     * @return the tradePwd
     */

    @Override
    public String getTradePwd() {
        return TradePwd;
    }

    /**
     * @param tradePwd
     *            the tradePwd to set
     */

    @Override
    public void setTradePwd(String tradePwd) {
        TradePwd = tradePwd;
    }

    @Override
    public String toString() {
        // The output label omits the Sdk_ prefix of the class name.
        return "TranscationCancelSureEntity [SecuNo=" + SecuNo + ", UsrId="
                + UsrId + ", Token=" + Token + ", OrderId=" + OrderId
                + ", BussNo=" + BussNo + ", TradePwd=" + TradePwd
                + ", transCode=" + transCode + ", MessageCode=" + MessageCode
                + ", fundAcc=" + fundAcc + "]";
    }

    /**
     * This is the only constructor declared, so Java provides no no-argument constructor and
     * callers must pass all nine Strings. The order is secuNo, usrId, token, orderId, bussNo,
     * tradePwd, transCode, messageCode, fundAcc. Swapped arguments still compile.
     */
    public Sdk_TranscationCancelSureEntity(String secuNo, String usrId,
            String token, String orderId, String bussNo, String tradePwd,
            String transCode, String messageCode, String fundAcc) {
        // Runs the Sdk_BaseSDKEntity constructor first; the fields are assigned after it returns.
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
    }

}
