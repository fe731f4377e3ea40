/*
 * Turns a UrlContentLoader result into the share step. On success it opens a ShareSelectDialog
 * over the loaded bodies on the ShareClickListener's activity. Whichever body the dialog reports
 * selected goes unchanged to that activity's shareToFriend.
 */
package com.sk.weichat.ui.tool;

import java.util.List;

/**
 * After the page content loads, shows the friend picker and passes the chosen body to
 * shareToFriend. Load errors are ignored.
 */
class ShareContentCallback implements UrlContentLoader.Callback<String> {
    final ShareClickListener shareListener;

    ShareContentCallback(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onSuccess(List<String> bodies, String tip) {
        ShareSelectDialog dialog = new ShareSelectDialog(shareListener.activity, bodies, new ShareSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String body) {
                shareListener.activity.shareToFriend(body);
            }
        });
        dialog.show();
    }

    @Override
    public void onError(String error) {

    }
}
