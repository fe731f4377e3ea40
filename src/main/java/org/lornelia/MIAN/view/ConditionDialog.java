/*
 * Popup of dialog_condition, 300 dp wide, centred on the activity's decor view. Both buttons close
 * it before calling the listener. Closing always fires the constructor's dismiss listener, which
 * sets window alpha back to 1 after show set it to 0.5.
 */
package org.lornelia.MIAN.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.weichat.util.DensityUtil;

import org.lornelia.MIAN.R;

/**
 * A centred popup that tells the user what a feature needs (title, content; either may be null)
 * and offers one button to meet it. The close icon only closes. Showing dims the window; closing
 * brightens it again, unless the caller set its own OnDismissListener.
 */
public class ConditionDialog extends PopupWindow {
    private final Activity activity;
    private ConditionDialogListener listener;

    public ConditionDialog(Context context, String title, String content, String buttonText) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_condition, null),
                DensityUtil.dp2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        View view = getContentView();
        // Title and content are hidden when null or empty; the button text is set without that
        // check, so the button always shows.
        showText(view.findViewById(R.id.tv_title), title);
        showText(view.findViewById(R.id.tv_content), content);
        ((TextView) view.findViewById(R.id.tv_confirm)).setText(buttonText);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the dismiss listener brighten the window before onConfirm
                // runs.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The close icon reports onClose, so a listener can tell closing from
                    // confirming; any other dismissal calls neither method.
                    listener.onClose();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1.0f);
            }
        });
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Null and empty text both hide the view, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setListener(ConditionDialogListener listener) {
        this.listener = listener;
    }

    public void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Changes the alpha of the whole activity window; 0.5 in show makes it half transparent.
        activity.getWindow().setAttributes(params);
    }

    public void show() {
        // The popup has its own window, so only the activity behind it is dimmed.
        setBackgroundAlpha(activity, 0.5f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface ConditionDialogListener {
        void onConfirm();

        void onClose();
    }
}
