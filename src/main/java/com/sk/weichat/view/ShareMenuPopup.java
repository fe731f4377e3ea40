/*
 * Inflates R.layout.pop_share_menu into a full-width popup and wires its two rows: share closes
 * the popup and opens the system chooser with a text/plain message, cancel only closes it.
 */
package com.sk.weichat.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.lornelia.MIAN.R;

/**
 * The share menu at the bottom of the screen: share the app (with the given link, if any) through
 * the apps that take text, or cancel.
 */
public class ShareMenuPopup extends PopupWindow {
    public ShareMenuPopup(final Activity activity, final String url) {
        // Null root, then full width, content height, and focusable (true) so the popup takes key
        // input such as back while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_share_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                // trim drops the trailing space when url is empty: an app name "X" gives "X " and
                // then "X".
                send.putExtra(Intent.EXTRA_TEXT, (activity.getString(R.string.app_name) + " " + url).trim());
                // The chooser asks every time, titled with R.string.share, instead of using a
                // default app.
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
            }
        });
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
