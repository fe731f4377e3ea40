/*
 * Forwards taps on the title bar's save text to saveProfile on the PersonalInfoActivity it holds.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    SaveClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveProfile();
    }
}
