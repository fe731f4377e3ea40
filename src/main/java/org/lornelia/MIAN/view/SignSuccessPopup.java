/*
 * Shows a centered popup whose text is a string resource formatted with the given score, and dims
 * the host activity while the popup is open. show sets the activity window's alpha to 0.5 before
 * displaying the popup, and the dismiss listener sets it back to 1.0. Opening the popup through
 * show is what applies the dimming; calling showAtLocation directly skips it.
 */
package org.lornelia.MIAN.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lornelia.MIAN.R;

public class SignSuccessPopup extends PopupWindow {
    private Activity activity;
    private TextView scoreText;

    /**
     * The lint suppression covers the check that the format resource's placeholders match the
     * arguments; score is passed as an int.
     */
    @SuppressLint("StringFormatMatches")
    public SignSuccessPopup(Activity activity, int score) {
        super(activity);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_sign_succ, null);
        setContentView(view);

        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        // A zero ColorDrawable is fully transparent, so only the inflated layout's own background
        // is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f); // 完全不透明
            }
        });

        scoreText = view.findViewById(R.id.tv_score);
        scoreText.setText(String.format(activity.getString(R.string.add_s_mask_coin), score));
    }

    /**
     * Called with 0.5 by show and with 1.0 on dismiss; both calls add FLAG_DIM_BEHIND and then
     * apply the new alpha.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void show() {
        setWindowAlpha(activity, 0.5f);
        // Anchored to the decor view with CENTER gravity and zero offsets, so the popup sits in
        // the middle of the activity window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
