package com.lxj.xpopup.core;

import android.view.View;

/**
 * Part of the XPopup stand-in: the options an XPopup.Builder hands to the popup it makes.
 */
public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss;
}
