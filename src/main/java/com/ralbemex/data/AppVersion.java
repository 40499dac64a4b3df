package com.ralbemex.data;

/**
 * The server's answer to the version check: whether an upgrade exists ("1") or not ("-1"), where
 * to get it and what it brings (lines separated by ";").
 */
public class AppVersion {

    private final String isUpgrade;
    private final String url;
    private final String content;

    /**
     * All fields are final; compare isUpgrade as a string, "1" or "-1", not as a number.
     */
    public AppVersion(String isUpgrade, String url, String content) {
        this.isUpgrade = isUpgrade;
        this.url = url;
        this.content = content;
    }

    public String getIsUpgrade() {
        return isUpgrade;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
