package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * An advert of the radio page, opened in the web view when tapped.
 */
public class Banner implements Serializable {
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
