/*
 * Plain bean for one entry with an id, title and content, a file id and path for each of two
 * photos, and the paging values currentPage and pageSize; every accessor stores or returns its
 * field unchanged.
 */
package com.taldatix.iLoans.lmjr.bean;

public class Security {
    private String content;
    private int currentPage;
    private String hoverPhotoFileId;
    private String hoverPhotoFilePath;
    /**
     * Int fields, id included, read 0 until set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    private int id;
    private String mainPhotoFilePath;
    /**
     * Spelled with a lowercase id, unlike hoverPhotoFileId; the accessors keep that spelling, so
     * any name-based mapping sees the property as mainPhotoFileid.
     */
    private String mainPhotoFileid;
    private int pageSize;
    private String title;

    public String getContent() {
        return content;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getHoverPhotoFileId() {
        return hoverPhotoFileId;
    }

    public String getHoverPhotoFilePath() {
        return hoverPhotoFilePath;
    }

    public int getId() {
        return id;
    }

    public String getMainPhotoFilePath() {
        return mainPhotoFilePath;
    }

    public String getMainPhotoFileid() {
        return mainPhotoFileid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHoverPhotoFileId(String hoverPhotoFileId) {
        this.hoverPhotoFileId = hoverPhotoFileId;
    }

    public void setHoverPhotoFilePath(String hoverPhotoFilePath) {
        this.hoverPhotoFilePath = hoverPhotoFilePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainPhotoFilePath(String mainPhotoFilePath) {
        this.mainPhotoFilePath = mainPhotoFilePath;
    }

    public void setMainPhotoFileid(String mainPhotoFileid) {
        this.mainPhotoFileid = mainPhotoFileid;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Lists all nine fields; strings are quoted, so an unset title prints as title='null'.
        return "Security{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", hoverPhotoFileId='" + hoverPhotoFileId + '\'' +
                ", hoverPhotoFilePath='" + hoverPhotoFilePath + '\'' +
                ", mainPhotoFileid='" + mainPhotoFileid + '\'' +
                ", mainPhotoFilePath='" + mainPhotoFilePath + '\'' +
                ", currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                '}';
    }
}
