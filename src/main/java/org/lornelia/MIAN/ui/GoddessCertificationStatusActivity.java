/*
 * Shows a screen titled from R.string.goddess_certification with its own layout; it loads no data
 * and handles no input.
 */
package org.lornelia.MIAN.ui;

import org.lornelia.MIAN.R;

public class GoddessCertificationStatusActivity extends BaseTitleActivity{



    // ToolBar
    @Override
    protected void initView() {
        titleText.setText(getString(R.string.goddess_certification));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goddess_certification_status;
    }
}
