package org.lornelia.MIAN.ui;

import android.view.View;

/**
 * Forwards the submit tap to the activity's validation and upload step.
 */
class SubmitClickListener implements View.OnClickListener {
    final CustomerComplaintsActivity activity;

    SubmitClickListener(CustomerComplaintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inflateContentView();
    }
}
