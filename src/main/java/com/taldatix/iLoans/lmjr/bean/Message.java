/*
 * Carries one message row as a mutable Serializable bean, plus paging values and a display flag.
 * Fields are only stored and returned, and toString prints all of them.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object can go through Java serialization
 * with no extra handling.
 */
public class Message implements Serializable{

    private int id;//标识唯一一条数据
    private int msgId;//标识同一条信息
    /**
     * typeId and status are raw int codes accepted without a range check.
     */
    private int typeId;
    private int status;
    private String title;
    /**
     * createDate is a raw long, and this class applies no time unit or formatting to it.
     */
    private long createDate;
    private String createUserName;
    private String content;
    private String userName;//用户名
    private boolean isOpen;//当前消息是否是展开状态
    private int currentPage;
    private int pageSize;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getId() {
        return id;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * By JavaBeans naming, isOpen() reads a property named open while setIsOpen writes one named
     * isOpen, so bean introspection treats them as two separate properties.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // A null String field prints as 'null' inside quotes, for example title='null', and
        // content is printed in full however long it is.
        return "Message{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", typeId=" + typeId +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", createDate=" + createDate +
                ", createUserName='" + createUserName + '\'' +
                ", content='" + content + '\'' +
                ", userName='" + userName + '\'' +
                ", isOpen=" + isOpen +
                ", currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                '}';
    }
}
