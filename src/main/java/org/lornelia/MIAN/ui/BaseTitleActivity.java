/*
 * Base for screens that share a title bar. onCreate inflates a common title layout, inflates the
 * subclass's layout from getLayoutId into it, and then finds the back icon, centre title and
 * right-hand text. Subclass hooks run after those views are set, always initView first and then
 * loadData. The title, right-text and back-icon fields are null until onCreate has run. Back-icon
 * clicks pass through the click-filter aspect before they reach onBackPressed.
 */
package org.lornelia.MIAN.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.sk.weichat.ui.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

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
        // Passing the title layout as parent attaches the subclass layout as its child, so both
        // sit in one content view.
        LayoutInflater.from(this).inflate(getLayoutId(), rootView);
        setContentView(rootView);
        getSupportActionBar().hide();
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new BackClickListener(this));
        titleText = findViewById(R.id.tv_title_center);
        rightText = findViewById(R.id.tv_right);
        // initView runs before loadData so subclass views are found before any data is put into
        // them.
        initView();
        loadData();
    }

    @Override
    protected void initImmersionBar() {
        // Draws a white status bar with dark icons, and fitsSystemWindows keeps the content below
        // it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    static class BackClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and reused for every click's join point.
         */
        private static JoinPoint.StaticPart pointcut = null;

        final BaseTitleActivity activity;

        BackClickListener(BaseTitleActivity activity) {
            this.activity = activity;
        }

        static {
            initPointcut();
        }

        private static void initPointcut() {
            Factory factory = new Factory("BaseTitleActivity.java", BackClickListener.class);
            pointcut = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.BaseTitleActivity$1", "android.view.View", "view", "",
                            "void"), 32);
        }

        // The click is routed through the click-filter aspect, which then calls handleBackClick.
        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
            ClickFilterAspect aspect = ClickFilterAspect.getAspect();
            Object[] args = {this, view, joinPoint};
            BaseTitleClickClosure clickClosure = new BaseTitleClickClosure(args);
            aspect.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
        }

        /**
         * Called with the listener passed in, after the aspect's around advice. It uses
         * onBackPressed rather than finish, so the activity's own back handling applies.
         */
        static final void handleBackClick(BackClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.onBackPressed();
        }
    }
}
