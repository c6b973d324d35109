/*
 * Holds one loan record as private fields exposed through getters and setters, along with fields
 * for an investor's holding in a loan and for paging. Extending LitePal's DataSupport lets
 * instances be stored as rows of a local SQLite table. Implementing Serializable lets them pass
 * through Java serialization, such as into an Android Bundle. Most getters return their field
 * unchanged. getCanUseRewardFlag turns the canUseRewardFlag text into a number, and getStatusStr
 * turns status and borrowProgress into display text, so those fields should be set before either
 * is read.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * data Json中data数据
 */
public class Borrow extends DataSupport implements Serializable {

    /**
     * A plain int that defaults to 0 until set; LitePal maps a field named id to the table's
     * primary key.
     */
    private int id;
    private String title;
    /**
     * Money amounts in this class are BigDecimal, so they keep exact decimal values. Each stays
     * null until its setter runs and its getter then returns null, so callers must check before
     * doing arithmetic.
     */
    private BigDecimal borrowAmount;
    /**
     * Rates are float, so a value such as 0.1 is held only approximately; unlike the BigDecimal
     * amounts, they default to 0 rather than null.
     */
    private float baseRate;
    private float rate;
    private float rewardRate;
    private int repayType;
    private int borrowPeriod;
    private int standardBorrowPeriod;
    private String borrowPeriodUnit;
    /**
     * Read by getStatusStr, which gives the full-subscription text only when this equals exactly
     * 100 and status matches none of its codes.
     */
    private int borrowProgress;
    private int investUnit;
    private int leaveTime;
    /**
     * onlineDate, createDate and actualOnlineDate are separate java.util.Date fields that stay
     * null until set; no method here derives one from another.
     */
    private Date onlineDate;
    /**
     * Numeric code that getStatusStr maps to text; codes 5, 6, 8, 14 and 15 each have their own
     * label there.
     */
    private int status;
    /**
     * Written only by setStatusStr and printed by toString; getStatusStr never reads it, so a
     * value stored here can differ from what getStatusStr returns.
     */
    private String statusStr;
    private int newUserOnlyFlag;
    private int purposeType;
    private String purposeName;
    private String borrower;
    private int creditLimit;
    private int balancePart;
    private int investUserCount;
    private String firstVerifyRemark;
    private int investPeriod;
    private int singleLimit;
    private BigDecimal balanceAmount;
    private int borrowType;
    private Date createDate;
    private BigDecimal repayAmount;
    private int investLimit;
    /**
     * totalPeriod and repayPeriod are stored independently; nothing here checks one against the
     * other.
     */
    private int totalPeriod;
    private int repayPeriod;
    private int rewardFlag;
    private int onlineType;
    private Date actualOnlineDate;
    private BigDecimal repayedAmount;
    private BigDecimal repayedCapitalAmount;
    private BigDecimal repayedInterestAmount;
    private BigDecimal awaitAmount;
    private BigDecimal repayedFee;
    private int repayedType;
    private BigDecimal interestAmount;
    private BigDecimal serviceAmount;
    private BigDecimal managementAmount;
    private BigDecimal arrivedAmount;
    private String description;
    private String guarantorsName;
    private int guarantorsType;
    private String guarantorsCardId;
    private BigDecimal guarantorsAmount;
    private int collateralFlag;
    private BigDecimal collateralAmount;
    private int collateralQuality;
    private int collateralProcessingCycle;
    private BigDecimal overdueInterestAmount;
    private BigDecimal overdueManageAmount;
    private BigDecimal overdueAmount;
    private int borrowScore;
    //已还逾期利息
    private BigDecimal repayedOverdueInterestAmount;
    //已还逾期管理费
    private BigDecimal repayedOverdueManageAmount;
    //已还逾期
    private BigDecimal repayedOverdueAmount;
    //借款详情页 用户投资明细
    private int borrowId;
    /**
     * borrowTitle is its own field, separate from title, and borrowId is separate from id; no
     * method copies one into the other, so each pair must be set on its own.
     */
    private String borrowTitle;
    private BigDecimal effectInvestAmount;
    private String investDateStr;
    private int investType;
    private BigDecimal awaitCapitalAmount;
    private BigDecimal awaitInterestAmount;
    private int awaitPeriod;
    /**
     * Each Date here and its Str partner (nextRepayDate and nextRepayDateStr, investCompleteDate
     * and investCompleteDateStr) are independent; nothing in this class formats one into the
     * other.
     */
    private Date nextRepayDate;
    private String nextRepayDateStr;
    private BigDecimal actualReceivedAmount;
    private BigDecimal actualReceivedCapitalAmount;
    private BigDecimal actualReceivedInterestAmount;
    private Date investCompleteDate;
    private String investCompleteDateStr;
    //公用
    private int currentPage;
    /**
     * Paging counts are plain ints that default to 0, so an object filled without paging data
     * reports zero pages, zero page size and zero records.
     */
    private int totalPage;
    private int pageSize;
    private int totalRecord;
    /**
     * Starts at -1 instead of the int default 0, so getSendRewardFlag returns -1 until
     * setSendRewardFlag is called, and 0 stays distinct from the unset case.
     */
    private int sendRewardFlag = -1;
    /**
     * Kept as text and turned into a number only by getCanUseRewardFlag; there is no getter that
     * returns this string itself.
     */
    private String canUseRewardFlag;
    private String typeName;
    /**
     * Separate from rate and baseRate; no method here computes one from the others, so each must
     * be set on its own.
     */
    private float yearRate;
    private String businessInfo;
    private String guaranteeMeasure;
    private String guarantorIntroduce;
    private String riskControl;
    private int minInvestPart;

    /**
     * Date getters return the stored Date object itself, not a copy, so changing the returned
     * object also changes this record.
     */
    public Date getActualOnlineDate() {
        return actualOnlineDate;
    }

    public BigDecimal getActualReceivedAmount() {
        return actualReceivedAmount;
    }

    public BigDecimal getActualReceivedCapitalAmount() {
        return actualReceivedCapitalAmount;
    }

    public BigDecimal getActualReceivedInterestAmount() {
        return actualReceivedInterestAmount;
    }

    public BigDecimal getArrivedAmount() {
        return arrivedAmount;
    }

    public BigDecimal getAwaitAmount() {
        return awaitAmount;
    }

    public BigDecimal getAwaitCapitalAmount() {
        return awaitCapitalAmount;
    }

    public BigDecimal getAwaitInterestAmount() {
        return awaitInterestAmount;
    }

    public int getAwaitPeriod() {
        return awaitPeriod;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public int getBalancePart() {
        return balancePart;
    }

    public float getBaseRate() {
        return baseRate;
    }

    public BigDecimal getBorrowAmount() {
        return borrowAmount;
    }

    public int getBorrowId() {
        return borrowId;
    }

    public int getBorrowPeriod() {
        return borrowPeriod;
    }

    public String getBorrowPeriodUnit() {
        return borrowPeriodUnit;
    }

    /**
     * Returns the raw stored int; no range is enforced, so values outside 0 to 100 pass through
     * unchanged.
     */
    public int getBorrowProgress() {
        return borrowProgress;
    }

    public int getBorrowScore() {
        return borrowScore;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public int getBorrowType() {
        return borrowType;
    }

    public String getBorrower() {
        return borrower;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    /**
     * Turns the stored text into an int: 0 for null or for text with neither digit, 1 when "1"
     * appears without "2", 2 when "2" appears but not the substring "1,2", and 3 when "1,2"
     * appears.
     */
    public int getCanUseRewardFlag() {
        // This local shadows the rewardFlag field, so the method neither reads nor changes the
        // value returned by getRewardFlag.
        int rewardFlag = 0;
        // The null check keeps a never-set field from throwing on contains; an empty string passes
        // it and ends at 0.
        if (canUseRewardFlag != null) {
            // The checks run in this order, and each later match overwrites the earlier one, which
            // is what lets the combined value win: for "1,2" the result goes 1, then 2, then 3.
            if (canUseRewardFlag.contains("1")) {
                rewardFlag = 1;
            }
            // These are substring tests, not token tests: "2,1" ends at 2 because it holds "1" and
            // "2" but not "1,2", and "12" also ends at 2.
            if (canUseRewardFlag.contains("2")) {
                rewardFlag = 2;
            }
            // Only this exact substring yields 3, so order and spacing in the stored text matter;
            // "1, 2" with a space gives 2.
            if (canUseRewardFlag.contains("1,2")) {
                rewardFlag = 3;
            }
        }
        // 0为不可选红包
        return rewardFlag;
    }

    public BigDecimal getCollateralAmount() {
        return collateralAmount;
    }

    public int getCollateralFlag() {
        return collateralFlag;
    }

    public int getCollateralProcessingCycle() {
        return collateralProcessingCycle;
    }

    public int getCollateralQuality() {
        return collateralQuality;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getEffectInvestAmount() {
        return effectInvestAmount;
    }

    public String getFirstVerifyRemark() {
        return firstVerifyRemark;
    }

    public String getGuaranteeMeasure() {
        return guaranteeMeasure;
    }

    public String getGuarantorIntroduce() {
        return guarantorIntroduce;
    }

    public BigDecimal getGuarantorsAmount() {
        return guarantorsAmount;
    }

    public String getGuarantorsCardId() {
        return guarantorsCardId;
    }

    public String getGuarantorsName() {
        return guarantorsName;
    }

    public int getGuarantorsType() {
        return guarantorsType;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getInterestAmount() {
        return interestAmount;
    }

    public Date getInvestCompleteDate() {
        return investCompleteDate;
    }

    public String getInvestCompleteDateStr() {
        return investCompleteDateStr;
    }

    public String getInvestDateStr() {
        return investDateStr;
    }

    public int getInvestLimit() {
        return investLimit;
    }

    public int getInvestPeriod() {
        return investPeriod;
    }

    public int getInvestType() {
        return investType;
    }

    public int getInvestUnit() {
        return investUnit;
    }

    public int getInvestUserCount() {
        return investUserCount;
    }

    public int getLeaveTime() {
        return leaveTime;
    }

    public BigDecimal getManagementAmount() {
        return managementAmount;
    }

    public int getMinInvestPart() {
        return minInvestPart;
    }

    public int getNewUserOnlyFlag() {
        return newUserOnlyFlag;
    }

    public Date getNextRepayDate() {
        return nextRepayDate;
    }

    public String getNextRepayDateStr() {
        return nextRepayDateStr;
    }

    public Date getOnlineDate() {
        return onlineDate;
    }

    public int getOnlineType() {
        return onlineType;
    }

    public BigDecimal getOverdueAmount() {
        return overdueAmount;
    }

    public BigDecimal getOverdueInterestAmount() {
        return overdueInterestAmount;
    }

    public BigDecimal getOverdueManageAmount() {
        return overdueManageAmount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public int getPurposeType() {
        return purposeType;
    }

    public float getRate() {
        return rate;
    }

    public BigDecimal getRepayAmount() {
        return repayAmount;
    }

    public int getRepayPeriod() {
        return repayPeriod;
    }

    public int getRepayType() {
        return repayType;
    }

    public BigDecimal getRepayedAmount() {
        return repayedAmount;
    }

    public BigDecimal getRepayedCapitalAmount() {
        return repayedCapitalAmount;
    }

    public BigDecimal getRepayedFee() {
        return repayedFee;
    }

    public BigDecimal getRepayedInterestAmount() {
        return repayedInterestAmount;
    }

    public BigDecimal getRepayedOverdueAmount() {
        return repayedOverdueAmount;
    }

    public BigDecimal getRepayedOverdueInterestAmount() {
        return repayedOverdueInterestAmount;
    }

    public BigDecimal getRepayedOverdueManageAmount() {
        return repayedOverdueManageAmount;
    }

    public int getRepayedType() {
        return repayedType;
    }

    /**
     * Returns the value stored by setRewardFlag, which is independent of the number
     * getCanUseRewardFlag computes.
     */
    public int getRewardFlag() {
        return rewardFlag;
    }

    public float getRewardRate() {
        return rewardRate;
    }

    public String getRiskControl() {
        return riskControl;
    }

    /**
     * Returns -1 when setSendRewardFlag has never been called, because of the field's initial
     * value.
     */
    public int getSendRewardFlag() {
        return sendRewardFlag;
    }

    public BigDecimal getServiceAmount() {
        return serviceAmount;
    }

    public int getSingleLimit() {
        return singleLimit;
    }

    public int getStandardBorrowPeriod() {
        return standardBorrowPeriod;
    }

    /**
     * Returns the raw code; getStatusStr gives the text derived from it.
     */
    public int getStatus() {
        return status;
    }

    // 由 status 与 borrowProgress 推出的状态文字
    public String getStatusStr() {
        // Status codes are tested before progress, so a record with status 14 and borrowProgress
        // 100 yields 还款中 (repaying), not 已满标 (fully subscribed).
        if (status == 5) {
            return "待开标";
        } else if (status == 6) {
            return "立即投标";
        } else if (status == 14) {
            return "还款中";
        } else if (status == 15) {
            return "已还清";
        } else if (status == 8) {
            return "已撤标";
        } else if (borrowProgress == 100) {
            return "已满标";
        } else {
            return "处理中";
        }
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public String getTypeName() {
        return typeName;
    }

    public float getYearRate() {
        return yearRate;
    }

    /**
     * Setters store the reference they are given without copying or checking, so null is accepted,
     * and a Date the caller changes later also changes this record.
     */
    public void setActualOnlineDate(Date actualOnlineDate) {
        this.actualOnlineDate = actualOnlineDate;
    }

    public void setActualReceivedAmount(BigDecimal actualReceivedAmount) {
        this.actualReceivedAmount = actualReceivedAmount;
    }

    public void setActualReceivedCapitalAmount(BigDecimal actualReceivedCapitalAmount) {
        this.actualReceivedCapitalAmount = actualReceivedCapitalAmount;
    }

    public void setActualReceivedInterestAmount(BigDecimal actualReceivedInterestAmount) {
        this.actualReceivedInterestAmount = actualReceivedInterestAmount;
    }

    public void setArrivedAmount(BigDecimal arrivedAmount) {
        this.arrivedAmount = arrivedAmount;
    }

    public void setAwaitAmount(BigDecimal awaitAmount) {
        this.awaitAmount = awaitAmount;
    }

    public void setAwaitCapitalAmount(BigDecimal awaitCapitalAmount) {
        this.awaitCapitalAmount = awaitCapitalAmount;
    }

    public void setAwaitInterestAmount(BigDecimal awaitInterestAmount) {
        this.awaitInterestAmount = awaitInterestAmount;
    }

    public void setAwaitPeriod(int awaitPeriod) {
        this.awaitPeriod = awaitPeriod;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBalancePart(int balancePart) {
        this.balancePart = balancePart;
    }

    public void setBaseRate(float baseRate) {
        this.baseRate = baseRate;
    }

    /**
     * No scale, rounding or sign is applied; the BigDecimal is kept exactly as passed.
     */
    public void setBorrowAmount(BigDecimal borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public void setBorrowPeriod(int borrowPeriod) {
        this.borrowPeriod = borrowPeriod;
    }

    public void setBorrowPeriodUnit(String borrowPeriodUnit) {
        this.borrowPeriodUnit = borrowPeriodUnit;
    }

    /**
     * Changes getStatusStr's result only when status matches none of the codes that method tests
     * first.
     */
    public void setBorrowProgress(int borrowProgress) {
        this.borrowProgress = borrowProgress;
    }

    public void setBorrowScore(int borrowScore) {
        this.borrowScore = borrowScore;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public void setBorrowType(int borrowType) {
        this.borrowType = borrowType;
    }

    public void setBorrower(String borrower) {
        this.borrower = borrower;
    }

    public void setBusinessInfo(String businessInfo) {
        this.businessInfo = businessInfo;
    }

    /**
     * Stores the raw text; it is read back only as the int from getCanUseRewardFlag or as text
     * inside toString.
     */
    public void setCanUseRewardFlag(String canUseRewardFlag) {
        this.canUseRewardFlag = canUseRewardFlag;
    }

    public void setCollateralAmount(BigDecimal collateralAmount) {
        this.collateralAmount = collateralAmount;
    }

    public void setCollateralFlag(int collateralFlag) {
        this.collateralFlag = collateralFlag;
    }

    public void setCollateralProcessingCycle(int collateralProcessingCycle) {
        this.collateralProcessingCycle = collateralProcessingCycle;
    }

    public void setCollateralQuality(int collateralQuality) {
        this.collateralQuality = collateralQuality;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectInvestAmount(BigDecimal effectInvestAmount) {
        this.effectInvestAmount = effectInvestAmount;
    }

    public void setFirstVerifyRemark(String firstVerifyRemark) {
        this.firstVerifyRemark = firstVerifyRemark;
    }

    public void setGuaranteeMeasure(String guaranteeMeasure) {
        this.guaranteeMeasure = guaranteeMeasure;
    }

    public void setGuarantorIntroduce(String guarantorIntroduce) {
        this.guarantorIntroduce = guarantorIntroduce;
    }

    public void setGuarantorsAmount(BigDecimal guarantorsAmount) {
        this.guarantorsAmount = guarantorsAmount;
    }

    public void setGuarantorsCardId(String guarantorsCardId) {
        this.guarantorsCardId = guarantorsCardId;
    }

    public void setGuarantorsName(String guarantorsName) {
        this.guarantorsName = guarantorsName;
    }

    public void setGuarantorsType(int guarantorsType) {
        this.guarantorsType = guarantorsType;
    }

    /**
     * Writes the field that LitePal maps to the primary key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInterestAmount(BigDecimal interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setInvestCompleteDate(Date investCompleteDate) {
        this.investCompleteDate = investCompleteDate;
    }

    public void setInvestCompleteDateStr(String investCompleteDateStr) {
        this.investCompleteDateStr = investCompleteDateStr;
    }

    public void setInvestDateStr(String investDateStr) {
        this.investDateStr = investDateStr;
    }

    public void setInvestLimit(int investLimit) {
        this.investLimit = investLimit;
    }

    public void setInvestPeriod(int investPeriod) {
        this.investPeriod = investPeriod;
    }

    public void setInvestType(int investType) {
        this.investType = investType;
    }

    public void setInvestUnit(int investUnit) {
        this.investUnit = investUnit;
    }

    public void setInvestUserCount(int investUserCount) {
        this.investUserCount = investUserCount;
    }

    public void setLeaveTime(int leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setManagementAmount(BigDecimal managementAmount) {
        this.managementAmount = managementAmount;
    }

    public void setMinInvestPart(int minInvestPart) {
        this.minInvestPart = minInvestPart;
    }

    public void setNewUserOnlyFlag(int newUserOnlyFlag) {
        this.newUserOnlyFlag = newUserOnlyFlag;
    }

    public void setNextRepayDate(Date nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public void setNextRepayDateStr(String nextRepayDateStr) {
        this.nextRepayDateStr = nextRepayDateStr;
    }

    public void setOnlineDate(Date onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setOnlineType(int onlineType) {
        this.onlineType = onlineType;
    }

    public void setOverdueAmount(BigDecimal overdueAmount) {
        this.overdueAmount = overdueAmount;
    }

    public void setOverdueInterestAmount(BigDecimal overdueInterestAmount) {
        this.overdueInterestAmount = overdueInterestAmount;
    }

    public void setOverdueManageAmount(BigDecimal overdueManageAmount) {
        this.overdueManageAmount = overdueManageAmount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName;
    }

    public void setPurposeType(int purposeType) {
        this.purposeType = purposeType;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRepayAmount(BigDecimal repayAmount) {
        this.repayAmount = repayAmount;
    }

    public void setRepayPeriod(int repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    public void setRepayedAmount(BigDecimal repayedAmount) {
        this.repayedAmount = repayedAmount;
    }

    public void setRepayedCapitalAmount(BigDecimal repayedCapitalAmount) {
        this.repayedCapitalAmount = repayedCapitalAmount;
    }

    public void setRepayedFee(BigDecimal repayedFee) {
        this.repayedFee = repayedFee;
    }

    public void setRepayedInterestAmount(BigDecimal repayedInterestAmount) {
        this.repayedInterestAmount = repayedInterestAmount;
    }

    public void setRepayedOverdueAmount(BigDecimal repayedOverdueAmount) {
        this.repayedOverdueAmount = repayedOverdueAmount;
    }

    public void setRepayedOverdueInterestAmount(BigDecimal repayedOverdueInterestAmount) {
        this.repayedOverdueInterestAmount = repayedOverdueInterestAmount;
    }

    public void setRepayedOverdueManageAmount(BigDecimal repayedOverdueManageAmount) {
        this.repayedOverdueManageAmount = repayedOverdueManageAmount;
    }

    public void setRepayedType(int repayedType) {
        this.repayedType = repayedType;
    }

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public void setRewardRate(float rewardRate) {
        this.rewardRate = rewardRate;
    }

    public void setRiskControl(String riskControl) {
        this.riskControl = riskControl;
    }

    /**
     * Accepts any int, including -1, which makes the record indistinguishable from one where the
     * flag was never set.
     */
    public void setSendRewardFlag(int sendRewardFlag) {
        this.sendRewardFlag = sendRewardFlag;
    }

    public void setServiceAmount(BigDecimal serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public void setSingleLimit(int singleLimit) {
        this.singleLimit = singleLimit;
    }

    public void setStandardBorrowPeriod(int standardBorrowPeriod) {
        this.standardBorrowPeriod = standardBorrowPeriod;
    }

    /**
     * getStatusStr computes its text on every call, so a new status shows up in the next call.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Has no effect on getStatusStr, which builds its text from status and borrowProgress; the
     * stored value shows up only in toString.
     */
    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Stores the float as given; rate and baseRate are left untouched.
     */
    public void setYearRate(float yearRate) {
        this.yearRate = yearRate;
    }

    /**
     * Builds a one-line dump of most fields. It prints the raw statusStr and canUseRewardFlag
     * fields, not the values their getters compute. It leaves out sendRewardFlag, typeName,
     * yearRate, businessInfo, guaranteeMeasure, guarantorIntroduce, riskControl and minInvestPart.
     */
    @Override
    public String toString() {
        // String concatenation prints unset objects as the word null and unset numbers as 0. Text
        // fields are wrapped in single quotes, except canUseRewardFlag, which is printed bare.
        return "Borrow{id=" + id + ", title='" + title + "', borrowAmount=" + borrowAmount + ", baseRate=" + baseRate
                + ", rate=" + rate + ", rewardRate=" + rewardRate + ", repayType=" + repayType + ", borrowPeriod="
                + borrowPeriod + ", standardBorrowPeriod=" + standardBorrowPeriod + ", borrowPeriodUnit='"
                + borrowPeriodUnit + "', borrowProgress=" + borrowProgress + ", investUnit=" + investUnit
                + ", leaveTime=" + leaveTime + ", onlineDate=" + onlineDate + ", status=" + status + ", statusStr='"
                + statusStr + "', newUserOnlyFlag=" + newUserOnlyFlag + ", purposeType=" + purposeType
                + ", purposeName='" + purposeName + "', borrower='" + borrower + "', creditLimit=" + creditLimit
                + ", balancePart=" + balancePart + ", investUserCount=" + investUserCount + ", firstVerifyRemark='"
                + firstVerifyRemark + "', investPeriod=" + investPeriod + ", singleLimit=" + singleLimit
                + ", balanceAmount=" + balanceAmount + ", borrowType=" + borrowType + ", createDate=" + createDate
                + ", repayAmount=" + repayAmount + ", investLimit=" + investLimit + ", totalPeriod=" + totalPeriod
                + ", repayPeriod=" + repayPeriod + ", rewardFlag=" + rewardFlag + ", onlineType=" + onlineType
                + ", actualOnlineDate=" + actualOnlineDate + ", repayedAmount=" + repayedAmount
                + ", repayedCapitalAmount=" + repayedCapitalAmount + ", repayedInterestAmount=" + repayedInterestAmount
                + ", awaitAmount=" + awaitAmount + ", repayedFee=" + repayedFee + ", repayedType=" + repayedType
                + ", interestAmount=" + interestAmount + ", serviceAmount=" + serviceAmount + ", managementAmount="
                + managementAmount + ", arrivedAmount=" + arrivedAmount + ", description='" + description
                + "', guarantorsName='" + guarantorsName + "', guarantorsType=" + guarantorsType
                + ", guarantorsCardId='" + guarantorsCardId + "', guarantorsAmount=" + guarantorsAmount
                + ", collateralFlag=" + collateralFlag + ", collateralAmount=" + collateralAmount
                + ", collateralQuality=" + collateralQuality + ", collateralProcessingCycle="
                + collateralProcessingCycle + ", overdueInterestAmount=" + overdueInterestAmount
                + ", overdueManageAmount=" + overdueManageAmount + ", overdueAmount=" + overdueAmount + ", borrowScore="
                + borrowScore + ", repayedOverdueInterestAmount=" + repayedOverdueInterestAmount
                + ", repayedOverdueManageAmount=" + repayedOverdueManageAmount + ", repayedOverdueAmount="
                + repayedOverdueAmount + ", borrowId=" + borrowId + ", borrowTitle='" + borrowTitle
                + "', effectInvestAmount=" + effectInvestAmount + ", investDateStr='" + investDateStr + "', investType="
                + investType + ", awaitCapitalAmount=" + awaitCapitalAmount + ", awaitInterestAmount="
                + awaitInterestAmount + ", awaitPeriod=" + awaitPeriod + ", nextRepayDate=" + nextRepayDate
                + ", nextRepayDateStr='" + nextRepayDateStr + "', actualReceivedAmount=" + actualReceivedAmount
                + ", actualReceivedCapitalAmount=" + actualReceivedCapitalAmount + ", actualReceivedInterestAmount="
                + actualReceivedInterestAmount + ", investCompleteDate=" + investCompleteDate
                + ", investCompleteDateStr='" + investCompleteDateStr + "', currentPage=" + currentPage + ", totalPage="
                + totalPage + ", pageSize=" + pageSize + ", totalRecord=" + totalRecord + ", canUseRewardFlag="
                + canUseRewardFlag + "}";
    }
}
