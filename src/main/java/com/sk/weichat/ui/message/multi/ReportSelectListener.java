package com.sk.weichat.ui.message.multi;

import com.sk.weichat.bean.Report;
import com.sk.weichat.view.ReportDialog;

/**
 * Receives the reason picked in the report dialog. It forwards that reason, together with
 * roomInfo.getUserId(), to RoomInfoActivity.reportGroup.
 */
class ReportSelectListener implements ReportDialog.OnReportSelectedListener {
    final ReportClickListener clickListener;

    ReportSelectListener(ReportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onReportSelected(final Report report) {
        clickListener.activity.reportGroup(clickListener.activity.roomInfo.getUserId(), report);
    }
}
