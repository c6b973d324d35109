/*
 * Holds the settings of one loan type: the borrow categories it fits and how a borrower enters a
 * request. It also keeps amount, rate and reward-rate bounds, period bounds per unit, invest
 * period bounds, repayment way, status and a display image and colour. The class only stores
 * values through getters and setters and renders them in toString. It does no validation, so
 * nothing here checks that a minimum stays below its maximum or that codes fall inside the ranges
 * in the block comment. Primitive fields default to 0 when unset, which cannot be told apart from
 * an explicit 0.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.math.BigDecimal;

/**
 * 借款类型实体
 */
public class BorrowType {
    /*{适配范围 ：1信用标 2抵押标 3免担保标 4薪金贷
      借款样式 ： 0金额 1金额+利率 2金额+期限
      借款利率单位:   天 day   月  month   年  year
      适用范围 ： 1全部 2vip/信用等级}*/

    private String adapter;

    private String applyConditions;

    private String borrowColor;

    /**
     * Per the block comment, 0 means amount only, 1 amount plus rate and 2 amount plus period;
     * because it is an int, an unset type reads as 0, the amount-only style.
     */
    private int borrowModel;

    /**
     * Per the block comment the expected values are day, month or year; it is a String, so any
     * other text, including null, is accepted.
     */
    private String borrowPeriodUnit;

    private int id;

    /**
     * Amounts use BigDecimal so decimal money values such as 10000.50 stay exact, unlike the float
     * rate fields below.
     */
    private BigDecimal maxBorrowAmount;

    /**
     * Period bounds are stored once per unit (day, month, year) in separate fields; nothing in
     * this class selects one pair by borrowPeriodUnit.
     */
    private int maxBorrowPeriodDay;

    private int maxBorrowPeriodMonth;

    private int maxBorrowPeriodYear;


    private int minBorrowPeriodDay;

    private int minBorrowPeriodMonth;

    private int minBorrowPeriodYear;

    /**
     * Invest period bounds have no unit field of their own in this class.
     */
    private int minInvestPeriod;

    private int maxInvestPeriod;

    /**
     * Rates are binary floats, so a value like 0.1 is held only approximately (0.1f is about
     * 0.100000001); compare with a tolerance or convert through String before exact arithmetic.
     */
    private float maxBorrowRate;

    private float maxRewardRate;

    /**
     * Like maxBorrowAmount, this may be null when unset, since an object field has no numeric
     * default.
     */
    private BigDecimal minBorrowAmount;

    private float minBorrowRate;

    private float minRewardRate;

    /**
     * photoFileId and photoFilePath are set independently; nothing here keeps the path consistent
     * with the id.
     */
    private String photoFileId;

    private String photoFilePath;

    private String repaymentWay;

    private int rewardRateFlag;

    private int status;

    private String typeName;

    public String getAdapter() {
        return adapter;
    }

    public String getApplyConditions() {
        return applyConditions;
    }

    public String getBorrowColor() {
        return borrowColor;
    }

    public int getBorrowModel() {
        return borrowModel;
    }

    public String getBorrowPeriodUnit() {
        return borrowPeriodUnit;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getMaxBorrowAmount() {
        return maxBorrowAmount;
    }

    public int getMaxBorrowPeriodDay() {
        return maxBorrowPeriodDay;
    }

    public int getMaxBorrowPeriodMonth() {
        return maxBorrowPeriodMonth;
    }

    public int getMaxBorrowPeriodYear() {
        return maxBorrowPeriodYear;
    }

    public float getMaxBorrowRate() {
        return maxBorrowRate;
    }

    public int getMaxInvestPeriod() {
        return maxInvestPeriod;
    }

    public float getMaxRewardRate() {
        return maxRewardRate;
    }

    public BigDecimal getMinBorrowAmount() {
        return minBorrowAmount;
    }

    public int getMinBorrowPeriodDay() {
        return minBorrowPeriodDay;
    }

    public int getMinBorrowPeriodMonth() {
        return minBorrowPeriodMonth;
    }

    public int getMinBorrowPeriodYear() {
        return minBorrowPeriodYear;
    }

    public float getMinBorrowRate() {
        return minBorrowRate;
    }

    public int getMinInvestPeriod() {
        return minInvestPeriod;
    }

    public float getMinRewardRate() {
        return minRewardRate;
    }

    public String getPhotoFileId() {
        return photoFileId;
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }

    public int getRewardRateFlag() {
        return rewardRateFlag;
    }

    public int getStatus() {
        return status;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public void setApplyConditions(String applyConditions) {
        this.applyConditions = applyConditions;
    }

    public void setBorrowColor(String borrowColor) {
        this.borrowColor = borrowColor;
    }

    /**
     * Accepts any int; values outside 0 to 2 are not rejected.
     */
    public void setBorrowModel(int borrowModel) {
        this.borrowModel = borrowModel;
    }

    public void setBorrowPeriodUnit(String borrowPeriodUnit) {
        this.borrowPeriodUnit = borrowPeriodUnit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxBorrowAmount(BigDecimal maxBorrowAmount) {
        this.maxBorrowAmount = maxBorrowAmount;
    }

    public void setMaxBorrowPeriodDay(int maxBorrowPeriodDay) {
        this.maxBorrowPeriodDay = maxBorrowPeriodDay;
    }

    public void setMaxBorrowPeriodMonth(int maxBorrowPeriodMonth) {
        this.maxBorrowPeriodMonth = maxBorrowPeriodMonth;
    }

    public void setMaxBorrowPeriodYear(int maxBorrowPeriodYear) {
        this.maxBorrowPeriodYear = maxBorrowPeriodYear;
    }

    public void setMaxBorrowRate(float maxBorrowRate) {
        this.maxBorrowRate = maxBorrowRate;
    }

    public void setMaxInvestPeriod(int maxInvestPeriod) {
        this.maxInvestPeriod = maxInvestPeriod;
    }

    public void setMaxRewardRate(float maxRewardRate) {
        this.maxRewardRate = maxRewardRate;
    }

    public void setMinBorrowAmount(BigDecimal minBorrowAmount) {
        this.minBorrowAmount = minBorrowAmount;
    }

    public void setMinBorrowPeriodDay(int minBorrowPeriodDay) {
        this.minBorrowPeriodDay = minBorrowPeriodDay;
    }

    public void setMinBorrowPeriodMonth(int minBorrowPeriodMonth) {
        this.minBorrowPeriodMonth = minBorrowPeriodMonth;
    }

    public void setMinBorrowPeriodYear(int minBorrowPeriodYear) {
        this.minBorrowPeriodYear = minBorrowPeriodYear;
    }

    public void setMinBorrowRate(float minBorrowRate) {
        this.minBorrowRate = minBorrowRate;
    }

    public void setMinInvestPeriod(int minInvestPeriod) {
        this.minInvestPeriod = minInvestPeriod;
    }

    public void setMinRewardRate(float minRewardRate) {
        this.minRewardRate = minRewardRate;
    }

    public void setPhotoFileId(String photoFileId) {
        this.photoFileId = photoFileId;
    }

    public void setPhotoFilePath(String photoFilePath) {
        this.photoFilePath = photoFilePath;
    }

    public void setRepaymentWay(String repaymentWay) {
        this.repaymentWay = repaymentWay;
    }

    public void setRewardRateFlag(int rewardRateFlag) {
        this.rewardRateFlag = rewardRateFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field; null Strings and BigDecimals print as the text
        // null, and floats use Float.toString, so 0.1f shows as 0.1.
        return "BorrowType{" +
                "adapter='" + adapter + '\'' +
                ", applyConditions='" + applyConditions + '\'' +
                ", borrowColor='" + borrowColor + '\'' +
                ", borrowModel=" + borrowModel +
                ", borrowPeriodUnit='" + borrowPeriodUnit + '\'' +
                ", id=" + id +
                ", maxBorrowAmount=" + maxBorrowAmount +
                ", maxBorrowPeriodDay=" + maxBorrowPeriodDay +
                ", maxBorrowPeriodMonth=" + maxBorrowPeriodMonth +
                ", maxBorrowPeriodYear=" + maxBorrowPeriodYear +
                ", maxBorrowRate=" + maxBorrowRate +
                ", maxInvestPeriod=" + maxInvestPeriod +
                ", maxRewardRate=" + maxRewardRate +
                ", minBorrowAmount=" + minBorrowAmount +
                ", minBorrowPeriodDay=" + minBorrowPeriodDay +
                ", minBorrowPeriodMonth=" + minBorrowPeriodMonth +
                ", minBorrowPeriodYear=" + minBorrowPeriodYear +
                ", minBorrowRate=" + minBorrowRate +
                ", minInvestPeriod=" + minInvestPeriod +
                ", minRewardRate=" + minRewardRate +
                ", photoFileId='" + photoFileId + '\'' +
                ", photoFilePath='" + photoFilePath + '\'' +
                ", repaymentWay='" + repaymentWay + '\'' +
                ", rewardRateFlag=" + rewardRateFlag +
                ", status=" + status +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
