/*
 * Carries the loan calculator's input and output values as plain properties: borrow type, grade or
 * VIP id, new-user flag, period and annual rate. Every field is a nullable Integer, so an unset
 * value reads back as null rather than 0, and callers must check for null before unboxing.
 */
package com.taldatix.iLoans.lmjr.bean;

/**
 * <p>
 * 计算器出入参
 * <p/>
 */
public class BorrowParamVo {
    private static final long serialVersionUID = 8496815490912655657L;
    private Integer borrowType;//借款类型
    private Integer gradeId; //信用等级ID、VIP ID（<0标示无VIPID）
    private Integer newUserOnlyFlag;//新用户标识（1：是 其他为否）
    private Integer period; //对应借款类型的期数
    private Integer rate; //对应借款类型的年利率


    /**
     * Static accessor for the fixed serial constant; it never depends on instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getBorrowType() {
        return borrowType;
    }

    public Integer getGradeId() {
        return gradeId;
    }

    public Integer getNewUserOnlyFlag() {
        return newUserOnlyFlag;
    }

    public Integer getPeriod() {
        return period;
    }

    public Integer getRate() {
        return rate;
    }

    public void setBorrowType(Integer borrowType) {
        this.borrowType = borrowType;
    }

    public void setGradeId(Integer gradeId) {
        this.gradeId = gradeId;
    }

    public void setNewUserOnlyFlag(Integer newUserOnlyFlag) {
        this.newUserOnlyFlag = newUserOnlyFlag;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }
}
