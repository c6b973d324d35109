/*
 * Holds a bank card bound to a user together with the user's account and cash-out figures, as a
 * plain mutable bean. Each field is read and written only through its own getter and setter, with
 * no checks, defaults or derived values. Nothing ties fields together, so callers must keep
 * related values, such as each flag and its paired field, consistent themselves. toString gives a
 * partial text view in which the trade password is masked.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Serializable, so an instance can be written out and read back as a whole, including every field
 * listed below. No constructor is declared, so the implicit no-argument one leaves references null
 * and primitive fields at zero.
 */
public class Bank implements Serializable{

    private String usrCustId;		//乾多多客户号
    private String bankId;
    private String cardId;
    private String confirmCardNo;	//确认的银行卡号
    private String realName;		//真实姓名
    private String bankName;		//银行名称
    private String bankCode;		//银行编码
    private String bankProvince;	//开户行所在省
    private String bankCity;		//开户行所在市
    private String subBankName;		//支行
    private String bankCardNo;		//银行卡号
    /**
     * Kept exactly as given to the setter. Only toString hides it; the getter returns it as
     * stored.
     */
    private String tradePwd;		//交易密码
    /**
     * A primitive int, so an unset bean reads 0, which by the meaning noted here is "not set".
     */
    private int tradePwdFlg;		//是否设置过交易密码  0:否 ，1:是
    private String provId;
    private String areaId;
    private String certId;
    /**
     * Text counterpart of realNameFlg below. The two are stored separately and nothing in this
     * class keeps them in step.
     */
    private String realFlag;
    /**
     * Text counterpart of defaultFlag. Like the realFlag and realNameFlg pair, the two are never
     * synchronised here.
     */
    private String isDefault;
    private int realNameFlg;	//是否认证过  0:否 ，1:是
    /**
     * Primitive, so a bean that was never assigned an id reads 0, not null.
     */
    private int id;
    private String usrName;
    private String expressFlag;

    /**
     * Unlike the int flags above, this boxed Integer can be null, which is distinct from 0 ("not
     * default").
     */
    private Integer defaultFlag;	//1	默认银行卡（0：不是，1：是)
    private Date createDate;	//创建时间
    private String operationIp;		//创建IP
    private Date updateDate;	//时间
    /**
     * Boxed as well, so null means never set rather than 0 ("normal").
     */
    private Integer delFlag;	//删除标志(1表示删除 ，0表示正常)

    /**
     * Stored as entered, with no scale or rounding applied here.
     */
    private BigDecimal cashAmount;		//用户自己输入的金额

    /**
     * These four fee settings are float and int fields, not BigDecimal like the amounts. Unset
     * values read 0.
     */
    private float cashFee;					//Fee费率
    private float cashPoundageMaxRatio;				//费率
    private int cashPoundageMaxUnit;		//最高费率
    private float cashPoundageMinAmount;	//最低费率

    /**
     * BigDecimal like cashAmount, so it is null until set.
     */
    private BigDecimal balanceAmount;	//账号余额

    public String getAreaId() {
        return areaId;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public String getCardId() {
        return cardId;
    }

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public float getCashFee() {
        return cashFee;
    }

    public float getCashPoundageMaxRatio() {
        return cashPoundageMaxRatio;
    }

    public int getCashPoundageMaxUnit() {
        return cashPoundageMaxUnit;
    }

    public float getCashPoundageMinAmount() {
        return cashPoundageMinAmount;
    }

    public String getCertId() {
        return certId;
    }

    public String getConfirmCardNo() {
        return confirmCardNo;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Integer getDefaultFlag() {
        return defaultFlag;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public String getExpressFlag() {
        return expressFlag;
    }

    public int getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getOperationIp() {
        return operationIp;
    }

    public String getProvId() {
        return provId;
    }

    public String getRealFlag() {
        return realFlag;
    }

    public String getRealName() {
        return realName;
    }

    public int getRealNameFlg() {
        return realNameFlg;
    }

    public String getSubBankName() {
        return subBankName;
    }

    /**
     * Returns the stored trade password unmasked, unlike toString.
     */
    public String getTradePwd() {
        return tradePwd;
    }

    public int getTradePwdFlg() {
        return tradePwdFlg;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUsrCustId() {
        return usrCustId;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankProvince(String bankProvince) {
        this.bankProvince = bankProvince;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Stores the reference as given. A null value is accepted and later prints as "null" in
     * toString.
     */
    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setCashFee(float cashFee) {
        this.cashFee = cashFee;
    }

    public void setCashPoundageMaxRatio(float cashPoundageMaxRatio) {
        this.cashPoundageMaxRatio = cashPoundageMaxRatio;
    }

    public void setCashPoundageMaxUnit(int cashPoundageMaxUnit) {
        this.cashPoundageMaxUnit = cashPoundageMaxUnit;
    }

    public void setCashPoundageMinAmount(float cashPoundageMinAmount) {
        this.cashPoundageMinAmount = cashPoundageMinAmount;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setConfirmCardNo(String confirmCardNo) {
        this.confirmCardNo = confirmCardNo;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDefaultFlag(Integer defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setExpressFlag(String expressFlag) {
        this.expressFlag = expressFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setOperationIp(String operationIp) {
        this.operationIp = operationIp;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public void setRealFlag(String realFlag) {
        this.realFlag = realFlag;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameFlg(int realNameFlg) {
        this.realNameFlg = realNameFlg;
    }

    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }

    /**
     * Stores the value verbatim, with no hashing or check. tradePwdFlg is not updated by this
     * call.
     */
    public void setTradePwd(String tradePwd) {
        this.tradePwd = tradePwd;
    }

    public void setTradePwdFlg(int tradePwdFlg) {
        this.tradePwdFlg = tradePwdFlg;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsrCustId(String usrCustId) {
        this.usrCustId = usrCustId;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    /**
     * Builds the text field by field, and that list does not include the ids, the user fields, the
     * text and int flags, or cashFee. The trade password prints as null when unset and as "******"
     * otherwise, so its value never appears. For example, "abc" gives tradePwd='******'. The card
     * numbers, amounts and dates are printed as stored.
     */
    @Override
    public String toString() {
        return "Bank{" +
                "realName='" + realName + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bankProvince='" + bankProvince + '\'' +
                ", bankCity='" + bankCity + '\'' +
                ", subBankName='" + subBankName + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", defaultFlag=" + defaultFlag +
                ", createDate=" + createDate +
                ", operationIp='" + operationIp + '\'' +
                ", updateDate=" + updateDate +
                ", delFlag=" + delFlag +
                ", tradePwd='" + (tradePwd == null ? null : "******") + '\'' +
                ", confirmCardNo='" + confirmCardNo + '\'' +
                ", cashAmount='" + cashAmount + '\'' +
                ", cashPoundageMaxRatio=" + cashPoundageMaxRatio +
                ", cashPoundageMaxUnit=" + cashPoundageMaxUnit +
                ", cashPoundageMinAmount=" + cashPoundageMinAmount +
                ", balanceAmount=" + balanceAmount +
                '}';
    }
}
