package com.ralbemex.data;

/**
 * One entry of the find page, an article list or the app list: title, subtitle, picture address
 * and target (a category id or an address to open).
 */
public class QuickItemData {

    private String title;
    private String subTitle;
    private String pic;
    /**
     * Either a category id or an address, both as plain text; nothing here marks which one it is.
     */
    private String target;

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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
