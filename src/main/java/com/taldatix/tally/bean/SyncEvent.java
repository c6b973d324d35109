/*
 * Generic mutable holder pairing an int job code with a result of any type T; the no-argument
 * constructor leaves the code 0 and the result null.
 */
package com.taldatix.tally.bean;

public class SyncEvent<T>{
    public static final int LOGIN_FAILD = 16000;
    private T result;
    private int jobCode;

    public SyncEvent() {
    }

    public SyncEvent(int jobCode) {
        this.jobCode = jobCode;
    }
    public int getJobCode() {
        return this.jobCode;
    }

    public T getResult() {
        return this.result;
    }

    public void setJobCode(int jobCode) {
        this.jobCode = jobCode;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
