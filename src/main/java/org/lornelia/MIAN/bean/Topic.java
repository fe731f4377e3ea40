/*
 * Wraps the tag name of one hot topic as a Serializable bean.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;

/**
 * A hot topic (a tag of circle posts).
 */
public class Topic implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
