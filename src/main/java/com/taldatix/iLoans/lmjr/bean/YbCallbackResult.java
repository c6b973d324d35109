/*
 * Wraps a callback result: an int success code starting at -1, a message, and a fastjson
 * JSONObject data. The getters for req, sign, requestUrl and transactionUrl prefer data's value
 * for that key and fall back to the local field, which setters alone change. These getters read
 * data with no null check, so setData must receive a non-null object first.
 */
package com.taldatix.iLoans.lmjr.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class YbCallbackResult implements Serializable {

    private int success = -1;
    private String msg;
    private JSONObject data;

    private String requestUrl; //托管请求地址
    private String transactionUrl; //交易网关地址


    /**
     * Default to empty strings, so their getters fall back to "" when unset; requestUrl,
     * transactionUrl and requestNo fall back to null.
     */
    private String req = "";
    private String sign = "";
    private String requestNo; // 请求流水号

    public JSONObject getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getReq() {
        // If data maps the key to null, containsKey is still true, so getString returns null and
        // the local req is not used.
        return data.containsKey("req") ? data.getString("req") : req;
    }

    /**
     * Takes the text between the last <requestNo> and the last </requestNo> in data's req. For
     * "<x><requestNo>A12</requestNo></x>", start is 3 + 11 = 14 and the result is "A12". The
     * requestNo field is used when req is missing or empty, or does not hold the tag pair.
     */
    public String getRequestNo() {
        if (data.containsKey("req")) {
            String reqStr = data.getString("req");
            if (!TextUtils.isEmpty(reqStr)) {
                int open = reqStr.lastIndexOf("<requestNo>");
                int start = open + "<requestNo>".length();
                int end = reqStr.lastIndexOf("</requestNo>");
                // With no opening tag, open is -1 and start is 10, so a closing tag at index 20
                // would otherwise return characters 10 to 19; end >= start also rejects a closing
                // tag placed before the last opening one.
                if (open >= 0 && end >= start) {
                    return reqStr.substring(start, end);
                }
            }
        }
        return requestNo;
    }

    public String getRequestUrl() {
        return data.containsKey("requestUrl") ? data.getString("requestUrl") : requestUrl;
    }

    public String getSign() {
        return data.containsKey("sign") ? data.getString("sign") : sign;
    }

    public int getSuccess() {
        return success;
    }

    public String getTransactionUrl() {
        return data.containsKey("transactionUrl") ? data.getString("transactionUrl") : transactionUrl;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReq(String req) {
        this.req = req;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTransactionUrl(String transactionUrl) {
        this.transactionUrl = transactionUrl;
    }

    @Override
    public String toString() {
        // Prints the local fields, not the data-derived getter values, and omits requestNo.
        return "YbCallbackResult{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", requestUrl='" + requestUrl + '\'' +
                ", transactionUrl='" + transactionUrl + '\'' +
                ", reg='" + req + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
