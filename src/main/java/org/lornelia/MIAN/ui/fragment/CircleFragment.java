package org.lornelia.MIAN.ui.fragment;

import com.sk.weichat.ui.base.BaseFragment;

import org.lornelia.MIAN.R;

/**
 * Placeholder, owned by the circles issue: the plaza's circle page, empty until that issue fills
 * it.
 */
public class CircleFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }
}
