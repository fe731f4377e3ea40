package com.lxj.xpopup.interfaces;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): the cancel button of a confirm popup.
 */
public interface OnCancelListener {
    void onCancel();
}
