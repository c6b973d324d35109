/*
 * Carries a flat set of String parameters, each bound by fastjson's JSONField to a capitalized
 * key, so version is read and written as "Version" and cmdId as "CmdId". Two fields,
 * transactionUrl and requestNo, carry no annotation and keep fastjson's default names taken from
 * their accessors. All values, amounts and rates included, stay as text with no parsing, checking
 * or signing here; callers fill the bean through setters or fastjson deserialization and read it
 * back through getters.
 */
package com.taldatix.iLoans.lmjr.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TGRegisterInfo implements Serializable {

    /**
     * The name attribute fixes the JSON key for both output and input; renaming the Java field
     * leaves the key "Version" as it is.
     */
    @JSONField(name = "Version")
    private String version; //	版本号
    @JSONField(name = "CmdId")
    private String cmdId;
    @JSONField(name = "MerCustId")
    private String merCustId; //	平台在存管系统中的客户号
    /**
     * Both URL fields are plain strings with no format check.
     */
    @JSONField(name = "BgRetUrl")
    private String bgRetUrl; //	后台交易结果通知地址
    @JSONField(name = "RetUrl")
    private String retUrl; //	前台页面返回地址
    @JSONField(name = "UsrId")
    private String usrId; //	在商户系统中的用户id
    @JSONField(name = "UsrName")
    private String usrName; //	开户人的姓名
    @JSONField(name = "IdType")
    private String idType; //	证件类型
    @JSONField(name = "IdNo")
    private String idNo; //	开户人证件号码
    /**
     * Kept exactly as supplied; nothing in this class encrypts or decrypts it, so callers must
     * pass the already prepared string.
     */
    @JSONField(name = "UsrMp")
    private String usrMp; //	预留手机号码加密串
    @JSONField(name = "UsrEmail")
    private String usrEmail; //	商户用户邮箱
    /**
     * Free text echoed as supplied; the bean puts no structure on it.
     */
    @JSONField(name = "MerPriv")
    private String merPriv; //	商户私有域
    @JSONField(name = "CharSet")
    private String charSet; //	字符集编码
    /**
     * Carried only: the bean neither computes nor verifies this value, and setting other fields
     * afterwards does not refresh it.
     */
    @JSONField(name = "ChkValue")
    private String chkValue; //	网关签名
    /**
     * A separate field from UsrId; the bean never derives one from the other.
     */
    @JSONField(name = "UsrCustId")
    private String usrCustId; //	用户客户号
    @JSONField(name = "OrdId")
    private String ordId; //	订单号
    /**
     * An amount held as text, so its format, such as the number of decimal places, is whatever the
     * caller sets; no BigDecimal conversion takes place.
     */
    @JSONField(name = "TransAmt")
    private String transAmt; //	交易金额
    @JSONField(name = "InAcctId")
    private String inAcctId; //	充值账户
    @JSONField(name = "InAcctType")
    private String inAcctType; //	充值账户类型
    /**
     * Kept as a string; no date parsing or formatting happens in this class.
     */
    @JSONField(name = "OrdDate")
    private String ordDate; //	订单日期
    @JSONField(name = "GateBusiId")
    private String gateBusiId;
    @JSONField(name = "OpenBankId")
    private String openBankId; //	银行行号
    @JSONField(name = "DcFlag")
    private String dcFlag; //	借贷记账户标志
    @JSONField(name = "OpenAcctId")
    private String openAcctId;
    /**
     * A rate stored as text, like TransAmt, with no range check.
     */
    @JSONField(name = "MaxTenderRate")
    private String maxTenderRate; //	单笔最大投标利率
    @JSONField(name = "BorrowerDetails")
    private String borrowerDetails; //	融资人信息
    /**
     * A flag held as a string rather than a boolean, so its allowed values are set by whoever
     * fills it, not by this class.
     */
    @JSONField(name = "IsFreeze")
    private String isFreeze; //	资金冻结标志
    /**
     * Set independently of IsFreeze; nothing here requires it to be filled when the flag is, or
     * empty otherwise.
     */
    @JSONField(name = "FreezeOrdId")
    private String freezeOrdId; //	冻结订单号
    /**
     * Has no description and is one of two fields toString leaves out.
     */
    @JSONField(name = "PageType")
    private String pageType;
    @JSONField(name = "Remark")
    private String remark; //	备注
    @JSONField(name = "ReqExt")
    private String reqExt; //	请求扩展域
    /**
     * ServFee below is text like TransAmt; the fee and this account id are independent fields, and
     * nothing here ties one to the other or requires both.
     */
    @JSONField(name = "ServFeeAcctId")
    private String servFeeAcctId; //	手续费收取账户
    @JSONField(name = "ServFee")
    private String servFee; //	服务费
    /**
     * No JSONField annotation, so fastjson names this key transactionUrl from the property; it is
     * the only unannotated field toString prints.
     */
    private String transactionUrl;
    /**
     * Also unannotated, keeping the key requestNo, and absent from toString.
     */
    private String requestNo;

    /**
     * Getters return the field unchanged: a key missing from parsed JSON leaves its field null,
     * and the getter returns null, with no default or trimming.
     */
    public String getBgRetUrl() {
        return bgRetUrl;
    }

    public String getBorrowerDetails() {
        return borrowerDetails;
    }

    public String getCharSet() {
        return charSet;
    }

    public String getChkValue() {
        return chkValue;
    }

    public String getCmdId() {
        return cmdId;
    }

    public String getDcFlag() {
        return dcFlag;
    }

    public String getFreezeOrdId() {
        return freezeOrdId;
    }

    public String getGateBusiId() {
        return gateBusiId;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getInAcctId() {
        return inAcctId;
    }

    public String getInAcctType() {
        return inAcctType;
    }

    public String getIsFreeze() {
        return isFreeze;
    }

    public String getMaxTenderRate() {
        return maxTenderRate;
    }

    public String getMerCustId() {
        return merCustId;
    }

    public String getMerPriv() {
        return merPriv;
    }

    public String getOpenAcctId() {
        return openAcctId;
    }

    public String getOpenBankId() {
        return openBankId;
    }

    public String getOrdDate() {
        return ordDate;
    }

    public String getOrdId() {
        return ordId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getRemark() {
        return remark;
    }

    public String getReqExt() {
        return reqExt;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getRetUrl() {
        return retUrl;
    }

    public String getServFee() {
        return servFee;
    }

    public String getServFeeAcctId() {
        return servFeeAcctId;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public String getTransactionUrl() {
        return transactionUrl;
    }

    public String getUsrCustId() {
        return usrCustId;
    }

    public String getUsrEmail() {
        return usrEmail;
    }

    public String getUsrId() {
        return usrId;
    }

    public String getUsrMp() {
        return usrMp;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Setters store the argument as given, null included, with no validation; fastjson can use
     * them to fill an instance from JSON.
     */
    public void setBgRetUrl(String bgRetUrl) {
        this.bgRetUrl = bgRetUrl;
    }

    public void setBorrowerDetails(String borrowerDetails) {
        this.borrowerDetails = borrowerDetails;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void setChkValue(String chkValue) {
        this.chkValue = chkValue;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setDcFlag(String dcFlag) {
        this.dcFlag = dcFlag;
    }

    public void setFreezeOrdId(String freezeOrdId) {
        this.freezeOrdId = freezeOrdId;
    }

    public void setGateBusiId(String gateBusiId) {
        this.gateBusiId = gateBusiId;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setInAcctId(String inAcctId) {
        this.inAcctId = inAcctId;
    }

    public void setInAcctType(String inAcctType) {
        this.inAcctType = inAcctType;
    }

    public void setIsFreeze(String isFreeze) {
        this.isFreeze = isFreeze;
    }

    public void setMaxTenderRate(String maxTenderRate) {
        this.maxTenderRate = maxTenderRate;
    }

    public void setMerCustId(String merCustId) {
        this.merCustId = merCustId;
    }

    public void setMerPriv(String merPriv) {
        this.merPriv = merPriv;
    }

    public void setOpenAcctId(String openAcctId) {
        this.openAcctId = openAcctId;
    }

    public void setOpenBankId(String openBankId) {
        this.openBankId = openBankId;
    }

    public void setOrdDate(String ordDate) {
        this.ordDate = ordDate;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReqExt(String reqExt) {
        this.reqExt = reqExt;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setRetUrl(String retUrl) {
        this.retUrl = retUrl;
    }

    public void setServFee(String servFee) {
        this.servFee = servFee;
    }

    public void setServFeeAcctId(String servFeeAcctId) {
        this.servFeeAcctId = servFeeAcctId;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public void setTransactionUrl(String transactionUrl) {
        this.transactionUrl = transactionUrl;
    }

    public void setUsrCustId(String usrCustId) {
        this.usrCustId = usrCustId;
    }

    public void setUsrEmail(String usrEmail) {
        this.usrEmail = usrEmail;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setUsrMp(String usrMp) {
        this.usrMp = usrMp;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field except pageType and requestNo, each value verbatim and quoted, idNo
        // and usrMp included; an unset field shows as the text null, so an unset usrEmail prints
        // usrEmail='null'.
        return "TGRegisterInfo{" +
                "version='" + version + '\'' +
                ", cmdId='" + cmdId + '\'' +
                ", merCustId='" + merCustId + '\'' +
                ", bgRetUrl='" + bgRetUrl + '\'' +
                ", retUrl='" + retUrl + '\'' +
                ", usrId='" + usrId + '\'' +
                ", usrName='" + usrName + '\'' +
                ", idType='" + idType + '\'' +
                ", idNo='" + idNo + '\'' +
                ", usrMp='" + usrMp + '\'' +
                ", usrEmail='" + usrEmail + '\'' +
                ", merPriv='" + merPriv + '\'' +
                ", charSet='" + charSet + '\'' +
                ", chkValue='" + chkValue + '\'' +
                ", usrCustId='" + usrCustId + '\'' +
                ", ordId='" + ordId + '\'' +
                ", transAmt='" + transAmt + '\'' +
                ", inAcctId='" + inAcctId + '\'' +
                ", inAcctType='" + inAcctType + '\'' +
                ", ordDate='" + ordDate + '\'' +
                ", gateBusiId='" + gateBusiId + '\'' +
                ", openBankId='" + openBankId + '\'' +
                ", dcFlag='" + dcFlag + '\'' +
                ", openAcctId='" + openAcctId + '\'' +
                ", maxTenderRate='" + maxTenderRate + '\'' +
                ", borrowerDetails='" + borrowerDetails + '\'' +
                ", isFreeze='" + isFreeze + '\'' +
                ", freezeOrdId='" + freezeOrdId + '\'' +
                ", remark='" + remark + '\'' +
                ", reqExt='" + reqExt + '\'' +
                ", servFeeAcctId='" + servFeeAcctId + '\'' +
                ", servFee='" + servFee + '\'' +
                ", transactionUrl='" + transactionUrl + '\'' +
                '}';
    }
}
