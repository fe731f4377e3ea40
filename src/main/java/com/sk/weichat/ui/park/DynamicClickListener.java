/*
 * Opens DynamicActivity for the user shown on a UserInfoActivity. It passes that activity's
 * targetUserId and the sex of its loaded user, and reads user at click time, so user must already
 * be set.
 */
package com.sk.weichat.ui.park;

import android.content.Intent;
import android.view.View;

class DynamicClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    DynamicClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), DynamicActivity.class);
        intent.putExtra("userId", activity.targetUserId);
        intent.putExtra("sex", activity.user.getSex());
        activity.startActivity(intent);
    }
}
