/*
 * Copies the support email address to the clipboard and shows a "copied" toast when the feedback
 * span in LoginActivity is tapped. onClick does not copy directly: it builds a join point from the
 * static part prepared once in the static block and passes a closure holding the listener, view
 * and join point to ClickFilterAspect.aroundOnClick; copyEmail holds the work.
 */
package com.sk.weichat.ui.account;

import android.view.View;

import com.sk.weichat.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 复制客服邮箱
 */
class CopyKefuEmailListener implements View.OnClickListener {

    /**
     * Kept only as the Context that copyEmail needs for its toast.
     */
    final LoginActivity loginActivity;

    CopyKefuEmailListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("LoginActivity.java", CopyKefuEmailListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.LoginActivity$1", "android.view.View", "v", "", "void"), 126);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new CopyKefuEmailListenerClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void copyEmail(CopyKefuEmailListener _this, View v, JoinPoint jp) {
        com.blankj.utilcode.util.ClipboardUtils.copyText("service@support.example");
        ToastUtil.showToast(_this.loginActivity, R.string.copied);
    }
}
