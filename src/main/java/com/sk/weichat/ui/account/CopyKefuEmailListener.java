package com.sk.weichat.ui.account;

import android.view.View;

import com.sk.weichat.util.ToastUtil;

import org.lornelia.MIAN.R;

/**
 * 复制客服邮箱
 */
class CopyKefuEmailListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    CopyKefuEmailListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        com.blankj.utilcode.util.q.a("service@support.example");
        ToastUtil.showToast(loginActivity, R.string.copied);
    }
}
