/*
 * Models one account as both a LitePal table row and a fastjson document: @Column gives the name
 * column a database default, and each @JSONField either renames a field's JSON key to camelCase or
 * keeps the field out of serialized output. Most methods read or write a single field;
 * getAccount_icon instead derives a drawable resource id from account_type, the company text and
 * the balance. The String creation and update dates are excluded from JSON, while their long
 * counterparts createDate and updateDate are serialized under their own names.
 */
package com.taldatix.tally.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.taldatix.tally.R;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class TAccount extends DataSupport implements Serializable{
    private int id;
    /**
     * LitePal writes this escaped text as the column default when it builds the table; the
     * annotation does not initialise the Java field, which stays null on a new instance until set.
     */
    @Column(defaultValue = "\u73b0\u91d1")
    private String name;
    private int level;
//    创建账户日期
    @JSONField(serialize=false)
    private String create_date;

    /**
     * serialize=false only affects output: deserialize keeps its default of true, so incoming JSON
     * can still fill this field and the other excluded ones.
     */
    @JSONField(serialize=false)
    private String create_user_name;

//    更新账户时间
    @JSONField(serialize=false)
    private String update_date;
    @JSONField(serialize=false)
    private String update_user_name;

//   用户名
    @JSONField(name = "userName")
    private String user_name;

//  财务账户类型
    @JSONField(name = "accountType")
    private int account_type;
//    账户名称
    @JSONField(name = "accountName")
    private String account_name;

//    信用卡名称
    @JSONField(name = "cardName")
    private String card_name;
//    信用卡号
    @JSONField(name = "cardNo")
    private String card_no;

//    记账账户
    @JSONField(serialize=false)
    private int count_type;
//    是否是NA账户
    @JSONField(serialize=false)
    private boolean is_na;
//    备注
    private String remark;
//    账户方向1
    @JSONField(name = "balanceType1")
    private int balance_type1;
//    账户余额1
    @JSONField(name = "balanceAmount1")
    private float  balance_amount1;
//    账户负债方向1
    @JSONField(name = "debtType1")
    private int debt_type1;
//    账户负债金额1
    @JSONField(name = "debtAmount1")
    private float  debt_amount1;
//    账户信用方向1
    @JSONField(name = "creditType1")
    private int credit_type1;
//    账户信用额度1
    @JSONField(name = "creditAmount1")
    private float  credit_amount1;
//    每月账单日
    @JSONField(name = "billDay")
    private int bill_day;
//    每月还款日
    @JSONField(name = "repayDay")
    private int repay_day;
//    还款提醒
    @JSONField(name = "repayRemind")
    private int repay_remind;

//    卡类型
    @JSONField(name = "cardType")
    private int card_type;
//    机构名称
    @JSONField(name = "company")
    private int company_type;
//    机构名
    @JSONField(serialize=false)
    private String company;
//    启用 停用账户
    private int status;
//    信用卡父id
    @JSONField(name = "parentCardId")
    private int parent_card_id;
//    父Id
    @JSONField(name = "parentId")
    private int parent_id;
//    账户图标
    @JSONField(serialize=false)
    private int account_icon;
//    记账类型
    @JSONField(serialize=false)
    private int sub_account_type;
    /**
     * createDate and updateDate carry no annotation and so are serialized, unlike the create_date
     * and update_date Strings; nothing here keeps the two forms in step.
     */
    private long createDate;
    private long updateDate;
    /**
     * Starts at -1 on a new instance rather than Java's default 0, and is left out of JSON output.
     */
    @JSONField(serialize=false)
    private int server_id =-1;

    /**
     * syncTime is never written to JSON output, though incoming JSON may still set it.
     */
    @JSONField(serialize=false)
    private long syncTime;
    /**
     * oper has no annotation, so unlike syncTime just above it is serialized.
     */
    private int oper;

    /**
     * Computes the icon instead of returning the account_icon field: the value stored through
     * setAccount_icon is never consulted, so the result changes whenever account_type, company or
     * balance_amount1 changes.
     */
    public int getAccount_icon() {
        int icon;
        // Types 0, 1 and 2 and any value without a case, such as 7 or -1, all give the cash icon;
        // only types 3 to 6 choose something else.
        switch (account_type){
            case 0:
                icon = R.drawable.icon_cash_account;
                break;
            case 1:
                icon = R.drawable.icon_cash_account;
                break;
            case 2:
                icon = R.drawable.icon_cash_account;
                break;
            case 3:
                icon = R.drawable.icon_pre_paid_card;
                break;
            case 4:
                // Calling equals on the literal keeps this null-safe: a null company falls to the
                // default network icon. The comparison reads the String company field, not
                // company_type, which is the one bound to the JSON key company.
                icon = "支付宝".equals(company) ? R.drawable.icon_zfb : R.drawable.icon_network_account_default;
                break;

            case 5:
                icon = R.drawable.icon_vr_account;
                break;
            case 6:
                // The test is strictly greater than zero, so a balance of 150.5 gives the lend-out
                // icon while 0 or -20 gives the lend-in icon.
                icon = getBalance_amount1() > 0 ? R.drawable.icon_lend_out : R.drawable.icon_lend_in;
                break;
            default:
                icon = R.drawable.icon_cash_account;
                break;
        }
        return icon;
    }

    public String getAccount_name() {
        return account_name;
    }

    public int getAccount_type() {
        return account_type;
    }

    public float getBalance_amount1() {
        return balance_amount1;
    }

    public int getBalance_type1() {
        return balance_type1;
    }

    public int getBill_day() {
        return bill_day;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public int getCard_type() {
        return card_type;
    }

    public String getCompany() {
        return company;
    }

    /**
     * The field annotation binds company_type, not the String company, to the JSON key company,
     * while the String field is excluded from output, so the serialized company key carries this
     * int and never the String name.
     */
    public int getCompany_type() {
        return company_type;
    }

    public int getCount_type() {
        return count_type;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public float getCredit_amount1() {
        return credit_amount1;
    }

    public int getCredit_type1() {
        return credit_type1;
    }

    public float getDebt_amount1() {
        return debt_amount1;
    }

    public int getDebt_type1() {
        return debt_type1;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getOper() {
        return oper;
    }

    public int getParent_card_id() {
        return parent_card_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getRemark() {
        return remark;
    }

    public int getRepay_day() {
        return repay_day;
    }

    public int getRepay_remind() {
        return repay_remind;
    }

    /**
     * Returns -1 for an instance whose server_id was never set, because of the field's
     * initialiser.
     */
    public int getServer_id() {
        return server_id;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_account_type() {
        return sub_account_type;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getUpdate_user_name() {
        return update_user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isIs_na() {
        return is_na;
    }

    /**
     * Stores a value that getAccount_icon ignores; only toString reads this field back.
     */
    public void setAccount_icon(int account_icon) {
        this.account_icon = account_icon;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    /**
     * Also decides which branch getAccount_icon takes.
     */
    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    /**
     * Changing the balance can flip the icon for account_type 6 between lend-out and lend-in,
     * since getAccount_icon tests whether it is above zero.
     */
    public void setBalance_amount1(float balance_amount1) {
        this.balance_amount1 = balance_amount1;
    }

    public void setBalance_type1(int balance_type1) {
        this.balance_type1 = balance_type1;
    }

    public void setBill_day(int bill_day) {
        this.bill_day = bill_day;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_type(int company_type) {
        this.company_type = company_type;
    }

    public void setCount_type(int count_type) {
        this.count_type = count_type;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public void setCredit_amount1(float credit_amount1) {
        this.credit_amount1 = credit_amount1;
    }

    public void setCredit_type1(int credit_type1) {
        this.credit_type1 = credit_type1;
    }

    public void setDebt_amount1(float debt_amount1) {
        this.debt_amount1 = debt_amount1;
    }

    public void setDebt_type1(int debt_type1) {
        this.debt_type1 = debt_type1;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_na(boolean is_na) {
        this.is_na = is_na;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }

    public void setParent_card_id(int parent_card_id) {
        this.parent_card_id = parent_card_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepay_day(int repay_day) {
        this.repay_day = repay_day;
    }

    public void setRepay_remind(int repay_remind) {
        this.repay_remind = repay_remind;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSub_account_type(int sub_account_type) {
        this.sub_account_type = sub_account_type;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setUpdate_user_name(String update_user_name) {
        this.update_user_name = update_user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Prints the stored account_icon field, which is 0 unless setAccount_icon was called, not
        // the getAccount_icon value; omits company_type and server_id; and wraps the int oper in
        // quotes, so oper 2 shows as oper='2'.
        return "TAccount{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", parent_id=" + parent_id +
                ", create_date='" + create_date + '\'' +
                ", create_user_name='" + create_user_name + '\'' +
                ", update_date='" + update_date + '\'' +
                ", update_user_name='" + update_user_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", account_type=" + account_type +
                ", account_name='" + account_name + '\'' +
                ", card_name='" + card_name + '\'' +
                ", card_no='" + card_no + '\'' +
                ", count_type=" + count_type +
                ", is_na=" + is_na +
                ", remark='" + remark + '\'' +
                ", balance_type1=" + balance_type1 +
                ", balance_amount1=" + balance_amount1 +
                ", debt_type1=" + debt_type1 +
                ", debt_amount1=" + debt_amount1 +
                ", credit_type1=" + credit_type1 +
                ", credit_amount1=" + credit_amount1 +
                ", bill_day=" + bill_day +
                ", repay_day=" + repay_day +
                ", repay_remind=" + repay_remind +
                ", card_type=" + card_type +
                ", company='" + company + '\'' +
                ", status=" + status +
                ", parent_card_id=" + parent_card_id +
                ", account_icon=" + account_icon +
                ", sub_account_type=" + sub_account_type +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", syncTime=" + syncTime +
                ", oper='" + oper + '\'' +
                '}';
    }
}
