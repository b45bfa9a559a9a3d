/*
 * Holds the parameters of one transfer request as mutable strings: accounts and counterparty
 * names, amount, currency, session values, a summary, a frozen flag, and up to three fee items
 * each paired with a name. Every field starts as an empty string, so anything not set reads back
 * as "" rather than null. Values pass through the setters and getters unchanged. Nothing parses
 * amounts or fees, and no method ties related fields together.
 */
package com.landania.pay.model;

/**
 * Only the implicit no-argument constructor exists, and there is no toString override, so printing
 * an instance shows the default class-name-and-hash form rather than its fields.
 */
public class Sdk_TransferByClientEntity {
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
     * 对应子账户号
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
     * Set independently of transName; nothing keeps the code and its name in step.
     */
    private String transCode = "";
    private String transName = "";

    /** 对方账户名称 */
    private String otherAccName = "";

    /** 付款人/收款方 */
    private String clientName = "";

    /** 交易摘要 */
    private String summary = "";

    /** 冻结标志 */
    private String frozenFlag = "";

    /** 费用一费用项 */
    private String fee1 = "";

    /** 费用项名称 */
    private String feeName1 = "";

    /** 费用二费用项 */
    private String fee2 = "";

    /** 费用项名称 */
    private String feeName2 = "";

    /** 费用三费用项 */
    private String fee3 = "";

    /** 费用项名称 */
    private String feeName3 = "";

    /**
     * @return the feeName1
     */
    public String getFeeName1() {
        // Returns "" until setFeeName1 is called; the name belongs to fee1 only by its number, not
        // by any link in the code.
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
        // Stored as text with no amount check, so an empty string, a negative value or a
        // non-number are all kept. A reader that sums fee1 to fee3 must parse them itself and
        // handle the "" default.
        this.fee1 = fee1;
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
        // The three fee slots are fixed fields, so a fourth fee item has nowhere to go unless a
        // field is added.
        this.fee3 = fee3;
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
     * @return the otherAccName
     */
    public String getOtherAccName() {
        return otherAccName;
    }

    /**
     * @param otherAccName
     *            the otherAccName to set
     */

    public void setOtherAccName(String otherAccName) {
        this.otherAccName = otherAccName;
    }

    /**
     * @return the clientName
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * @param clientName
     *            the clientName to set
     */

    public void setClientName(String clientName) {
        // Accepts null like every setter here, which replaces the empty-string default so later
        // getters return null.
        this.clientName = clientName;
    }

    public String getBusinName() {
        return businName;
    }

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

    public String getTargFundAcc() {
        return targFundAcc;
    }

    /**
     * Kept separate from fundAcc; there is no check that the two accounts differ or are related.
     */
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
     * The amount is kept as the given text; neither its scale nor its currency is checked against
     * currType.
     */
    public void setAmt(String amt) {
        this.amt = amt;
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
        // Stored as is; this class neither produces nor consumes the value, it only carries it
        // beside token and usrId.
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

    /**
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @param summary
     *            the summary to set
     */

    public void setSummary(String summary) {
        // Stored without any length limit or trimming.
        this.summary = summary;
    }

    /**
     * @return the frozenFlag
     */
    public String getFrozenFlag() {
        return frozenFlag;
    }

    /**
     * @param frozenFlag
     *            the frozenFlag to set
     */

    public void setFrozenFlag(String frozenFlag) {
        // Any string is accepted; no allowed set of flag values is enforced here.
        this.frozenFlag = frozenFlag;
    }

}
