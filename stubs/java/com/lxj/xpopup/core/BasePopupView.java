package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): a popup is a view over the activity's
 * content that inflates getImplLayoutId() (addInnerContent) and calls onCreate() on its first show.
 * Back and taps outside its content close it, unless its dialog settings say otherwise.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    public final FullScreenDialog dialog = new FullScreenDialog();
    private boolean created;
    private View content;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The widest the content may be, in pixels; 0 or less leaves the layout's width. */
    protected int getMaxWidth() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected void addInnerContent() {
        if (content == null && getImplLayoutId() != 0) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            fitContent(params);
            addView(content, params);
        }
    }

    /** Centres the content and keeps it within getMaxWidth(). */
    protected void fitContent(LayoutParams params) {
        params.gravity = Gravity.CENTER;
        int max = getMaxWidth();
        if (max > 0 && (params.width == LayoutParams.MATCH_PARENT || params.width > max)) {
            params.width = max;
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
        if (getParent() == null) {
            // The popup shows and hides at once; the library's popups run an enter animation on
            // show and an exit animation on dismiss.
            setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#80000000") : Color.TRANSPARENT);
            ViewGroup root = activity().findViewById(android.R.id.content);
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            requestFocus();
        }
        return this;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
            if (popupInfo.isDestroyOnDismiss) {
                removeAllViews();
                content = null;
                created = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View inner = getChildAt(0);
        boolean outside = inner == null || event.getX() < inner.getLeft() || event.getX() > inner.getRight()
                || event.getY() < inner.getTop() || event.getY() > inner.getBottom();
        if (event.getAction() == MotionEvent.ACTION_UP && outside && dialog.cancelable && dialog.canceledOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && dialog.cancelable) {
            dismiss();
        }
        return true;
    }
}
