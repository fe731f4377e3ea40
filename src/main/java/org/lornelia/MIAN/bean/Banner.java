/*
 * Pairs the image shown for an advert with the link it opens. Both are plain strings with no
 * checks, so either may be null.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * An advert of the radio page, opened in the web view when tapped.
 */
public class Banner implements Serializable {
    private String linkUrl;
    private String imageUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
