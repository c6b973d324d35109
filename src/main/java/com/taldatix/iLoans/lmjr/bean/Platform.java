/*
 * Holds the site-wide settings of one platform as a mutable bean: contact details, customer
 * service channels, logo references, working hours and location as Strings, plus an int id. Each
 * field is only stored and returned, with no checks. The class defines no toString, so printing
 * one gives the default class name and hash code.
 */
package com.taldatix.iLoans.lmjr.bean;

public class Platform {

    /**
     * Every field except id is a String and starts as null, so a caller reading an unset value
     * gets null.
     */
    private String address;
    /**
     * province and city are separate strings, with no check that the city lies in the province.
     */
    private String city;
    private String companyName;
    private String contact;
    /**
     * Mail, phone and QQ values are kept as free text, and no format is checked.
     */
    private String customerServiceMail;
    private String customerServicePhone;
    private String customerServiceQq;
    /**
     * endWorkTime and startWorkTime are Strings, so this class neither parses them nor checks that
     * the start comes before the end.
     */
    private String endWorkTime;
    private String fax;
    private String phone;
    /**
     * Each logo has both an id field and a path field, and setting one leaves the other unchanged,
     * so a caller replacing a logo should set both.
     */
    private String platAdminLogoId;
    private String platAdminLogoPath;
    private String platLetter;
    private String platLogoId;
    private String platLogoPath;
    private String platName;
    /**
     * platUrl is stored as text, without URL parsing or validation.
     */
    private String platUrl;
    private String province;
    private String qqGroup;
    /**
     * servicePhone, phone and customerServicePhone are three distinct fields, and none falls back
     * to another when null.
     */
    private String servicePhone;
    private String startWorkTime;
    private String websiteRecord;
    /**
     * id is the only primitive field, and it reads 0 until set.
     */
    private int id;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getCustomerServiceMail() {
        return customerServiceMail;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public String getEndWorkTime() {
        return endWorkTime;
    }

    public String getFax() {
        return fax;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatAdminLogoId() {
        return platAdminLogoId;
    }

    public String getPlatAdminLogoPath() {
        return platAdminLogoPath;
    }

    public String getPlatLetter() {
        return platLetter;
    }

    public String getPlatLogoId() {
        return platLogoId;
    }

    public String getPlatLogoPath() {
        return platLogoPath;
    }

    public String getPlatName() {
        return platName;
    }

    public String getPlatUrl() {
        return platUrl;
    }

    public String getProvince() {
        return province;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getStartWorkTime() {
        return startWorkTime;
    }

    public String getWebsiteRecord() {
        return websiteRecord;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCustomerServiceMail(String customerServiceMail) {
        this.customerServiceMail = customerServiceMail;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public void setCustomerServiceQq(String customerServiceQq) {
        this.customerServiceQq = customerServiceQq;
    }

    public void setEndWorkTime(String endWorkTime) {
        this.endWorkTime = endWorkTime;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatAdminLogoId(String platAdminLogoId) {
        this.platAdminLogoId = platAdminLogoId;
    }

    public void setPlatAdminLogoPath(String platAdminLogoPath) {
        this.platAdminLogoPath = platAdminLogoPath;
    }

    public void setPlatLetter(String platLetter) {
        this.platLetter = platLetter;
    }

    public void setPlatLogoId(String platLogoId) {
        this.platLogoId = platLogoId;
    }

    public void setPlatLogoPath(String platLogoPath) {
        this.platLogoPath = platLogoPath;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setPlatUrl(String platUrl) {
        this.platUrl = platUrl;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setStartWorkTime(String startWorkTime) {
        this.startWorkTime = startWorkTime;
    }

    public void setWebsiteRecord(String websiteRecord) {
        this.websiteRecord = websiteRecord;
    }
}
