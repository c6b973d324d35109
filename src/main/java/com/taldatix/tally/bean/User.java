/*
 * Holds one user's account, identity, verification, credit, lock and deposit-account data as a
 * plain record. LitePal can persist it because the class extends DataSupport, and Java
 * serialization can write it out because it implements Serializable. Every field is private and
 * reached through a matching getter and setter pair that reads or assigns it with no checks or
 * conversion. Nothing here enforces ranges, formats or non-null values. toString builds a one-line
 * text dump of the fields.
 */
package com.taldatix.tally.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport gives each instance LitePal's save and query methods, with the private
 * fields mapped to columns of the table LitePal derives from this class. Implementing Serializable
 * with no explicit serialVersionUID lets the JVM compute one from the class shape, so adding,
 * removing or retyping a field makes previously serialized User objects unreadable.
 */
public class User  extends DataSupport implements Serializable {
    /**
     * LitePal treats a field named id as the row identifier; on a freshly constructed object it is
     * 0 until set.
     */
    private int id;
    private String userCode; //用户唯一ID
    private String userName; //用户名
    private String password;//登录密码
    private String tradePassword; // 交易密码
    /**
     * The int flag fields in this class have no named constants or allowed ranges here, so any int
     * is accepted and an unset flag reads 0.
     */
    private int tradePasswordFlg; //  交易密码是否完成
    private String realName;
    private int realNameFlg;
    /**
     * sex and education are stored as bare int codes, and no mapping from code to meaning is
     * defined in this class.
     */
    private int sex;
    private String cardId;
    private String telephone;
    private int telephoneFlg; //  手机验证是否完成
    private String email;
    private int emailFlg;
    private Date birthday;
    private int education;
    private String locationProvince;
    private String locationCity;
    private String locationStreet;
    private String recommendCode; //  推荐码
    private String photoFileId;
    private int vipFlag;
    private int vipSetupId;
    private int creditGradeId;
    private int creditNum;
    private int blackFlag;
    private Date blackDate;
    private int lockedFlag;
    private Date lockedDate;
    private int reportedNum;
    private int investNewFlag;
    private Date lastLoginTime;
    private Date expireDate;
    private int creditScore;
    /**
     * Both BigDecimal amounts start as null, not zero, so callers doing arithmetic on them must
     * handle the unset case first.
     */
    private BigDecimal creditLimit;
    private BigDecimal validLimit;
    private Date createDate;
    private Date updateDate;
    private String random;
    /**
     * Only a plain counter with its setter; nothing in this class increments it, resets it or ties
     * it to lockedFlag or unlockDate.
     */
    private int loginWrongNum; //  登录错误次数
    private Date unlockDate; //  解锁日期
    private String verifyCode;
    /**
     * datemin and datemax are Strings, unlike the Date-typed fields, so no parsing or format check
     * happens when they are set.
     */
    private String datemin;
    private String datemax;
    private int inviterMode;
    private int androidPatternLockFlag;//    	手势标志
    /**
     * The cp-prefixed fields form a second set of identity data (name, ID number, mobile, email)
     * alongside realName, cardId, telephone and email, and nothing here keeps the two sets in
     * step.
     */
    private String cpUsrId;     //钱包用户标识
    private String cpUsrCustId;     //银行存管账号
    private int cpUsrFlag;      //用户开户标志
    private String cpUsrName;       //用户姓名
    private String cpIdNo;      //用户身份证号
    private String cpUsrMobilePhone;        //银行存管手机号码
    private String cpUsrEmail;      //银行存管邮箱
    private String cpTrxId;     //银行存管标识
    private int ypUsrFlag;  //平台注册或登录标识

    /**
     * Like every getter below, this returns the field exactly as stored, with no defaulting or
     * conversion.
     */
    public int getAndroidPatternLockFlag() {
        return androidPatternLockFlag;
    }

    /**
     * Date getters return the same mutable Date object held in the field, so a caller that changes
     * it (for example with setTime) also changes this user.
     */
    public Date getBirthday() {
        return birthday;
    }

    public Date getBlackDate() {
        return blackDate;
    }

    public int getBlackFlag() {
        return blackFlag;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCpIdNo() {
        return cpIdNo;
    }

    public String getCpTrxId() {
        return cpTrxId;
    }

    public String getCpUsrCustId() {
        return cpUsrCustId;
    }

    public String getCpUsrEmail() {
        return cpUsrEmail;
    }

    public int getCpUsrFlag() {
        return cpUsrFlag;
    }

    public String getCpUsrId() {
        return cpUsrId;
    }

    public String getCpUsrMobilePhone() {
        return cpUsrMobilePhone;
    }

    public String getCpUsrName() {
        return cpUsrName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public int getCreditGradeId() {
        return creditGradeId;
    }

    /**
     * Returns the stored BigDecimal as is, which is null when setCreditLimit was never called.
     */
    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public int getCreditNum() {
        return creditNum;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public String getDatemax() {
        return datemax;
    }

    public String getDatemin() {
        return datemin;
    }

    public int getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailFlg() {
        return emailFlg;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    /**
     * Returns 0 for an object that has not been given an id.
     */
    public int getId() {
        return id;
    }

    public int getInvestNewFlag() {
        return investNewFlag;
    }

    public int getInviterMode() {
        return inviterMode;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public String getLocationStreet() {
        return locationStreet;
    }

    public Date getLockedDate() {
        return lockedDate;
    }

    public int getLockedFlag() {
        return lockedFlag;
    }

    public int getLoginWrongNum() {
        return loginWrongNum;
    }

    /**
     * Returns whatever string was assigned to password; this class applies no transformation on
     * the way in or out.
     */
    public String getPassword() {
        return password;
    }

    public String getPhotoFileId() {
        return photoFileId;
    }

    public String getRandom() {
        return random;
    }

    public String getRealName() {
        return realName;
    }

    public int getRealNameFlg() {
        return realNameFlg;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public int getReportedNum() {
        return reportedNum;
    }

    public int getSex() {
        return sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getTelephoneFlg() {
        return telephoneFlg;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public int getTradePasswordFlg() {
        return tradePasswordFlg;
    }

    public Date getUnlockDate() {
        return unlockDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public BigDecimal getValidLimit() {
        return validLimit;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getVipSetupId() {
        return vipSetupId;
    }

    public int getYpUsrFlag() {
        return ypUsrFlag;
    }

    /**
     * Setters assign the argument unchanged, so null is accepted for reference fields and any int
     * for int fields.
     */
    public void setAndroidPatternLockFlag(int androidPatternLockFlag) {
        this.androidPatternLockFlag = androidPatternLockFlag;
    }

    /**
     * The caller's Date object is kept rather than a copy, so later changes the caller makes to
     * that Date show up in this user.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setBlackDate(Date blackDate) {
        this.blackDate = blackDate;
    }

    public void setBlackFlag(int blackFlag) {
        this.blackFlag = blackFlag;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCpIdNo(String cpIdNo) {
        this.cpIdNo = cpIdNo;
    }

    public void setCpTrxId(String cpTrxId) {
        this.cpTrxId = cpTrxId;
    }

    public void setCpUsrCustId(String cpUsrCustId) {
        this.cpUsrCustId = cpUsrCustId;
    }

    public void setCpUsrEmail(String cpUsrEmail) {
        this.cpUsrEmail = cpUsrEmail;
    }

    public void setCpUsrFlag(int cpUsrFlag) {
        this.cpUsrFlag = cpUsrFlag;
    }

    public void setCpUsrId(String cpUsrId) {
        this.cpUsrId = cpUsrId;
    }

    public void setCpUsrMobilePhone(String cpUsrMobilePhone) {
        this.cpUsrMobilePhone = cpUsrMobilePhone;
    }

    public void setCpUsrName(String cpUsrName) {
        this.cpUsrName = cpUsrName;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreditGradeId(int creditGradeId) {
        this.creditGradeId = creditGradeId;
    }

    /**
     * Stores the reference as given; a null here makes getCreditLimit return null.
     */
    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setCreditNum(int creditNum) {
        this.creditNum = creditNum;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public void setDatemax(String datemax) {
        this.datemax = datemax;
    }

    public void setDatemin(String datemin) {
        this.datemin = datemin;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailFlg(int emailFlg) {
        this.emailFlg = emailFlg;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Overwrites the identifier LitePal uses for this row; nothing here stops reassigning it after
     * the object has been loaded.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInvestNewFlag(int investNewFlag) {
        this.investNewFlag = investNewFlag;
    }

    public void setInviterMode(int inviterMode) {
        this.inviterMode = inviterMode;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public void setLocationStreet(String locationStreet) {
        this.locationStreet = locationStreet;
    }

    public void setLockedDate(Date lockedDate) {
        this.lockedDate = lockedDate;
    }

    public void setLockedFlag(int lockedFlag) {
        this.lockedFlag = lockedFlag;
    }

    /**
     * No bounds are applied, so negative or very large counts are stored as given.
     */
    public void setLoginWrongNum(int loginWrongNum) {
        this.loginWrongNum = loginWrongNum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhotoFileId(String photoFileId) {
        this.photoFileId = photoFileId;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameFlg(int realNameFlg) {
        this.realNameFlg = realNameFlg;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setReportedNum(int reportedNum) {
        this.reportedNum = reportedNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTelephoneFlg(int telephoneFlg) {
        this.telephoneFlg = telephoneFlg;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }

    public void setTradePasswordFlg(int tradePasswordFlg) {
        this.tradePasswordFlg = tradePasswordFlg;
    }

    public void setUnlockDate(Date unlockDate) {
        this.unlockDate = unlockDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValidLimit(BigDecimal validLimit) {
        this.validLimit = validLimit;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setVipSetupId(int vipSetupId) {
        this.vipSetupId = vipSetupId;
    }

    /**
     * This value is kept in the field but is the one field that toString leaves out of its output.
     */
    public void setYpUsrFlag(int ypUsrFlag) {
        this.ypUsrFlag = ypUsrFlag;
    }

    /**
     * Reads each field directly rather than through the getters.
     */
    @Override
    public String toString() {
        // Concatenates the fields in declaration order from id through cpTrxId. String fields are
        // wrapped in single quotes, while ints, Dates and BigDecimals are not. Dates print through
        // Date.toString, and null references print as the word null. For example, a new User with
        // only setUserName("demo") called starts "User{id=0, userCode='null', userName='demo',
        // password='null', ..." and ends "cpTrxId='null'}". password and tradePassword appear in
        // the text exactly as stored.
        return "User{" +
                "id=" + id +
                ", userCode='" + userCode + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", tradePassword='" + tradePassword + '\'' +
                ", tradePasswordFlg=" + tradePasswordFlg +
                ", realName='" + realName + '\'' +
                ", realNameFlg=" + realNameFlg +
                ", sex=" + sex +
                ", cardId='" + cardId + '\'' +
                ", telephone='" + telephone + '\'' +
                ", telephoneFlg=" + telephoneFlg +
                ", email='" + email + '\'' +
                ", emailFlg=" + emailFlg +
                ", birthday=" + birthday +
                ", education=" + education +
                ", locationProvince='" + locationProvince + '\'' +
                ", locationCity='" + locationCity + '\'' +
                ", locationStreet='" + locationStreet + '\'' +
                ", recommendCode='" + recommendCode + '\'' +
                ", photoFileId='" + photoFileId + '\'' +
                ", vipFlag=" + vipFlag +
                ", vipSetupId=" + vipSetupId +
                ", creditGradeId=" + creditGradeId +
                ", creditNum=" + creditNum +
                ", blackFlag=" + blackFlag +
                ", blackDate=" + blackDate +
                ", lockedFlag=" + lockedFlag +
                ", lockedDate=" + lockedDate +
                ", reportedNum=" + reportedNum +
                ", investNewFlag=" + investNewFlag +
                ", lastLoginTime=" + lastLoginTime +
                ", expireDate=" + expireDate +
                ", creditScore=" + creditScore +
                ", creditLimit=" + creditLimit +
                ", validLimit=" + validLimit +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", random='" + random + '\'' +
                ", loginWrongNum=" + loginWrongNum +
                ", unlockDate=" + unlockDate +
                ", verifyCode='" + verifyCode + '\'' +
                ", datemin='" + datemin + '\'' +
                ", datemax='" + datemax + '\'' +
                ", inviterMode=" + inviterMode +
                ", androidPatternLockFlag=" + androidPatternLockFlag +
                ", cpUsrId='" + cpUsrId + '\'' +
                ", cpUsrCustId='" + cpUsrCustId + '\'' +
                ", cpUsrFlag=" + cpUsrFlag +
                ", cpUsrName='" + cpUsrName + '\'' +
                ", cpIdNo='" + cpIdNo + '\'' +
                ", cpUsrMobilePhone='" + cpUsrMobilePhone + '\'' +
                ", cpUsrEmail='" + cpUsrEmail + '\'' +
                ", cpTrxId='" + cpTrxId + '\'' +
                '}';
    }
}
