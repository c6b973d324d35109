/*
 * Settings row stored through LitePal, carrying a user_name, sync scope, start time, auto-sync
 * value, sync type and reminder, and default account, project and member ids. The start time
 * exists both as a string and as a long, each set on its own, and the class has no JSON mapping.
 */
package com.taldatix.tally.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Settings extends DataSupport implements Serializable {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    public int getSync_scope() {
        return sync_scope;
    }

    public void setSync_scope(int sync_scope) {
        this.sync_scope = sync_scope;
    }

    /**
     * 同步数据范围
     */
    private int sync_scope;

    /**
     * 同步起始时间
     */
    private String sync_start_time;
    /**
     * The long start time and the sync_start_time string are separate columns. Setting one leaves
     * the other as it was, so callers that read one must have written that same one.
     */
    public long getSyncStartTime() {
        return syncStartTime;
    }

    public void setSyncStartTime(long syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    private long syncStartTime;

    /**
     * auto_sync is a plain int with no column default, so it reads 0 until set.
     */
    public int getAuto_sync() {
        return auto_sync;
    }

    public void setAuto_sync(int auto_sync) {
        this.auto_sync = auto_sync;
    }

    /**
     * 自动同步
     */
    private int auto_sync;

    /**
     * Returns the stored int as is; nothing here checks it against the 0 and 1 listed on the
     * field.
     */
    public int getSync_type() {
        return sync_type;
    }

    public void setSync_type(int sync_type) {
        this.sync_type = sync_type;
    }

    /**
     * All three default ids read -1 until set. A new object gets it from the field initializer,
     * and a row stored without a value gets it from the column default, so both paths agree.
     */
    public int getDefault_account_id() {
        return default_account_id;
    }

    public void setDefault_account_id(int default_account_id) {
        this.default_account_id = default_account_id;
    }

    public int getDefault_project_id() {
        return default_project_id;
    }

    public void setDefault_project_id(int default_project_id) {
        this.default_project_id = default_project_id;
    }

    public int getDefault_member_id() {
        return default_member_id;
    }

    public void setDefault_member_id(int default_member_id) {
        this.default_member_id = default_member_id;
    }

    /**
     * 同步类型，0是定时，1是手动。（自动同步时可以）
     */
    private int sync_type;

    /**
     * 同步提醒时间
     */
    private int sync_remind_type;

    /**
     * sync_remind_type is an int code while syncRemindTime holds a long time; the two are stored
     * independently.
     */
    public int getSync_remind_type() {
        return sync_remind_type;
    }

    public void setSync_remind_type(int sync_remind_type) {
        this.sync_remind_type = sync_remind_type;
    }


    public String getSync_start_time() {
        return sync_start_time;
    }

    public void setSync_start_time(String sync_start_time) {
        this.sync_start_time = sync_start_time;
    }

    /**
     * 保存默认账户id
     */
    @Column(defaultValue="-1")
    private int default_account_id = -1;

    /**
     * 保存默认项目id
     */
    @Column(defaultValue="-1")
    private int default_project_id = -1;

    /**
     * 保存默认成员id
     */
    @Column(defaultValue="-1")
    private int default_member_id = -1;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String user_name;

    /**
     * type has no comment or default, and nothing in the class reads it besides its getter and
     * toString.
     */
    private int type;

    public long getSyncRemindTime() {
        return syncRemindTime;
    }

    public void setSyncRemindTime(long syncRemindTime) {
        this.syncRemindTime = syncRemindTime;
    }

    private long syncRemindTime;

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    private long syncTime;

    /**
     * Lists every field, including both start-time forms, which helps spot a string and a long
     * that disagree.
     */
    @Override
    public String toString() {
        return "Settings{" +
                "id=" + id +
                ", sync_scope=" + sync_scope +
                ", sync_start_time='" + sync_start_time + '\'' +
                ", syncStartTime=" + syncStartTime +
                ", auto_sync=" + auto_sync +
                ", sync_type=" + sync_type +
                ", sync_remind_type=" + sync_remind_type +
                ", default_account_id=" + default_account_id +
                ", default_project_id=" + default_project_id +
                ", default_member_id=" + default_member_id +
                ", user_name='" + user_name + '\'' +
                ", type=" + type +
                ", syncRemindTime=" + syncRemindTime +
                ", syncTime=" + syncTime +
                '}';
    }
}
