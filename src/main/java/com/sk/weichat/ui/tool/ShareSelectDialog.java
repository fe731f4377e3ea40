/*
 * Builds a dialog with one tappable text row per given body and reports the tapped body to the
 * caller. Each row gets its own ClickListener, which holds the dialog and that row's body. onClick
 * does not act by itself: it wraps the tap in a join point and a ShareSelectClickClosure and hands
 * them to ClickFilterAspect. The dismiss-and-report step in onClickBody runs when that closure is
 * run.
 */
package com.sk.weichat.ui.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.List;

/**
 * Lists the texts a page can be shared with; a tap picks one and closes the dialog.
 */
public class ShareSelectDialog extends Dialog {
    private final OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(String body);
    }

    public ShareSelectDialog(Context context, List<String> bodies, OnSelectListener listener) {
        super(context);
        this.listener = listener;
        setTitle(R.string.select_share_content);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty list leaves the dialog with only its title.
        for (String body : bodies) {
            // The row layout's root must be a TextView for this cast. Inflating against list
            // without attaching gives the row the list's layout params before addView.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_share_select, list, false);
            item.setText(body);
            item.setOnClickListener(new ClickListener(this, body));
            list.addView(item);
        }
        setContentView(list);
    }

    static class ClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart clickStaticPart;

        static {
            Factory factory = new Factory("ShareSelectDialog.java", ClickListener.class);
            // Describes the execution of onClick(View) once for the class, so each tap only has to
            // build its own join point from it.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.ShareSelectDialog$ClickListener", "android.view.View", "v", "", "void"), 1);
        }

        final ShareSelectDialog dialog;
        final String body;

        ClickListener(ShareSelectDialog dialog, String body) {
            this.dialog = dialog;
            this.body = body;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new ShareSelectClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ClickListener listener, View v, JoinPoint joinPoint) {
            // Dismisses before reporting, so the dialog is already closing when onSelect runs. A
            // null listener throws here, at tap time, not in the constructor.
            listener.dialog.dismiss();
            listener.dialog.listener.onSelect(listener.body);
        }
    }
}
