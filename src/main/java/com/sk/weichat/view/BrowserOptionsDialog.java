/*
 * Builds a two-item list dialog once, in the constructor; show() can be called again and always
 * offers the same URL.
 */
package com.sk.weichat.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ClipboardUtils;
import com.sk.weichat.util.ToastUtil;

import org.lornelia.MIAN.R;

/**
 * What to do with the page's URL: open it in a browser or copy it.
 */
public class BrowserOptionsDialog {
    private final AlertDialog dialog;

    public BrowserOptionsDialog(final Context context, final String url) {
        String[] options = {context.getString(R.string.open_in_browser), context.getString(R.string.copy_link)};
        dialog = new AlertDialog.Builder(context).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Index 0 is the first item, open in browser; the only other index, 1, copies.
                if (which == 0) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(context, R.string.no_browser);
                    }
                } else {
                    // Copies the URL as plain text through utilcode's ClipboardUtils, then
                    // confirms with a toast.
                    ClipboardUtils.copyText(url);
                    ToastUtil.showToast(context, R.string.copied);
                }
            }
        }).create();
    }

    public void show() {
        dialog.show();
    }
}
