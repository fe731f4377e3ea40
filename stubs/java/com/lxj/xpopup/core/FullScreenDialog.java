package com.lxj.xpopup.core;

/**
 * Part of the XPopup stand-in: the library shows a popup in a full-screen dialog; here the popup
 * lies over the activity's content, and this keeps the two dialog settings the popup obeys:
 * whether back and taps outside its content close it.
 */
public class FullScreenDialog {
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;

    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }
}
