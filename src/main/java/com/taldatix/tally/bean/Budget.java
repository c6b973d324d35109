/*
 * Budget row stored through LitePal's DataSupport. It holds the budget total, the amount spent
 * against it, its type, owner, operation and sync values, and dates kept both as strings and as
 * long values. Balance and progress are worked out on read from budget_amount and amount, so those
 * two are the fields callers must keep current.
 */
package com.taldatix.tally.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Budget extends DataSupport implements Serializable{

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    private long syncTime;

    /**
     * 预算的类型
     */
    private String budget_type;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    private float amount;

    public float getBudget_amount() {
        return budget_amount;
    }

    public void setBudget_amount(float budget_amount) {
        this.budget_amount = budget_amount;
    }

    /**
     * 总预算
     */
    private float budget_amount;

    /**
     * 预算余额
     */
    private float budget_balance;

    /**
     * 预算使用进度
     */
    private float progress;

    /**
     * Stores only the field that toString prints; getProgress ignores it and derives its value
     * from amount and budget_amount.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    private int oper;

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * 用户账户
     */
    private String user_name;
    /**
     * 预算余额
     */
    public float getBudget_balance() {
        // Derived on each call and never read from budget_balance: a budget of 500 with 200 spent
        // gives 300, and 600 spent gives -100, so the result can go negative.
        return budget_amount - amount;
    }

    /**
     * 预算创建日期
     */
    private String create_date;

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    private long createDate;

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    private long updateDate;

    /**
     * 预算修改日期
     */
    private String update_date;

    public void setBudget_type(String budget_type) {
        this.budget_type = budget_type;
    }

    /**
     * Like setProgress, this feeds only toString; getBudget_balance recomputes its own value.
     */
    public void setBudget_balance(float budget_balance) {
        this.budget_balance = budget_balance;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getBudget_type() {
        return budget_type;
    }

    /**
     * Share of the budget used, clamped to at most 1: 200 of 500 gives 0.4, and 600 of 500 gives
     * 1. A zero or negative budget returns 0, which avoids dividing by zero.
     */
    public float getProgress() {
        if (budget_amount > 0) {
            if (amount > budget_amount) {
                return 1f;
            }
            return amount / budget_amount;
        }
        return 0f;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    /**
     * Prints the stored budget_balance and progress fields, which may differ from what the
     * matching getters compute.
     */
    @Override
    public String toString() {
        return "Budget{" +
                "id=" + id +
                ", budget_type='" + budget_type + '\'' +
                ", budget_amount=" + budget_amount +
                ", budget_balance=" + budget_balance +
                ", amount=" + amount +
                ", progress=" + progress +
                ", create_date='" + create_date + '\'' +
                '}';
    }
}
