/*
 * Describes one credit grade: its level code and names, fee rates, the number of verification
 * items and minimum credit score it needs, an overdue-points flag, status, logo file, and creation
 * and update audit data. The class only stores values through getters and setters and prints them
 * in toString, with no validation or derived values. Some rates appear twice with different types,
 * so callers must pick the matching accessor.
 */
package com.taldatix.iLoans.lmjr.bean;

import java.util.Date;

/**
 * 信用等级实体类
 */
public class CreditGrade {

    /**
     * level : AAA
     * serviceFeeRate : 0.8
     * name : 特级优势信用
     * manageFeeRate : 0.3
     * attestationsItemsNum : 10
     * borrowManageRate : 0.3
     * borrowServiceRate : 0.8
     * createUserName : admin
     * gradeLogo : fs151120100202nTsTOA.jpg
     * gradeLogoPath : http://img.example/attachment/fs/1511/fs151120100202nTsTOA.jpg
     * gradeName : gdsfsdf
     * gradeRemark : lll
     * id : 3
     * minCreditScore : 1
     * overduePointsFlag : 1
     * status : 1
     * updateUserName : admin
     */

    private String level;//信用等级
    /**
     * Service and management fee rates are Strings here, while borrowServiceRate and
     * borrowManageRate are floats. In the sample they hold the same numbers (0.8 and 0.3), but
     * nothing links the two copies, so setting one leaves the other unchanged.
     */
    private String serviceFeeRate;//服务费率
    private String name;//信用等级名称
    private String manageFeeRate;//管理费率
    /**
     * Primitive ints default to 0, so an unset attestationsItemsNum, minCreditScore, status or
     * overduePointsFlag is indistinguishable from a real 0.
     */
    private int attestationsItemsNum;//认证项目数
    /**
     * Float rates hold decimal values approximately, for example 0.3f is about 0.30000001, so
     * compare with a tolerance.
     */
    private float borrowManageRate;//借款管理费率
    private float borrowServiceRate;//借款服务费率
    /**
     * Dates are absent from the sample JSON above, so they stay null unless set, and toString then
     * prints null.
     */
    private Date createDate;//创建时间
    private String createUserName;//创建人名称
    /**
     * In the sample, gradeLogo is the bare file name and gradeLogoPath is the full URL ending in
     * that same name; they are set independently and can drift apart.
     */
    private String gradeLogo;//图片名称
    private String gradeLogoPath;//图片路径
    /**
     * gradeName and name are separate fields, and the sample gives them different values, so they
     * are not interchangeable.
     */
    private String gradeName;//等级名称
    private String gradeRemark;//等级描述
    private int id;//主键id
    /**
     * No check ties minCreditScore to any range; negative values are accepted.
     */
    private int minCreditScore;//最小积分
    private int overduePointsFlag;//逾期积分标志位
    private int status;//状态
    private Date updateDate;//更新时间
    private String updateUserName;//更新人名称

    public int getAttestationsItemsNum() {
        return attestationsItemsNum;
    }

    public float getBorrowManageRate() {
        return borrowManageRate;
    }

    public float getBorrowServiceRate() {
        return borrowServiceRate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getGradeLogo() {
        return gradeLogo;
    }

    public String getGradeLogoPath() {
        return gradeLogoPath;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeRemark() {
        return gradeRemark;
    }

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getManageFeeRate() {
        return manageFeeRate;
    }

    public int getMinCreditScore() {
        return minCreditScore;
    }

    public String getName() {
        return name;
    }

    public int getOverduePointsFlag() {
        return overduePointsFlag;
    }

    public String getServiceFeeRate() {
        return serviceFeeRate;
    }

    public int getStatus() {
        return status;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setAttestationsItemsNum(int attestationsItemsNum) {
        this.attestationsItemsNum = attestationsItemsNum;
    }

    public void setBorrowManageRate(float borrowManageRate) {
        this.borrowManageRate = borrowManageRate;
    }

    public void setBorrowServiceRate(float borrowServiceRate) {
        this.borrowServiceRate = borrowServiceRate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setGradeLogo(String gradeLogo) {
        this.gradeLogo = gradeLogo;
    }

    public void setGradeLogoPath(String gradeLogoPath) {
        this.gradeLogoPath = gradeLogoPath;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGradeRemark(String gradeRemark) {
        this.gradeRemark = gradeRemark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setManageFeeRate(String manageFeeRate) {
        this.manageFeeRate = manageFeeRate;
    }

    public void setMinCreditScore(int minCreditScore) {
        this.minCreditScore = minCreditScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverduePointsFlag(int overduePointsFlag) {
        this.overduePointsFlag = overduePointsFlag;
    }

    public void setServiceFeeRate(String serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    @Override
    public String toString() {
        // Lists every field; Dates use Date.toString in the default time zone, and null values
        // print as the text null.
        return "CreditGrade{" +
                "level='" + level + '\'' +
                ", serviceFeeRate='" + serviceFeeRate + '\'' +
                ", name='" + name + '\'' +
                ", manageFeeRate='" + manageFeeRate + '\'' +
                ", attestationsItemsNum=" + attestationsItemsNum +
                ", borrowManageRate=" + borrowManageRate +
                ", borrowServiceRate=" + borrowServiceRate +
                ", createDate=" + createDate +
                ", createUserName='" + createUserName + '\'' +
                ", gradeLogo='" + gradeLogo + '\'' +
                ", gradeLogoPath='" + gradeLogoPath + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", gradeRemark='" + gradeRemark + '\'' +
                ", id=" + id +
                ", minCreditScore=" + minCreditScore +
                ", overduePointsFlag=" + overduePointsFlag +
                ", status=" + status +
                ", updateDate=" + updateDate +
                ", updateUserName='" + updateUserName + '\'' +
                '}';
    }
}
