/*
 * Holds one image item tied to a borrow id as a mutable bean, together with currentPage and
 * pageSize values that travel with it. Each field is only stored and returned, and toString prints
 * them all.
 */
package com.taldatix.iLoans.lmjr.bean;

public class LendImage {

  /**
   * borrowId is a String here, unlike the int borrowId in InvestRecord and ReceivePlan.
   */
  private String borrowId;
  /**
   * createDate is a raw long with no unit or conversion applied by this class, and an unset value
   * reads 0.
   */
  private long createDate;
  private String createUserName;
  /**
   * delFlag is a plain int that this class neither filters on nor acts on.
   */
  private int delFlag;
  private String itemFileId;
  private String itemFilePath;
  private String itemName;
  /**
   * pageSize and currentPage are not validated, so zero or negative values are stored as given.
   */
  private int pageSize;
  private int currentPage;

  public String getBorrowId() {
    return borrowId;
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

  public int getDelFlag() {
    return delFlag;
  }

  public String getItemFileId() {
    return itemFileId;
  }

  public String getItemFilePath() {
    return itemFilePath;
  }

  public String getItemName() {
    return itemName;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setBorrowId(String borrowId) {
    this.borrowId = borrowId;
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

  public void setDelFlag(int delFlag) {
    this.delFlag = delFlag;
  }

  public void setItemFileId(String itemFileId) {
    this.itemFileId = itemFileId;
  }

  public void setItemFilePath(String itemFilePath) {
    this.itemFilePath = itemFilePath;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  @Override
  public String toString() {
    return "LendImage{" +
            "borrowId='" + borrowId + '\'' +
            ", createDate=" + createDate +
            ", createUserName='" + createUserName + '\'' +
            ", delFlag=" + delFlag +
            ", itemFileId='" + itemFileId + '\'' +
            ", itemFilePath='" + itemFilePath + '\'' +
            ", itemName='" + itemName + '\'' +
            ", pageSize=" + pageSize +
            ", currentPage=" + currentPage +
            '}';
  }
}
