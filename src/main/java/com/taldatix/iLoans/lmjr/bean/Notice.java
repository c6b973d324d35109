/*
 * Holds one notice or article record as a mutable bean, together with four paging values that ride
 * along with it. Every field is only stored and returned, and toString prints them all. Nothing
 * ties the content fields to the paging fields, and no field is derived from another.
 */
package com.taldatix.iLoans.lmjr.bean;

public class Notice {
    /**
     * id defaults to 0 until set, the same value an explicit 0 gives.
     */
    private int id;
    private String content;
    private String title;
    /**
     * browseNum is a plain counter that this class never increments, so the count only changes
     * through setBrowseNum.
     */
    private int browseNum;
    private String contentAuthor;
    private String contentSource;
    /**
     * The three dates are raw long values with no unit, ordering or conversion applied. For
     * example, publishDate may be set earlier than createDate and nothing here objects.
     */
    private long createDate;
    private String createUserName;
    /**
     * delFlag, isFirstShow and status are int codes that accept any int, and this class takes no
     * action on them.
     */
    private int delFlag;
    private int isFirstShow;
    /**
     * keywords and summary are free text stored as given, with no trimming or length limit.
     */
    private String keywords;
    private long publishDate;
    private int status;
    private String summary;
    /**
     * typeId and typeName are stored separately, so changing typeId leaves typeName as it was.
     */
    private int typeId;
    private String typeName;
    private long updateDate;
    private String updateUserName;

    /**
     * The paging values are independent. Setting totalRecord to 45 and pageSize to 10 leaves
     * totalPage at its last stored value, 0 by default, rather than any figure computed from them.
     */
    private int currentPage;
    private int pageSize;
    private int totalPage;
    private int totalRecord;

    public int getBrowseNum() {
        return browseNum;
    }

    public String getContent() {
        return content;
    }

    public String getContentAuthor() {
        return contentAuthor;
    }

    public String getContentSource() {
        return contentSource;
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

    public int getId() {
        return id;
    }

    public int getIsFirstShow() {
        return isFirstShow;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns only what setTotalPage stored. No division of totalRecord by pageSize happens here,
     * so a pageSize of 0 causes no error.
     */
    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAuthor(String contentAuthor) {
        this.contentAuthor = contentAuthor;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFirstShow(int isFirstShow) {
        this.isFirstShow = isFirstShow;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    @Override
    public String toString() {
        // content is included in full, and null String fields print as 'null' in quotes, such as
        // summary='null'.
        return "Notice{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", browseNum=" + browseNum +
                ", contentAuthor='" + contentAuthor + '\'' +
                ", contentSource='" + contentSource + '\'' +
                ", createDate=" + createDate +
                ", createUserName='" + createUserName + '\'' +
                ", delFlag=" + delFlag +
                ", isFirstShow=" + isFirstShow +
                ", keywords='" + keywords + '\'' +
                ", publishDate=" + publishDate +
                ", status=" + status +
                ", summary='" + summary + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", updateDate=" + updateDate +
                ", updateUserName='" + updateUserName + '\'' +
                ", currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", totalPage=" + totalPage +
                ", totalRecord=" + totalRecord +
                '}';
    }
}
