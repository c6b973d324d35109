/*
 * Plain holder for a numeric id and two picture path strings, one of them named local. Unlike the
 * other beans it has no database or JSON mapping, only getters and setters.
 */
package com.taldatix.tally.bean;

public class Books {
    private int id;
    private String local_pic_path;
    private String pic_path;

    public int getId() {
        return id;
    }

    public String getLocal_pic_path() {
        return local_pic_path;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocal_pic_path(String local_pic_path) {
        this.local_pic_path = local_pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }
}
