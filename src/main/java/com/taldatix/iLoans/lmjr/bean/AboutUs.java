package com.taldatix.iLoans.lmjr.bean;

/**
 * Title and html content of the about-us page (data of ABOUT_US).
 */
public class AboutUs {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
