/*
 * Forwards a click to MyRadioActivity.showPublishTypePpw, passing the clicked view as the popup
 * anchor.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final MyRadioActivity activity;

    PublishClickListener(MyRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPublishTypePpw(v);
    }
}
