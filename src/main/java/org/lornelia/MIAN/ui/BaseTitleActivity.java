package org.lornelia.MIAN.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

public abstract class BaseTitleActivity extends BaseActivity{

    protected TextView titleText;
    protected TextView rightText;
    protected ImageView backIcon;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void loadData();

    private View inflateContentView() {
       return LayoutInflater.from(this).inflate(getLayoutId(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base_title, null);
        LayoutInflater.from(this).inflate(getLayoutId(), rootView);
        setContentView(rootView);
        getSupportActionBar().t();
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new BackClickListener(this));
        titleText = findViewById(R.id.tv_title_center);
        rightText = findViewById(R.id.tv_right);
        initView();
        loadData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }
}
