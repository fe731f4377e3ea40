/*
 * Click handler that closes the search screen it holds by finishing that activity whenever its
 * view is clicked.
 */
package com.sk.weichat.ui.park;

import android.view.View;

/**
 * Description :关闭搜索公园好友页面
 */
class CloseClickListener implements View.OnClickListener {

    final SearchActivity searchActivity;

    CloseClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        searchActivity.finish();
    }
}
