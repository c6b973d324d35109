/*
 * Stores one cached string value under a key as a LitePal row (through DataSupport) that is also
 * Serializable. Each row has an id, the time it was last updated and a flag marking it as
 * non-expiring. The class itself never compares the timestamp or the flag to decide whether an
 * entry is stale.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * 缓存类
 */

public class Cache extends DataSupport implements Serializable {

    /**
     * id : 1
     * key : abc
     * value : 123456789
     * inEffective : true
     */

    private int id;//缓存id
    private String key;//缓存key
    private String value;//缓存内容
    private Date lastmodified;//更新缓存时间
    private boolean inEffective;//是否不过期


    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public Date getLastmodified() {
        return lastmodified;
    }

    public String getValue() {
        return value;
    }

    /**
     * The getter uses the is-prefix convention for booleans, so bean tools see the property as
     * inEffective.
     */
    public boolean isInEffective() {
        return inEffective;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInEffective(boolean inEffective) {
        this.inEffective = inEffective;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastmodified(Date lastmodified) {
        this.lastmodified = lastmodified;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
