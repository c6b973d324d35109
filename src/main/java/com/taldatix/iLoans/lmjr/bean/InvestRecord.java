/*
 * Carries one investment record as a mutable bean. Each private field is set through its setter
 * and read back through its getter, with no validation and nothing derived from or shared between
 * fields. toString renders every field. Money values are BigDecimal; ids, counts, status and type
 * codes are int; dates are java.util.Date. Callers may fill fields in any order, and an unset
 * object field reads as null while an unset int reads as 0.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.math.BigDecimal;
import java.util.Date;

public class InvestRecord {

    /**
     * The three actualReceived amounts are independent fields, and nothing here sums capital and
     * interest into the total. Setting capital to 100.00 and interest to 5.00 leaves
     * actualReceivedAmount at whatever was stored, null by default.
     */
    private BigDecimal actualReceivedAmount;
    private BigDecimal actualReceivedCapitalAmount;
    private BigDecimal actualReceivedInterestAmount;
    private String agreementNo;
    /**
     * The await total, capital and interest parts are likewise stored separately and never
     * reconciled by this class.
     */
    private BigDecimal awaitAmount;
    private BigDecimal awaitCapitalAmount;
    private BigDecimal awaitInterestAmount;
    /**
     * borrowId is an int here, while LendImage keeps its borrowId as a String, so matching the two
     * needs a conversion.
     */
    private int borrowId;
    /**
     * Date fields hold the reference passed to the setter, so later changes made to that Date
     * object through another reference show up here too.
     */
    private Date circulationLendDate;
    private String circulationLendUserName;
    private BigDecimal effectInvestAmount;
    /**
     * As a primitive int, an unset effectInvestPart reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int effectInvestPart;
    private int id;
    private BigDecimal investAmount;
    /**
     * investDate and investDateStr are separate fields, and setting one never updates the other,
     * so a caller that needs both must set both.
     */
    private Date investDate;
    private String investDateStr;
    private int investPeriod;
    /**
     * investStatus and investType are raw int codes with no range check; any int is accepted.
     */
    private int investStatus;
    private int investType;
    /**
     * The receive amounts, like the actual and await groups, are stored as given with no relation
     * between total, capital and interest checked.
     */
    private BigDecimal receiveAmount;
    private BigDecimal receiveCapitalAmount;
    private BigDecimal receiveInterestAmount;
    /**
     * receivedNum has no bound tied to investPeriod here; 5 received against an investPeriod of 3
     * is accepted as is.
     */
    private int receivedNum;
    /**
     * userName and circulationLendUserName are separate strings that this class never links.
     */
    private String userName;
    private String repaymentName;

    public BigDecimal getActualReceivedAmount() {
        return actualReceivedAmount;
    }

    public BigDecimal getActualReceivedCapitalAmount() {
        return actualReceivedCapitalAmount;
    }

    public BigDecimal getActualReceivedInterestAmount() {
        return actualReceivedInterestAmount;
    }

    public String getAgreementNo() {
        return agreementNo;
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

    public int getBorrowId() {
        return borrowId;
    }

    public Date getCirculationLendDate() {
        return circulationLendDate;
    }

    public String getCirculationLendUserName() {
        return circulationLendUserName;
    }

    public BigDecimal getEffectInvestAmount() {
        return effectInvestAmount;
    }

    public int getEffectInvestPart() {
        return effectInvestPart;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getInvestAmount() {
        return investAmount;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this record's value.
     */
    public Date getInvestDate() {
        return investDate;
    }

    public String getInvestDateStr() {
        return investDateStr;
    }

    public int getInvestPeriod() {
        return investPeriod;
    }

    public int getInvestStatus() {
        return investStatus;
    }

    public int getInvestType() {
        return investType;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public BigDecimal getReceiveCapitalAmount() {
        return receiveCapitalAmount;
    }

    public BigDecimal getReceiveInterestAmount() {
        return receiveInterestAmount;
    }

    public int getReceivedNum() {
        return receivedNum;
    }

    public String getRepaymentName() {
        return repaymentName;
    }

    public String getUserName() {
        return userName;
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

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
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

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public void setCirculationLendDate(Date circulationLendDate) {
        this.circulationLendDate = circulationLendDate;
    }

    public void setCirculationLendUserName(String circulationLendUserName) {
        this.circulationLendUserName = circulationLendUserName;
    }

    public void setEffectInvestAmount(BigDecimal effectInvestAmount) {
        this.effectInvestAmount = effectInvestAmount;
    }

    public void setEffectInvestPart(int effectInvestPart) {
        this.effectInvestPart = effectInvestPart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvestAmount(BigDecimal investAmount) {
        this.investAmount = investAmount;
    }

    public void setInvestDate(Date investDate) {
        this.investDate = investDate;
    }

    public void setInvestDateStr(String investDateStr) {
        this.investDateStr = investDateStr;
    }

    public void setInvestPeriod(int investPeriod) {
        this.investPeriod = investPeriod;
    }

    public void setInvestStatus(int investStatus) {
        this.investStatus = investStatus;
    }

    public void setInvestType(int investType) {
        this.investType = investType;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public void setReceiveCapitalAmount(BigDecimal receiveCapitalAmount) {
        this.receiveCapitalAmount = receiveCapitalAmount;
    }

    public void setReceiveInterestAmount(BigDecimal receiveInterestAmount) {
        this.receiveInterestAmount = receiveInterestAmount;
    }

    public void setReceivedNum(int receivedNum) {
        this.receivedNum = receivedNum;
    }

    public void setRepaymentName(String repaymentName) {
        this.repaymentName = repaymentName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null String field prints as 'null' inside quotes,
        // for example agreementNo='null', while a null BigDecimal or Date prints as bare null.
        // investDate is printed after investType rather than in declaration order.
        return "InvestRecord{" +
                "actualReceivedAmount=" + actualReceivedAmount +
                ", actualReceivedCapitalAmount=" + actualReceivedCapitalAmount +
                ", actualReceivedInterestAmount=" + actualReceivedInterestAmount +
                ", agreementNo='" + agreementNo + '\'' +
                ", awaitAmount=" + awaitAmount +
                ", awaitCapitalAmount=" + awaitCapitalAmount +
                ", awaitInterestAmount=" + awaitInterestAmount +
                ", borrowId=" + borrowId +
                ", circulationLendDate=" + circulationLendDate +
                ", circulationLendUserName='" + circulationLendUserName + '\'' +
                ", effectInvestAmount=" + effectInvestAmount +
                ", effectInvestPart=" + effectInvestPart +
                ", id=" + id +
                ", investAmount=" + investAmount +
                ", investDateStr='" + investDateStr + '\'' +
                ", investPeriod=" + investPeriod +
                ", investStatus=" + investStatus +
                ", investType=" + investType +
                ", investDate=" + investDate +
                ", receiveAmount=" + receiveAmount +
                ", receiveCapitalAmount=" + receiveCapitalAmount +
                ", receiveInterestAmount=" + receiveInterestAmount +
                ", receivedNum=" + receivedNum +
                ", userName='" + userName + '\'' +
                ", repaymentName='" + repaymentName + '\'' +
                '}';
    }
}
