/*
 * Holds one persisted LitePal row: an id, a user name, a member name, an amount, an int type,
 * creation and update dates each kept as both String and long, and an int remember_id. Every
 * accessor copies a single field without checks, and toString prints all ten fields.
 */
package com.taldatix.tally.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SubRemember extends DataSupport implements Serializable{

    /**
     * Filled in by LitePal as the primary key on save; reads 0 on an instance that was never
     * saved.
     */
    private int id;
    private String user_name;
    private String member_name;
    private double amount;
    private int type;
    /**
     * The String and long forms of each date are independent fields; setting one never updates the
     * other.
     */
    private String create_date;
    private long createDate;
    private String update_date;
    private long updateDate;
    /**
     * Plain int column with no association mapping here, so LitePal stores the number as given and
     * nothing in this class checks that it matches an existing row.
     */
    private int remember_id;

    public double getAmount() {
        return amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getId() {
        return id;
    }

    public String getMember_name() {
        return member_name;
    }

    public int getRemember_id() {
        return remember_id;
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



    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setRemember_id(int remember_id) {
        this.remember_id = remember_id;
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
        // String fields are quoted and a null one prints as 'null'; numbers appear unquoted.
        return "SubRemember{" +
                "id=" + id +
                ", user_name='" + user_name + '\'' +
                ", member_name='" + member_name + '\'' +
                ", amount=" + amount +
                ", type=" + type +
                ", create_date='" + create_date + '\'' +
                ", createDate=" + createDate +
                ", update_date='" + update_date + '\'' +
                ", updateDate=" + updateDate +
                ", remember_id=" + remember_id +
                '}';
    }
}
