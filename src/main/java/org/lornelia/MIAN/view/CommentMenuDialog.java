/*
 * Bottom menu built once from pop_comment_menu. All four items share one click handler, which
 * closes the menu and then calls the matching listener method. setBackgroundAlpha dims the
 * activity and also remembers it, so the dismiss listener can restore full brightness however the
 * menu closes.
 */
package org.lornelia.MIAN.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.lornelia.MIAN.R;

/**
 * The menu of a comment, at the bottom of the screen: reply, report (someone else's comment),
 * delete (one's own) and cancel. Report and delete are hidden until the caller says whose comment
 * it is.
 */
public class CommentMenuDialog extends PopupWindow implements View.OnClickListener {
    private CommentMenuListener listener;
    /**
     * The activity last passed to setBackgroundAlpha. Null means nothing was dimmed, so nothing is
     * restored on dismiss.
     */
    private Activity dimmed;

    public CommentMenuDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_comment_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // Items without their own branch in onClick, here cancel, end in onCancel.
        for (int id : new int[]{R.id.tv_reply, R.id.tv_report, R.id.tv_delete, R.id.tv_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores alpha 1 on every dismissal, by menu item or otherwise, but only if the
                // caller dimmed the activity first.
                if (dimmed != null) {
                    setBackgroundAlpha(dimmed, 1.0f);
                }
            }
        });
    }

    public void setCommentMenuListener(CommentMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Shows delete only.
     */
    public void setDeleteVisible(boolean visible) {
        // Leaves report at its current visibility.
        getContentView().findViewById(R.id.tv_delete).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * One's own comment can be deleted, someone else's reported.
     */
    public void setSelfComment(boolean self) {
        setDeleteVisible(self);
        // The two rows are always opposite: self true shows delete and hides report, and false
        // does the reverse.
        getContentView().findViewById(R.id.tv_report).setVisibility(self ? View.GONE : View.VISIBLE);
    }

    public void setBackgroundAlpha(Activity activity, float alpha) {
        dimmed = activity;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Window alpha runs from 0, transparent, to 1, opaque, and applies to the whole activity
        // window.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores brightness before any listener method runs.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reply) {
            listener.onReply();
        } else if (id == R.id.tv_report) {
            listener.onReport();
        } else if (id == R.id.tv_delete) {
            listener.onDelete();
        } else {
            listener.onCancel();
        }
    }

    /**
     * onReply and onDelete must be implemented; report and cancel are optional.
     */
    public interface CommentMenuListener {
        void onReply();

        void onDelete();

        /**
         * Only menus that show report (setSelfComment(false)) need this.
         */
        default void onReport() {
        }

        default void onCancel() {
        }
    }
}
