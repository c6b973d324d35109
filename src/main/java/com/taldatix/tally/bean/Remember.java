/*
 * Bookkeeping entry stored through LitePal that fastjson can also turn into JSON. It holds the
 * amount, entry type, category, merchant, accounts with their balances, member, remark, loan and
 * transfer details, and sync values. Each @JSONField either renames a field to a camelCase key or
 * keeps it local with serialize=false. Local ids (biz_id, account_id, to_account_id,
 * borrow_account_id, server_id), the string dates and the sync time stay out of JSON, while names
 * and balances go out. Created, updated and entry dates are each kept twice, as a string and as a
 * long. Nothing in the class keeps each pair in step, so callers set both.
 */
package com.taldatix.tally.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Remember extends DataSupport implements Serializable{

    /**
     * Covers the fields for logging but leaves out targetAccountName and targetAccountType.
     */
    @Override
    public String toString() {
        return "Remember{" +
                "id=" + id +
                ", amount=" + amount +
                ", type=" + type +
                ", project='" + project + '\'' +
                ", biz_name='" + biz_name + '\'' +
                ", biz_id=" + biz_id +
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
                ", transfer_type=" + transfer_type +
                ", transfer_type_flag=" + transfer_type_flag +
                ", jz_date='" + jz_date + '\'' +
                ", jzDate=" + jzDate +
                ", account_balance=" + account_balance +
                ", account_id=" + account_id +
                ", to_account_id=" + to_account_id +
                ", borrow_account_id=" + borrow_account_id +
                ", to_account_balance=" + to_account_balance +
                ", borrow_account_balance=" + borrow_account_balance +
                ", syncTime=" + syncTime +
                ", oper=" + oper +
                ", server_id=" + server_id +
                '}';
    }

    public long getSyncTime() {
        return syncTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Kept out of JSON, so the sync time stays local while createDate, updateDate and jzDate are
     * serialized.
     */
    @JSONField(serialize = false)
    private long syncTime;

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    /**
     * Has no JSON annotation, so it goes out under the key oper, the same key JzBase gives its
     * oper_flag.
     */
    private int oper;

    /**
     * Local row key of the table; server_id is a separate field that starts at -1.
     */
    private int id;

    /**
     * 记账金额
     */
    private double amount;

    /**
     * 记账类型ID，收入ID为1、支出ID为0、转账ID为2
     */
    private int type;
    /**
     * 项目类别
     */
    private String project;
    /**
     * 商家
     */
    @JSONField(name = "bizName")
    private String biz_name;
    /**
     * 商家编码
     */
    @JSONField(serialize = false)
    private int biz_id;

    /**
     * createDate and updateDate are long values with no JSON annotation, so they are serialized,
     * while the string create_date and update_date are not. Setting one form does not update the
     * other.
     */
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
     * 账户名称
     */
    @JSONField(name = "accountName")
    private String account_name;
    /**
     *账户类型
     */
    @JSONField(name = "accountType")
    private int account_type;
    /**
     *所属用户名
     */
    @JSONField(name = "userName")
    private String user_name;
    /**
     * 账户编码
     */
    @JSONField(serialize = false)
    private int account_id;
    /**
     * 成员名称
     */
    private String member;
    /**
     * 备注信息
     */
    private String remark;

    /**
     * The string entry date is kept out of JSON. jzDate holds the long form that is serialized,
     * and the two are set separately.
     */
    public String getJz_date() {
        return jz_date;
    }

    public void setJz_date(String jz_date) {
        this.jz_date = jz_date;
    }

    @JSONField(serialize = false)
    private String jz_date;

    public long getJzDate() {
        return jzDate;
    }

    public void setJzDate(long jzDate) {
        this.jzDate = jzDate;
    }

    private long jzDate;

    /**
     * 账户余额
     */
    @JSONField(name = "currentAccountBalance")
    private float account_balance;

    /**
     * Serialized under currentAccountBalance; the counterpart balances use destAccountBalance and
     * lendAccountBalance.
     */
    public float getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(float account_balance) {
        this.account_balance = account_balance;
    }

    /**
     * account_id, to_account_id and borrow_account_id are all kept out of JSON, so JSON identifies
     * accounts by name. account_name goes out as accountName and to_account under its own name,
     * while borrow_account and creditor_name are also kept out.
     */
    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getTo_account_id() {
        return to_account_id;
    }

    public void setTo_account_id(int to_account_id) {
        this.to_account_id = to_account_id;
    }

    public int getBorrow_account_id() {
        return borrow_account_id;
    }

    public void setBorrow_account_id(int borrow_account_id) {
        this.borrow_account_id = borrow_account_id;
    }

    @JSONField(serialize = false)
    private int to_account_id;

    @JSONField(serialize = false)
    private int borrow_account_id;

    public float getTo_account_balance() {
        return to_account_balance;
    }

    public void setTo_account_balance(float to_account_balance) {
        this.to_account_balance = to_account_balance;
    }

    /**
     * Serialized under destAccountBalance, the key that pairs with the to_account fields.
     */
    @JSONField(name = "destAccountBalance")
    private float to_account_balance;

    public float getBorrow_account_balance() {
        return borrow_account_balance;
    }

    public void setBorrow_account_balance(float borrow_account_balance) {
        this.borrow_account_balance = borrow_account_balance;
    }

    /**
     * Serialized under lendAccountBalance; its id counterpart borrow_account_id stays out of JSON.
     */
    @JSONField(name = "lendAccountBalance")
    private float borrow_account_balance;

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    /**
     * New entries start at -1 and keep it until setServer_id is called; the value never reaches
     * JSON.
     */
    @JSONField(serialize = false)
    private int server_id = -1;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    @JSONField(serialize = false)
    private String create_date;

    @JSONField(serialize = false)
    private String update_date;

    /**
     * 收入支出标记：0-支出 1-收入
     */
    @Column(defaultValue="-1")
    private int income_pay_flag;

    /**
     * 收入项目一级代码
     */
    @JSONField(name = "itemName1")
    private String item_name_1;
    /**
     * 支出项目一级代码
     */
    @JSONField(name = "itemName2")
    private String item_name_2;
    /**
     * 付款人
     */
    @JSONField(name = "payerName")
    private String payer_name;
    /**
     * No JSON annotation, so this name is serialized under the key to_account, unlike the
     * camelCase keys around it.
     */
    private String to_account;
    /**
     * 债权人
     */
    @JSONField(serialize = false)
    private String creditor_name;
    /**
     * 借款人
     */
    @JSONField(serialize = false)
    private String borrow_account;
    /**
     * The repayment date stays a string in both the table and JSON, under repaymentDate. It has no
     * long counterpart, unlike the other dates.
     */
    @JSONField(name = "repaymentDate")
    private String repayment_date;
    /**
     * Serialized as repaymentRemindFlag; an int with no declared column default, so it reads 0
     * until set.
     */
    @JSONField(name = "repaymentRemindFlag")
    private int repayment_remind_flag;
    /**
     * 贷款类型：0-理财 1-贷款
     */
    @JSONField(name = "loanType")
    @Column(defaultValue="-1")
    private int loan_type;
    /**
     * 转账类型
     */
    @Column(defaultValue="-1")
    private int transfer_type;
    /**
     * 转账类型标识
     */
    @JSONField(serialize = false)
    @Column(defaultValue="-1")
    private int transfer_type_flag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The amount is a double while every balance field is a float, so copying an amount into a
     * balance narrows it.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * The merchant name goes to JSON as bizName, while biz_id stays local.
     */
    public String getBiz_name() {
        return biz_name;
    }

    public void setBiz_name(String biz_name) {
        this.biz_name = biz_name;
    }

    public int getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(int biz_id) {
        this.biz_id = biz_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Serialized as loanType; transfer_type has no JSON key override, and transfer_type_flag is
     * kept out of JSON.
     */
    public int getLoan_type() {
        return loan_type;
    }

    public void setLoan_type(int loan_type) {
        this.loan_type = loan_type;
    }

    public int getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(int transfer_type) {
        this.transfer_type = transfer_type;
    }

    public int getTransfer_type_flag() {
        return transfer_type_flag;
    }

    public void setTransfer_type_flag(int transfer_type_flag) {
        this.transfer_type_flag = transfer_type_flag;
    }

    public String getTargetAccountName() {
        return targetAccountName;
    }

    public void setTargetAccountName(String targetAccountName) {
        this.targetAccountName = targetAccountName;
    }

    /**
     * Like targetAccountType, this field has no annotations, so neither is excluded from JSON, and
     * toString leaves both out.
     */
    private String targetAccountName;

    public int getTargetAccountType() {
        return targetAccountType;
    }

    public void setTargetAccountType(int targetAccountType) {
        this.targetAccountType = targetAccountType;
    }

    private int targetAccountType;

    /**
     * The -1 default applies to the table column, but an object built with new holds 0 here until
     * set, because the field has no initializer. By the field's own note a fresh object therefore
     * reads as expense (0) rather than -1. loan_type, transfer_type and transfer_type_flag behave
     * the same way.
     */
    public int getIncome_pay_flag() {
        return income_pay_flag;
    }

    public void setIncome_pay_flag(int income_pay_flag) {
        this.income_pay_flag = income_pay_flag;
    }

    /**
     * Both item names go to JSON, as itemName1 and itemName2.
     */
    public String getItem_name_1() {
        return item_name_1;
    }

    public void setItem_name_1(String item_name_1) {
        this.item_name_1 = item_name_1;
    }

    public String getItem_name_2() {
        return item_name_2;
    }

    public void setItem_name_2(String item_name_2) {
        this.item_name_2 = item_name_2;
    }

    public String getPayer_name() {
        return payer_name;
    }

    public void setPayer_name(String payer_name) {
        this.payer_name = payer_name;
    }

    public String getTo_account() {
        return to_account;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    /**
     * creditor_name and borrow_account are both kept out of JSON, so these parties live only in
     * the local table.
     */
    public String getCreditor_name() {
        return creditor_name;
    }

    public void setCreditor_name(String creditor_name) {
        this.creditor_name = creditor_name;
    }

    public String getBorrow_account() {
        return borrow_account;
    }

    public void setBorrow_account(String borrow_account) {
        this.borrow_account = borrow_account;
    }

    public String getRepayment_date() {
        return repayment_date;
    }

    public void setRepayment_date(String repayment_date) {
        this.repayment_date = repayment_date;
    }

    public int getRepayment_remind_flag() {
        return repayment_remind_flag;
    }

    public void setRepayment_remind_flag(int repayment_remind_flag) {
        this.repayment_remind_flag = repayment_remind_flag;
    }
}
