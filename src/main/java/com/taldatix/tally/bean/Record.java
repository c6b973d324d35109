/*
 * LitePal row logging one data change: the changed row's data_id, its data type, the operation
 * flag, the user and the time. Unlike the other beans its create_date is a long rather than a
 * string, and it carries no JSON annotations.
 */
package com.taldatix.tally.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 数据变动记录表
 */

public class Record extends DataSupport implements Serializable {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    /**
     * 数据ID
     */
    private int data_id;

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    private long syncTime;

    /**
     * 更改的数据类型
     */
    private int type;

    /**
     * 改变的操作
     */
    private int oper_flag;

    public int getOper_flag() {
        return oper_flag;
    }

    public void setOper_flag(int oper_flag) {
        this.oper_flag = oper_flag;
    }

    /**
     * Holds a long, so callers must pass a numeric time here, not the formatted string the other
     * beans keep in create_date.
     */
    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    /**
     * 修改的时间
     */
    private long create_date;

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

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
