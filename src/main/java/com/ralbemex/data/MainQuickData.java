package com.ralbemex.data;

/**
 * A title with its description, one row of a QuickListDialog.
 */
public class MainQuickData {

    private String title;
    /**
     * The description shown under the title; null until set.
     */
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
