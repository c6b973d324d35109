/*
 * Category item stored through LitePal and turned into JSON by fastjson. Items sit on two levels,
 * with parent_id pointing from a child to its parent, and carry a name, a code number, a system
 * flag, an owner and sync state. The @JSONField annotations set the JSON shape. Local ids, string
 * dates, sync times, the default flag and the average amount are kept out. The fields parent_id,
 * system_flag, user_name and oper_flag go out under camelCase or shorter keys. Dates and sync time
 * exist both as strings and as long values, each set on its own.
 */
package com.taldatix.tally.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class JzBase extends DataSupport implements Serializable{

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Row key of the local table; base_id, which never reaches JSON, holds the non-local category
     * ID.
     */
    private int id;

    public int getBase_id() {
        return base_id;
    }

    public void setBase_id(int base_id) {
        this.base_id = base_id;
    }

    /**
     * 非本地的项目类别ID
     */
    @JSONField(serialize=false)
    private int base_id;
    /**
     * 项目名称
     */
    private String name;
    /**
     * 父目ID
     */
    @JSONField(name = "parentId")
    private int parent_id;
    /**
     * 级别 1 is parent;2 is child
     */
    private int level;
    /**
     *创建时间 - date format
     */
    @JSONField(serialize=false)
    private String create_date;
    /**
     * Like create_date, this string is left out of JSON. The long createDate and updateDate below
     * have no such annotation, so they are the dates that get serialized.
     */
    @JSONField(serialize=false)
    private String update_date;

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
     * Every new instance starts with -1 here, unlike the other int fields, which start at 0, and
     * the value stays out of JSON.
     */
    @JSONField(serialize=false)
    private int server_id = -1;
    /**
     * 0 is default;1 is custom
     */
    @JSONField(name = "systemFlag")
    private int system_flag;
    /**
     * 项目编码
     */
    private int number;

    /**
     * Serialized under the key userName.
     */
    @JSONField(name = "userName")
    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * 是否为默认展示的类别
     */
    @JSONField(serialize=false)
    private boolean default_category;
    /**
     * 平均金额
     */
    @JSONField(serialize=false)
    private float average_amount;
    /**
     * 数据同步时间
     */
    @JSONField(serialize=false)
    private String sync_time;

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Both sync times, this long and the sync_time string, are kept out of JSON, so a serialized
     * item carries no sync time.
     */
    @JSONField(serialize=false)
    private long syncTime;

    /**
     * Serialized under the key oper, the same name Budget and Remember give their own oper
     * property.
     */
    @JSONField(name = "oper")
    private int oper_flag;

    public float getAverage_amount() {
        return average_amount;
    }

    public int getOper_flag() {
        return oper_flag;
    }

    public void setOper_flag(int oper_flag) {
        this.oper_flag = oper_flag;
    }

    public String getSync_time() {
        return sync_time;
    }

    public void setSync_time(String sync_time) {
        this.sync_time = sync_time;
    }

    public void setAverage_amount(float average_amount) {
        this.average_amount = average_amount;
    }

    public boolean isDefault_category() {
        return default_category;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSystem_flag() {
        return system_flag;
    }

    public void setSystem_flag(int system_flag) {
        this.system_flag = system_flag;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParent_id() {

        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault_category(boolean default_category) {
        //SQLITE不支持BOOLEAN类型存储，boolean类型会自动被转换成INTEGER
        this.default_category = default_category;
    }

    /**
     * Lists every field, including those hidden from JSON, so the output shows local ids and dates
     * that a JSON dump would omit.
     */
    @Override
    public String toString() {
        return "JzBase{" +
                "id=" + id +
                ", base_id=" + base_id +
                ", name='" + name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", parent_id=" + parent_id +
                ", level=" + level +
                ", create_date='" + create_date + '\'' +
                ", update_date='" + update_date + '\'' +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", system_flag=" + system_flag +
                ", number=" + number +
                ", default_category=" + default_category +
                ", average_amount=" + average_amount +
                ", syncTime=" + syncTime +
                ", sync_time='" + sync_time + '\'' +
                ", oper_flag=" + oper_flag +
                '}';
    }
}
