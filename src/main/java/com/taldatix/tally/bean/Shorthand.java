/*
 * Holds one persisted record as a LitePal model: extending DataSupport makes each instance
 * storable and queryable as a table row, and Serializable lets it go through Java object
 * serialization. Every field is a primitive or String reached only through a matching getter and
 * setter that copy the value with no checks or conversion. Three dates are each kept twice, as a
 * String and as a long, in fields that are set independently. toString prints all thirty-two
 * fields for logging and debugging.
 */
package com.taldatix.tally.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * LitePal maps this class to a table and each private field to a column; the implicit no-argument
 * constructor is the only constructor.
 */
public class Shorthand extends DataSupport implements Serializable{

    /**
     * LitePal treats an int field named id as the primary key and assigns it when a save succeeds,
     * so a record that was never saved reads 0 here.
     */
    private int id;
    /**
     * Held as a double, while account_balance below is a float, so the two amounts carry different
     * precision and are not interchangeable without rounding.
     */
    private double amount;
    private int type;
    private String project;
    private String biz_name;
    private String account_name;
    private int account_type;
    private String member;
    private String remark;
    private String user_name;
    /**
     * create_date and createDate are separate fields: setCreate_date leaves createDate untouched
     * and vice versa, so a caller that changes one form must update the other itself or the two
     * will disagree.
     */
    private String create_date;
    private long createDate;
    /**
     * Same String and long pairing as the creation date, with the same need to set both forms.
     */
    private String update_date;
    private long updateDate;
    private int income_pay_flag;
    private String item_name_1;
    private String item_name_2;
    private String payer_name;
    private String to_account;
    private String creditor_name;
    private String borrow_account;
    private String repayment_date;
    private int repayment_remind_flag;
    private int loan_type;
    /**
     * jz_date and jzDate follow that pairing too; neither is derived from the other in this class.
     */
    private String jz_date;
    private long jzDate;
    private String name;
    /**
     * A float keeps about seven significant digits, so 12345678.9 is rounded to 12345679 when
     * stored here, while the double amount field keeps the .9.
     */
    private float account_balance;
    private int account_id;
    private int to_account_id;
    /**
     * Plain long that starts at 0 on a new instance; only setSyncTime changes it in this class.
     */
    private long syncTime;
    private int oper;

    /**
     * Each accessor below reads or writes exactly one field with no validation, so ranges,
     * non-null rules and the consistency of the paired date fields are entirely the callers'
     * responsibility.
     */
    public float getAccount_balance() {
        return account_balance;
    }

    public int getAccount_id() {
        return account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public int getAccount_type() {
        return account_type;
    }

    public double getAmount() {
        return amount;
    }

    public String getBiz_name() {
        return biz_name;
    }

    public String getBorrow_account() {
        return borrow_account;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getCreditor_name() {
        return creditor_name;
    }

    public int getId() {
        return id;
    }

    public int getIncome_pay_flag() {
        return income_pay_flag;
    }

    public String getItem_name_1() {
        return item_name_1;
    }

    public String getItem_name_2() {
        return item_name_2;
    }

    public long getJzDate() {
        return jzDate;
    }

    public String getJz_date() {
        return jz_date;
    }

    public int getLoan_type() {
        return loan_type;
    }

    public String getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public int getOper() {
        return oper;
    }

    public String getPayer_name() {
        return payer_name;
    }

    public String getProject() {
        return project;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepayment_date() {
        return repayment_date;
    }

    public int getRepayment_remind_flag() {
        return repayment_remind_flag;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public String getTo_account() {
        return to_account;
    }

    public int getTo_account_id() {
        return to_account_id;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getUser_name() {
        return user_name;
    }


    /**
     * Takes a float, so a double computed elsewhere must be narrowed with an explicit cast before
     * it can be passed in.
     */
    public void setAccount_balance(float account_balance) {
        this.account_balance = account_balance;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBiz_name(String biz_name) {
        this.biz_name = biz_name;
    }

    public void setBorrow_account(String borrow_account) {
        this.borrow_account = borrow_account;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreditor_name(String creditor_name) {
        this.creditor_name = creditor_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncome_pay_flag(int income_pay_flag) {
        this.income_pay_flag = income_pay_flag;
    }

    public void setItem_name_1(String item_name_1) {
        this.item_name_1 = item_name_1;
    }

    public void setItem_name_2(String item_name_2) {
        this.item_name_2 = item_name_2;
    }

    public void setJzDate(long jzDate) {
        this.jzDate = jzDate;
    }

    public void setJz_date(String jz_date) {
        this.jz_date = jz_date;
    }

    public void setLoan_type(int loan_type) {
        this.loan_type = loan_type;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public void setPayer_name(String payer_name) {
        this.payer_name = payer_name;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepayment_date(String repayment_date) {
        this.repayment_date = repayment_date;
    }

    public void setRepayment_remind_flag(int repayment_remind_flag) {
        this.repayment_remind_flag = repayment_remind_flag;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    public void setTo_account_id(int to_account_id) {
        this.to_account_id = to_account_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation: String fields are wrapped in single quotes and
        // numbers are not, and a null String prints as the word null, so a record with project
        // unset and amount 12.5 shows project='null' and amount=12.5.
        return "Shorthand{" +
                "id=" + id +
                ", amount=" + amount +
                ", type=" + type +
                ", project='" + project + '\'' +
                ", biz_name='" + biz_name + '\'' +
                ", account_name='" + account_name + '\'' +
                ", account_type=" + account_type +
                ", member='" + member + '\'' +
                ", remark='" + remark + '\'' +
                ", user_name='" + user_name + '\'' +
                ", create_date='" + create_date + '\'' +
                ", createDate=" + createDate +
                ", update_date='" + update_date + '\'' +
                ", updateDate=" + updateDate +
                ", income_pay_flag=" + income_pay_flag +
                ", item_name_1='" + item_name_1 + '\'' +
                ", item_name_2='" + item_name_2 + '\'' +
                ", payer_name='" + payer_name + '\'' +
                ", to_account='" + to_account + '\'' +
                ", creditor_name='" + creditor_name + '\'' +
                ", borrow_account='" + borrow_account + '\'' +
                ", repayment_date='" + repayment_date + '\'' +
                ", repayment_remind_flag=" + repayment_remind_flag +
                ", loan_type=" + loan_type +
                ", jz_date='" + jz_date + '\'' +
                ", jzDate=" + jzDate +
                ", name='" + name + '\'' +
                ", account_balance=" + account_balance +
                ", account_id=" + account_id +
                ", to_account_id=" + to_account_id +
                ", syncTime=" + syncTime +
                ", oper=" + oper  +
                '}';
    }
}
