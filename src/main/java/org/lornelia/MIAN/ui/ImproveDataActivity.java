package org.lornelia.MIAN.ui;

import org.lornelia.MIAN.R;

/**
 * The profile form that completes a registration; the registration issue fills it.
 */
public class ImproveDataActivity extends BaseTitleActivity {
    public ImproveDataActivity() {
        noLoginRequired();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_data;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.improve_data);
    }

    @Override
    protected void loadData() {
    }
}
