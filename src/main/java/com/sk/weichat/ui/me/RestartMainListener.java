/*
 * Confirm callback for an ActionDialog that restarts the main screen: it sets
 * MainActivity.isRestart before the intent starts, opens MainActivity from the activity in
 * listener.skinStore, then finishes that activity and any open SettingActivity.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.sk.weichat.view.ActionDialog;

import org.lornelia.MIAN.ui.MainActivity;

class RestartMainListener implements ActionDialog.ConfirmDialogListener {

    final SkinStoreItemClickListener listener;

    RestartMainListener(SkinStoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void confirm() {
        MainActivity.isRestart = true;
        Intent intent = new Intent(listener.skinStore, MainActivity.class);
        listener.skinStore.startActivity(intent);
        listener.skinStore.finish();
        ActivityUtils.finishActivity(SettingActivity.class);
    }
}
