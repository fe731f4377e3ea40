package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.AppConfig;

import org.lornelia.MIAN.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(new FinishClickListener(this));
        TextView mTvTitle = findViewById(R.id.tv_title_center);
        mTvTitle.setText(com.sk.weichat.data.LocalizedStrings.getString("JXAboutVC_AboutUS"));

        ImageView ivShare = findViewById(R.id.iv_title_right);
        ivShare.setImageResource(R.drawable.share);
        ivShare.setOnClickListener(new SharePopupClickListener(this));

        TextView tvVersion = findViewById(R.id.version_tv);
        // Example: an app name "Chat" and version name "1.2" show "Chat 1.2".
        tvVersion.setText(getString(com.mob.guard.R.string.app_name) + " " + com.sk.weichat.util.DeviceInfoUtil.getVersionName(context));

        TextView companyTv = findViewById(R.id.company_tv);
        TextView copyrightTv = findViewById(R.id.copy_right_tv);
        companyTv.setText(AppConfig.getInstance().companyName);
        copyrightTv.setText(AppConfig.getInstance().copyrightText);

        // The texts are set before this check, so release builds still fill them but do not show
        // them.
        if (!com.sk.weichat.BuildFlags.isDebugBuild()) {
            companyTv.setVisibility(View.GONE);
            copyrightTv.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        }
    }
}
