package com.ralbemex.data;

/**
 * A quick entry of the home page: title, subtitle, icon (a drawable id as text) and the id of the
 * tool it opens.
 */
public class CommonQuickData {

    private String title;
    private String subTitle;
    /**
     * QuickItemAdapter parses this with Integer.parseInt, so it must be decimal digits.
     */
    private String pic;
    /**
     * Put into the row's tag and sent as the tool id on a tap.
     */
    private String value;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
