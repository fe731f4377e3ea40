/*
 * Closes the held KnowAboutActivity by calling finish on it whenever the view this listener is set
 * on is clicked.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

/**
 * Holds the activity and finishes it when the back image is tapped.
 */
class BackClickListener implements View.OnClickListener {

    final KnowAboutActivity activity;

    BackClickListener(KnowAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
