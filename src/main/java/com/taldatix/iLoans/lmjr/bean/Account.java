/*
 * Holds one user's registration details and account-level fund statistics as a flat record, with a
 * getter and a setter for each field and no logic beyond storing values. Extending LitePal's
 * DataSupport lets instances be saved to and queried from the app's SQLite database through
 * inherited LitePal methods. Implementing Serializable lets the object be written with Java
 * serialization. Nothing here computes or checks the statistics: each value is whatever the caller
 * last set, so money fields stay null and counters stay 0 until assigned. No call order is
 * required, and toString reads the fields as they stand when it runs.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

/**
 * 账户bean
 */

public class Account extends DataSupport implements Serializable {
    /**
     * LitePal treats an int or long field named id as the row's primary key and fills it in when
     * the object is saved, so an instance that was never saved keeps the Java default 0.
     */
    private int id;
    //注册信息
    private String userName;//用户名
    private String password;//密码
    private String userCode;//用户代码
    /**
     * Plain int with no constants defined in this class; an unset type reads as 0, the same as an
     * explicit 0.
     */
    private int registerType;//注册类型
    /**
     * BigDecimal, so the field is null until set rather than zero; code that adds to it must
     * handle null first.
     */
    private BigDecimal advanceAmount;//垫付金额
    private String recommendCode;//推荐码
    private String verifyCode;//验证码
    private String telephone;//手机号

    //账户资金统计
    private BigDecimal balanceAmount;//可用余额
    /**
     * Counters in this group are int and start at 0, so a count that was never set looks the same
     * as a real zero; int also tops out at 2147483647.
     */
    private int borrowApplyCount;//借款申请总数
    /**
     * The await total and its capital and interest parts are three independent values; nothing
     * enforces that the total equals the sum, so capital 100 and interest 5 with a total of 0 is
     * stored as given.
     */
    private BigDecimal borrowAwaitAmount;//借款待还总额
    private BigDecimal borrowAwaitCapitalAmount;//借款待还-本金总额
    private BigDecimal borrowAwaitInterestAmount;//借款待还-利息总额
    private BigDecimal borrowBadDebtAmount;//坏账总额
    private int borrowFailedCount;//借款失败总笔数
    private BigDecimal borrowLiabilitiesAmount;//借款负债总额
    private BigDecimal borrowOverdueAmount;//逾期总额
    private int borrowOverdueCount;//逾期总笔数
    private BigDecimal borrowOverdueInterestAmount;//逾期罚息总额
    private BigDecimal borrowOverdueManageAmount;//逾期管理费总额
    private int borrowPayoffCount;//借款完结总笔数
    /**
     * As with the await figures, the repaid total is kept apart from its capital and interest
     * parts and is not recomputed when either part changes.
     */
    private BigDecimal borrowRepayAmount;//借款已还总额
    private BigDecimal borrowRepayCapitalAmount;//借款已还-本金总额
    private BigDecimal borrowRepayInterestAmount;//借款已还-利息总额
    private int borrowRepayingCount;//还款中的借款总笔数
    private BigDecimal borrowSeriousOverdueAmount;//严重逾期总额
    private int borrowSeriousOverdueCount;//严重逾期总笔数
    private int borrowSuccessCount;//成功借款总笔数
    private BigDecimal borrowTotalAmount;//借款总额
    /**
     * cashPoundageAmount is a separate figure; this class never subtracts it from or adds it to
     * cashAmount.
     */
    private BigDecimal cashAmount;//提现总额
    private int cashCount;//提现总笔数
    private BigDecimal cashFrozenAmount;//提现冻结总额
    private BigDecimal cashPoundageAmount;//提现手续费总额
    /**
     * Kept independently of cashFrozenAmount, investFrozenAmount, otherFrozenAmount and
     * fundOptFrozenAmount; the class never adds them up or checks that they agree.
     */
    private BigDecimal frozenAmount;//冻结总金额
    /**
     * Unlike its neighbours this field carries no label; it is read and written only through its
     * own accessor pair and printed by toString like the others.
     */
    private BigDecimal fundOptFrozenAmount;
    /**
     * Same pattern as the borrow side: the invest await total and its capital and interest parts
     * are stored separately with no consistency check.
     */
    private BigDecimal investAwaitAmount;//投资待收总额
    private BigDecimal investAwaitCapitalAmount;//投标待收-本金总额
    private BigDecimal investAwaitInterestAmount;//投标待收-利息总额
    private int investCount;//投标总次数
    private int investFailedCount;//投标失败总笔数
    private BigDecimal investFrozenAmount;//投标冻结金额
    private BigDecimal investPlatAdvanceAmount;//平台垫付金额
    private int investPlatAdvanceCount;//平台垫付笔数
    /**
     * The received total, its capital and interest parts, and investReceivedCount are all set one
     * by one; a count of 3 with a null amount is a valid state for this class.
     */
    private BigDecimal investReceivedAmount;//投资已收总额
    private BigDecimal investReceivedCapitalAmount;//投资已收-本金总额
    private int investReceivedCount;//投资已收笔数
    private BigDecimal investReceivedInterestAmount;//投资已收-利息总额
    private int investReceivingCount;//投资待收笔数
    private int investSuccessCount;//成功投标总笔数
    private BigDecimal investTotalAmount;//投资总额
    private BigDecimal otherFrozenAmount;//其他冻结总金额
    /**
     * Recharge amount, count and poundage are independent; nothing here derives one from the
     * others.
     */
    private BigDecimal rechargeAmount;//充值总额
    private int rechargeCount;//充值总笔数
    private BigDecimal rechargePoundageAmount;//充值手续费总额
    private BigDecimal recommendAmount;//推荐金额
    private BigDecimal recommendCommissionAmount;//推荐总佣金
    /**
     * Stored as given, not derived from the balance, frozen or await figures; setting any of those
     * leaves this value unchanged.
     */
    private BigDecimal totalAmount;//总资产

    /**
     * int counter that defaults to 0, so an unread count that was never loaded reads as no unread
     * messages.
     */
    private int notReadMsgCount;//未读消息数量
    /**
     * int flag with no values defined in this class; an unset flag reads as 0.
     */
    private int ypUserFlag;//yp用户标识
    private int bankCardCount;//绑卡数量
    /**
     * Raw long whose unit and epoch are not fixed by this class; an unset value reads as 0, so
     * readers have to decide for themselves whether 0 means no repayment is due.
     */
    private long nextRepayDate;//下次还款时间

    /**
     * Accessors are ordered alphabetically by property name, not by field order. No
     * serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
     * retyping any field changes it, and previously serialized Account data then fails to
     * deserialize.
     */
    public BigDecimal getAdvanceAmount() {
        return advanceAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public int getBankCardCount() {
        return bankCardCount;
    }

    public int getBorrowApplyCount() {
        return borrowApplyCount;
    }

    /**
     * Returns the stored total as set, not the sum of the capital and interest getters below it;
     * the result may be null.
     */
    public BigDecimal getBorrowAwaitAmount() {
        return borrowAwaitAmount;
    }

    public BigDecimal getBorrowAwaitCapitalAmount() {
        return borrowAwaitCapitalAmount;
    }

    public BigDecimal getBorrowAwaitInterestAmount() {
        return borrowAwaitInterestAmount;
    }

    public BigDecimal getBorrowBadDebtAmount() {
        return borrowBadDebtAmount;
    }

    public int getBorrowFailedCount() {
        return borrowFailedCount;
    }

    public BigDecimal getBorrowLiabilitiesAmount() {
        return borrowLiabilitiesAmount;
    }

    public BigDecimal getBorrowOverdueAmount() {
        return borrowOverdueAmount;
    }

    public int getBorrowOverdueCount() {
        return borrowOverdueCount;
    }

    public BigDecimal getBorrowOverdueInterestAmount() {
        return borrowOverdueInterestAmount;
    }

    public BigDecimal getBorrowOverdueManageAmount() {
        return borrowOverdueManageAmount;
    }

    public int getBorrowPayoffCount() {
        return borrowPayoffCount;
    }

    /**
     * Returns the stored repaid total; it can disagree with getBorrowRepayCapitalAmount plus
     * getBorrowRepayInterestAmount because nothing links them.
     */
    public BigDecimal getBorrowRepayAmount() {
        return borrowRepayAmount;
    }

    public BigDecimal getBorrowRepayCapitalAmount() {
        return borrowRepayCapitalAmount;
    }

    public BigDecimal getBorrowRepayInterestAmount() {
        return borrowRepayInterestAmount;
    }

    public int getBorrowRepayingCount() {
        return borrowRepayingCount;
    }

    public BigDecimal getBorrowSeriousOverdueAmount() {
        return borrowSeriousOverdueAmount;
    }

    public int getBorrowSeriousOverdueCount() {
        return borrowSeriousOverdueCount;
    }

    public int getBorrowSuccessCount() {
        return borrowSuccessCount;
    }

    public BigDecimal getBorrowTotalAmount() {
        return borrowTotalAmount;
    }

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public int getCashCount() {
        return cashCount;
    }

    public BigDecimal getCashFrozenAmount() {
        return cashFrozenAmount;
    }

    public BigDecimal getCashPoundageAmount() {
        return cashPoundageAmount;
    }

    /**
     * Returns only this field's value; the frozen amounts in the other fields are not included.
     */
    public BigDecimal getFrozenAmount() {
        return frozenAmount;
    }

    public BigDecimal getFundOptFrozenAmount() {
        return fundOptFrozenAmount;
    }

    /**
     * Returns the key LitePal assigned on save, or 0 for an object that was never saved.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the stored invest await total, which may be null even when the capital and interest
     * parts are set.
     */
    public BigDecimal getInvestAwaitAmount() {
        return investAwaitAmount;
    }

    public BigDecimal getInvestAwaitCapitalAmount() {
        return investAwaitCapitalAmount;
    }

    public BigDecimal getInvestAwaitInterestAmount() {
        return investAwaitInterestAmount;
    }

    public int getInvestCount() {
        return investCount;
    }

    public int getInvestFailedCount() {
        return investFailedCount;
    }

    public BigDecimal getInvestFrozenAmount() {
        return investFrozenAmount;
    }

    public BigDecimal getInvestPlatAdvanceAmount() {
        return investPlatAdvanceAmount;
    }

    public int getInvestPlatAdvanceCount() {
        return investPlatAdvanceCount;
    }

    public BigDecimal getInvestReceivedAmount() {
        return investReceivedAmount;
    }

    public BigDecimal getInvestReceivedCapitalAmount() {
        return investReceivedCapitalAmount;
    }

    public int getInvestReceivedCount() {
        return investReceivedCount;
    }

    public BigDecimal getInvestReceivedInterestAmount() {
        return investReceivedInterestAmount;
    }

    public int getInvestReceivingCount() {
        return investReceivingCount;
    }

    public int getInvestSuccessCount() {
        return investSuccessCount;
    }

    public BigDecimal getInvestTotalAmount() {
        return investTotalAmount;
    }

    /**
     * Returns the raw long unchanged; any conversion to a date is left to the caller.
     */
    public long getNextRepayDate() {
        return nextRepayDate;
    }

    public int getNotReadMsgCount() {
        return notReadMsgCount;
    }

    public BigDecimal getOtherFrozenAmount() {
        return otherFrozenAmount;
    }

    public String getPassword() {
        return password;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public BigDecimal getRechargePoundageAmount() {
        return rechargePoundageAmount;
    }

    public BigDecimal getRecommendAmount() {
        return recommendAmount;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public BigDecimal getRecommendCommissionAmount() {
        return recommendCommissionAmount;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Returns the stored total assets figure; it is not computed from the other getters.
     */
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }


    /**
     * Returns the raw flag; 0 is indistinguishable from never set.
     */
    public int getYpUserFlag() {
        return ypUserFlag;

    }

    /**
     * Setters store the argument with no null, sign or scale check, so a negative or null amount
     * is accepted; keeping the caller's reference is harmless because BigDecimal is immutable.
     */
    public void setAdvanceAmount(BigDecimal advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * Accepts any int, including negatives; no setter here validates counts.
     */
    public void setBankCardCount(int bankCardCount) {
        this.bankCardCount = bankCardCount;
    }

    public void setBorrowApplyCount(int borrowApplyCount) {
        this.borrowApplyCount = borrowApplyCount;
    }

    /**
     * Changing the await total does not touch the capital or interest parts, and setting those
     * does not update this total.
     */
    public void setBorrowAwaitAmount(BigDecimal borrowAwaitAmount) {
        this.borrowAwaitAmount = borrowAwaitAmount;
    }

    public void setBorrowAwaitCapitalAmount(BigDecimal borrowAwaitCapitalAmount) {
        this.borrowAwaitCapitalAmount = borrowAwaitCapitalAmount;
    }

    public void setBorrowAwaitInterestAmount(BigDecimal borrowAwaitInterestAmount) {
        this.borrowAwaitInterestAmount = borrowAwaitInterestAmount;
    }

    public void setBorrowBadDebtAmount(BigDecimal borrowBadDebtAmount) {
        this.borrowBadDebtAmount = borrowBadDebtAmount;
    }

    public void setBorrowFailedCount(int borrowFailedCount) {
        this.borrowFailedCount = borrowFailedCount;
    }

    public void setBorrowLiabilitiesAmount(BigDecimal borrowLiabilitiesAmount) {
        this.borrowLiabilitiesAmount = borrowLiabilitiesAmount;
    }

    public void setBorrowOverdueAmount(BigDecimal borrowOverdueAmount) {
        this.borrowOverdueAmount = borrowOverdueAmount;
    }

    public void setBorrowOverdueCount(int borrowOverdueCount) {
        this.borrowOverdueCount = borrowOverdueCount;
    }

    public void setBorrowOverdueInterestAmount(BigDecimal borrowOverdueInterestAmount) {
        this.borrowOverdueInterestAmount = borrowOverdueInterestAmount;
    }

    public void setBorrowOverdueManageAmount(BigDecimal borrowOverdueManageAmount) {
        this.borrowOverdueManageAmount = borrowOverdueManageAmount;
    }

    public void setBorrowPayoffCount(int borrowPayoffCount) {
        this.borrowPayoffCount = borrowPayoffCount;
    }

    /**
     * Same rule as the await setters: the repaid total and its parts are written separately and
     * can drift apart.
     */
    public void setBorrowRepayAmount(BigDecimal borrowRepayAmount) {
        this.borrowRepayAmount = borrowRepayAmount;
    }

    public void setBorrowRepayCapitalAmount(BigDecimal borrowRepayCapitalAmount) {
        this.borrowRepayCapitalAmount = borrowRepayCapitalAmount;
    }

    public void setBorrowRepayInterestAmount(BigDecimal borrowRepayInterestAmount) {
        this.borrowRepayInterestAmount = borrowRepayInterestAmount;
    }

    public void setBorrowRepayingCount(int borrowRepayingCount) {
        this.borrowRepayingCount = borrowRepayingCount;
    }

    public void setBorrowSeriousOverdueAmount(BigDecimal borrowSeriousOverdueAmount) {
        this.borrowSeriousOverdueAmount = borrowSeriousOverdueAmount;
    }

    public void setBorrowSeriousOverdueCount(int borrowSeriousOverdueCount) {
        this.borrowSeriousOverdueCount = borrowSeriousOverdueCount;
    }

    public void setBorrowSuccessCount(int borrowSuccessCount) {
        this.borrowSuccessCount = borrowSuccessCount;
    }

    public void setBorrowTotalAmount(BigDecimal borrowTotalAmount) {
        this.borrowTotalAmount = borrowTotalAmount;
    }

    public void setCashAmount(BigDecimal cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setCashCount(int cashCount) {
        this.cashCount = cashCount;
    }

    public void setCashFrozenAmount(BigDecimal cashFrozenAmount) {
        this.cashFrozenAmount = cashFrozenAmount;
    }

    public void setCashPoundageAmount(BigDecimal cashPoundageAmount) {
        this.cashPoundageAmount = cashPoundageAmount;
    }

    /**
     * Only this field changes; cashFrozenAmount, investFrozenAmount and the other frozen fields
     * keep their values.
     */
    public void setFrozenAmount(BigDecimal frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public void setFundOptFrozenAmount(BigDecimal fundOptFrozenAmount) {
        this.fundOptFrozenAmount = fundOptFrozenAmount;
    }

    /**
     * Overwrites the key LitePal fills in on save; no check is made here that the value matches a
     * stored row.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the invest await total only; the capital and interest parts keep whatever they held
     * before.
     */
    public void setInvestAwaitAmount(BigDecimal investAwaitAmount) {
        this.investAwaitAmount = investAwaitAmount;
    }

    public void setInvestAwaitCapitalAmount(BigDecimal investAwaitCapitalAmount) {
        this.investAwaitCapitalAmount = investAwaitCapitalAmount;
    }

    public void setInvestAwaitInterestAmount(BigDecimal investAwaitInterestAmount) {
        this.investAwaitInterestAmount = investAwaitInterestAmount;
    }

    public void setInvestCount(int investCount) {
        this.investCount = investCount;
    }

    public void setInvestFailedCount(int investFailedCount) {
        this.investFailedCount = investFailedCount;
    }

    public void setInvestFrozenAmount(BigDecimal investFrozenAmount) {
        this.investFrozenAmount = investFrozenAmount;
    }

    public void setInvestPlatAdvanceAmount(BigDecimal investPlatAdvanceAmount) {
        this.investPlatAdvanceAmount = investPlatAdvanceAmount;
    }

    public void setInvestPlatAdvanceCount(int investPlatAdvanceCount) {
        this.investPlatAdvanceCount = investPlatAdvanceCount;
    }

    /**
     * Does not change investReceivedCount; callers recording a new receipt set both themselves.
     */
    public void setInvestReceivedAmount(BigDecimal investReceivedAmount) {
        this.investReceivedAmount = investReceivedAmount;
    }

    public void setInvestReceivedCapitalAmount(BigDecimal investReceivedCapitalAmount) {
        this.investReceivedCapitalAmount = investReceivedCapitalAmount;
    }

    public void setInvestReceivedCount(int investReceivedCount) {
        this.investReceivedCount = investReceivedCount;
    }

    public void setInvestReceivedInterestAmount(BigDecimal investReceivedInterestAmount) {
        this.investReceivedInterestAmount = investReceivedInterestAmount;
    }

    public void setInvestReceivingCount(int investReceivingCount) {
        this.investReceivingCount = investReceivingCount;
    }

    public void setInvestSuccessCount(int investSuccessCount) {
        this.investSuccessCount = investSuccessCount;
    }

    public void setInvestTotalAmount(BigDecimal investTotalAmount) {
        this.investTotalAmount = investTotalAmount;
    }

    /**
     * Takes the raw long as is; no unit conversion or range check is applied.
     */
    public void setNextRepayDate(long nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public void setNotReadMsgCount(int notReadMsgCount) {
        this.notReadMsgCount = notReadMsgCount;
    }

    public void setOtherFrozenAmount(BigDecimal otherFrozenAmount) {
        this.otherFrozenAmount = otherFrozenAmount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public void setRechargePoundageAmount(BigDecimal rechargePoundageAmount) {
        this.rechargePoundageAmount = rechargePoundageAmount;
    }

    public void setRecommendAmount(BigDecimal recommendAmount) {
        this.recommendAmount = recommendAmount;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setRecommendCommissionAmount(BigDecimal recommendCommissionAmount) {
        this.recommendCommissionAmount = recommendCommissionAmount;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Stores the figure as given; other amounts are not recomputed, and this value is not
     * recomputed when they change.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Any int is accepted; no allowed values are defined in this class.
     */
    public void setYpUserFlag(int ypUserFlag) {
        this.ypUserFlag = ypUserFlag;
    }

    /**
     * Builds the text by plain string concatenation in field declaration order, so every field
     * appears once and a field added later shows up only if it is appended here by hand.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so null strings print as
        // 'null' and null amounts as null; for example, an unsaved object with only userName set
        // to abc starts Account{id=0, userName='abc', password='null', ... and later shows
        // balanceAmount=null and bankCardCount=0.
        return "Account{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", userCode='" + userCode + '\'' +
                ", registerType=" + registerType +
                ", advanceAmount=" + advanceAmount +
                ", recommendCode='" + recommendCode + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", telephone='" + telephone + '\'' +
                ", balanceAmount=" + balanceAmount +
                ", borrowApplyCount=" + borrowApplyCount +
                ", borrowAwaitAmount=" + borrowAwaitAmount +
                ", borrowAwaitCapitalAmount=" + borrowAwaitCapitalAmount +
                ", borrowAwaitInterestAmount=" + borrowAwaitInterestAmount +
                ", borrowBadDebtAmount=" + borrowBadDebtAmount +
                ", borrowFailedCount=" + borrowFailedCount +
                ", borrowLiabilitiesAmount=" + borrowLiabilitiesAmount +
                ", borrowOverdueAmount=" + borrowOverdueAmount +
                ", borrowOverdueCount=" + borrowOverdueCount +
                ", borrowOverdueInterestAmount=" + borrowOverdueInterestAmount +
                ", borrowOverdueManageAmount=" + borrowOverdueManageAmount +
                ", borrowPayoffCount=" + borrowPayoffCount +
                ", borrowRepayAmount=" + borrowRepayAmount +
                ", borrowRepayCapitalAmount=" + borrowRepayCapitalAmount +
                ", borrowRepayInterestAmount=" + borrowRepayInterestAmount +
                ", borrowRepayingCount=" + borrowRepayingCount +
                ", borrowSeriousOverdueAmount=" + borrowSeriousOverdueAmount +
                ", borrowSeriousOverdueCount=" + borrowSeriousOverdueCount +
                ", borrowSuccessCount=" + borrowSuccessCount +
                ", borrowTotalAmount=" + borrowTotalAmount +
                ", cashAmount=" + cashAmount +
                ", cashCount=" + cashCount +
                ", cashFrozenAmount=" + cashFrozenAmount +
                ", cashPoundageAmount=" + cashPoundageAmount +
                ", frozenAmount=" + frozenAmount +
                ", fundOptFrozenAmount=" + fundOptFrozenAmount +
                ", investAwaitAmount=" + investAwaitAmount +
                ", investAwaitCapitalAmount=" + investAwaitCapitalAmount +
                ", investAwaitInterestAmount=" + investAwaitInterestAmount +
                ", investCount=" + investCount +
                ", investFailedCount=" + investFailedCount +
                ", investFrozenAmount=" + investFrozenAmount +
                ", investPlatAdvanceAmount=" + investPlatAdvanceAmount +
                ", investPlatAdvanceCount=" + investPlatAdvanceCount +
                ", investReceivedAmount=" + investReceivedAmount +
                ", investReceivedCapitalAmount=" + investReceivedCapitalAmount +
                ", investReceivedCount=" + investReceivedCount +
                ", investReceivedInterestAmount=" + investReceivedInterestAmount +
                ", investReceivingCount=" + investReceivingCount +
                ", investSuccessCount=" + investSuccessCount +
                ", investTotalAmount=" + investTotalAmount +
                ", otherFrozenAmount=" + otherFrozenAmount +
                ", rechargeAmount=" + rechargeAmount +
                ", rechargeCount=" + rechargeCount +
                ", rechargePoundageAmount=" + rechargePoundageAmount +
                ", recommendAmount=" + recommendAmount +
                ", recommendCommissionAmount=" + recommendCommissionAmount +
                ", totalAmount=" + totalAmount +
                ", notReadMsgCount=" + notReadMsgCount +
                ", ypUserFlag=" + ypUserFlag +
                ", bankCardCount=" + bankCardCount +
                ", nextRepayDate=" + nextRepayDate +
                '}';
    }

}
