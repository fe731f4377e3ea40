package com.lxj.xpopup.interfaces;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): a row picked in a list popup.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
