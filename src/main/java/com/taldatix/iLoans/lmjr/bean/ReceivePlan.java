/*
 * Holds one scheduled receipt for one period of a payment plan as a mutable Serializable bean.
 * Fields are only stored and returned, and toString prints each of them.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Its fields are primitives, String, BigDecimal and Date, all serializable, so an instance can be
 * written with Java serialization as is.
 */
public class ReceivePlan implements Serializable {

    private int borrowId;
    /**
     * currentPeriod and totalPeriod are never compared here, so a currentPeriod of 4 with a
     * totalPeriod of 3 is stored without complaint.
     */
    private int currentPeriod;
    private int id;
    /**
     * investRecordId is a plain int, and nothing here loads or checks a matching InvestRecord.
     */
    private int investRecordId;
    /**
     * overdueDay and overdueFlag are independent, so an overdueDay of 7 leaves overdueFlag at 0
     * unless that is set too.
     */
    private int overdueDay;
    private int overdueFlag;
    /**
     * receiveAmount is not derived from capital plus interest; the three amounts hold whatever the
     * setters last stored.
     */
    private BigDecimal receiveAmount;
    private BigDecimal receiveCapitalAmount;
    /**
     * receiveDate keeps the Date reference passed in, and getReceiveDate hands back that same
     * object.
     */
    private Date receiveDate;
    private BigDecimal receiveInterestAmount;
    /**
     * receiveStatus is an int code with no range check.
     */
    private int receiveStatus;
    private int totalPeriod;
    private String userName;

    public int getBorrowId() {
        return borrowId;
    }

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public int getId() {
        return id;
    }

    public int getInvestRecordId() {
        return investRecordId;
    }

    public int getOverdueDay() {
        return overdueDay;
    }

    public int getOverdueFlag() {
        return overdueFlag;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public BigDecimal getReceiveCapitalAmount() {
        return receiveCapitalAmount;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public BigDecimal getReceiveInterestAmount() {
        return receiveInterestAmount;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public String getUserName() {
        return userName;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvestRecordId(int investRecordId) {
        this.investRecordId = investRecordId;
    }

    public void setOverdueDay(int overdueDay) {
        this.overdueDay = overdueDay;
    }

    public void setOverdueFlag(int overdueFlag) {
        this.overdueFlag = overdueFlag;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public void setReceiveCapitalAmount(BigDecimal receiveCapitalAmount) {
        this.receiveCapitalAmount = receiveCapitalAmount;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    public void setReceiveInterestAmount(BigDecimal receiveInterestAmount) {
        this.receiveInterestAmount = receiveInterestAmount;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // A null BigDecimal or Date prints as bare null. userName is wrapped in quotes, so an
        // unset one shows as userName='null'.
        return "ReceivePlan{" +
                "borrowId=" + borrowId +
                ", currentPeriod=" + currentPeriod +
                ", id=" + id +
                ", investRecordId=" + investRecordId +
                ", overdueDay=" + overdueDay +
                ", overdueFlag=" + overdueFlag +
                ", receiveAmount=" + receiveAmount +
                ", receiveCapitalAmount=" + receiveCapitalAmount +
                ", receiveDate=" + receiveDate +
                ", receiveInterestAmount=" + receiveInterestAmount +
                ", receiveStatus=" + receiveStatus +
                ", totalPeriod=" + totalPeriod +
                ", userName='" + userName + '\'' +
                '}';
    }
}
