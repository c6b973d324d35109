/*
 * Plain bean for one account movement: two BigDecimal amounts, a long operationDate, int codes
 * bpFlag and operationType whose values are not interpreted here, a remark and user name, and
 * paging fields currentPage and pageSize. Accessors pass fields through unchanged.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.math.BigDecimal;

public class TradeRecord {
    private BigDecimal balanceAmount; //账户余额
    /**
     * Primitive int fields, this one included, read 0 until set, so 0 is also what an absent value
     * looks like.
     */
    private int bpFlag; //收支标识
    private int currentPage;
    private BigDecimal operationAmount; //操作金额
    /**
     * A long that is 0 when unset; no time unit or zone is applied in this class.
     */
    private long operationDate;
    private int operationType;
    private int pageSize;
    private String remark; //备注
    private String userName;

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public int getBpFlag() {
        return bpFlag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public BigDecimal getOperationAmount() {
        return operationAmount;
    }

    public long getOperationDate() {
        return operationDate;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBpFlag(int bpFlag) {
        this.bpFlag = bpFlag;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setOperationAmount(BigDecimal operationAmount) {
        this.operationAmount = operationAmount;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Concatenation uses BigDecimal.toString, which keeps scale: an operationAmount built from
        // "10.50" prints as 10.50, not 10.5, and a null amount prints as null.
        return "TradeRecord{" +
                "balanceAmount=" + balanceAmount +
                ", bpFlag=" + bpFlag +
                ", currentPage=" + currentPage +
                ", operationAmount=" + operationAmount +
                ", operationDate=" + operationDate +
                ", operationType=" + operationType +
                ", pageSize=" + pageSize +
                ", remark='" + remark + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
