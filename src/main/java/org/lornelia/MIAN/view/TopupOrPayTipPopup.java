/*
 * Shows a full-width centered prompt with a title, a VIP button, a pay button and a close icon
 * over a dimmed activity. Both buttons report to the single listener passed in by the caller. The
 * close icon dismisses the popup through TopupCloseClickListener. show lowers the host window's
 * alpha to 0.7, and the dismiss listener raises it back to 1.0.
 */
package org.lornelia.MIAN.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lornelia.MIAN.R;

public class TopupOrPayTipPopup extends PopupWindow {
    private Activity activity;

    private TextView titleText;
    private Button vipButton, payButton;

    private ImageView closeIcon;

    public TopupOrPayTipPopup(Activity activity, String title, String vip_tips, String money,
            View.OnClickListener listener) {
        super(activity);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_topup_or_pay_tip, null);
        setContentView(view);

        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        setBackgroundDrawable(new ColorDrawable(0));

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Only the alpha is reset here; no window flags are changed.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f; // 完全不透明
                activity.getWindow().setAttributes(lp);
            }
        });

        titleText = view.findViewById(R.id.tv_title);
        titleText.setText(title);

        vipButton = view.findViewById(R.id.btn_tobe_vip);
        // The same listener receives both button clicks, so it has to tell them apart by the
        // clicked view.
        vipButton.setOnClickListener(listener);

        payButton = view.findViewById(R.id.btn_pay);
        // money is inserted as text; for example, "30" gives a label ending in （30元）.
        payButton.setText(String.format("付费发布（%s元）", money));
        payButton.setOnClickListener(listener);

        closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new TopupCloseClickListener(this));

        // A null or empty vip_tips leaves the layout's default label on the VIP button.
        if(!TextUtils.isEmpty(vip_tips)){
            vipButton.setText(vip_tips);
        }
    }

    public void show() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The 0.7 alpha applies only while the popup is open; the dismiss listener sets it back to
        // 1.0.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
