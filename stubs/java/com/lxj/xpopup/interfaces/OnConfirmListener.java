package com.lxj.xpopup.interfaces;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): the confirm button of a confirm popup.
 */
public interface OnConfirmListener {
    void onConfirm();
}
