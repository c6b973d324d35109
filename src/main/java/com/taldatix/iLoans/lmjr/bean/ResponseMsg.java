/*
 * Carries a message and an integer success code that starts at -1, so an instance whose code was
 * never set reads -1, not 0.
 */
package com.taldatix.iLoans.lmjr.bean;

public class ResponseMsg {

    private String msg;
    private int success = -1;

    public String getMsg() {
        return msg;
    }

    public int getSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ResponseMsg{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                '}';
    }
}
