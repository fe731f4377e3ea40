/*
 * Forms a tree of occupations. A node with a list of its own is a group, and the entries of that
 * list are Occupation objects that may nest again.
 */
package org.lornelia.MIAN.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An occupation, or a group of occupations when it has a list of its own.
 */
public class Occupation implements Serializable {
    private String name;
    /**
     * A null or empty list marks a leaf; nothing here limits the depth of the tree.
     */
    private List<Occupation> occupationList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Occupation> getOccupationList() {
        return occupationList;
    }

    public void setOccupationList(List<Occupation> occupationList) {
        this.occupationList = occupationList;
    }
}
