/*
 * Click handler for the publish action on the moments screen. It starts the publish-moment screen
 * from the activity it holds.
 */
package com.sk.weichat.ui.park;

import android.content.Intent;
import android.view.View;

import org.lornelia.MIAN.ui.PublishDynamicActivity;

class PublishClickListener implements View.OnClickListener {

    final DynamicActivity dynamicActivity;

    PublishClickListener(DynamicActivity dynamicActivity) {
        this.dynamicActivity = dynamicActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dynamicActivity, PublishDynamicActivity.class);
        dynamicActivity.startActivity(intent);
    }
}
