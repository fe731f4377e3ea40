package org.lornelia.MIAN.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import org.lornelia.MIAN.R;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Shows the page passed under URL_KEY in a WebView. A progress bar fades out when loading
 * finishes, and a title bar appears only when there is history to go back to.
 */
public class WebViewFragment extends BaseFragment {
    public static final String URL_KEY = "url";

    private RelativeLayout titleBar;
    private ImageView leftButton;
    private TextView titleView;
    private ProgressBar progressBar;
    WebView webView;

    private int lastProgress;
    private String url;
    private boolean progressFinished = false;
    private ObjectAnimator hideAnim;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean isFirstInit) {

    }

    @Override
    protected void initViews() {
        // Needs the arguments set by newInstance. Without them getArguments() returns null and
        // this line throws.
        url = getArguments().getString(URL_KEY);
        initView();
        setupWebViewClients();
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.mWebView);
        titleBar = findViewById(R.id.rl_title);
        leftButton = findViewById(R.id.iv_title_left);
        leftButton.setOnClickListener(new BackClickListener(this));
        titleView = findViewById(R.id.tv_title_center);

        // Passes the fragment's pause, resume and destroy on to the WebView, so the page is paused
        // while the fragment is not resumed and is destroyed with it.
        getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void destroy() {
                webView.destroy();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            void pause() {
                webView.onPause();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void resume() {
                webView.onResume();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false);//设置内置的缩放控件
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setGeolocationEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);

        webView.loadUrl(url);
    }

    private void setupWebViewClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Alpha is reset because the previous page's animateProgressFinish leaves the bar
                // at alpha 0. A fade still running is cancelled first, and its end resets the bar.
                if (hideAnim != null) hideAnim.cancel();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setAlpha(1.0f);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("zq", "onReceivedError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("UrlLoading:", url);
                // URLs with this payment scheme cannot load in the WebView. They are handed to an
                // external app, and returning true stops the WebView from trying.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(getContext(), R.string.wechat_not_installed);
                    }
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // If no app handles the scheme, startActivity throws and the user is offered a
                    // download page instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri uri = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }

                // Below API 26 every other URL is loaded explicitly in this same WebView. From 26
                // on, returning false lets the WebView load it itself.
                if (Build.VERSION.SDK_INT < 26) {
                    webView.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // The next animation starts from the bar's current value, not the last reported
                // progress, so it never jumps backwards mid-animation.
                lastProgress = progressBar.getProgress();
                // The flag stops repeated 100 reports from starting several fade-outs. It is
                // cleared only when the fade ends, so a 100 arriving during the fade goes to
                // animateProgressTo.
                if (progress >= 100 && !progressFinished) {
                    progressFinished = true;
                    progressBar.setProgress(progress);
                    animateProgressFinish(lastProgress);
                } else {
                    animateProgressTo(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
                // The back button's bar is shown only when the WebView has history. On the first
                // page it stays hidden.
                if (webView.canGoBack()) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fades the bar out over 1.5 s while filling the rest up to 100. From 70 the offset is 30, so
     * at fraction 0.5 the bar shows 85. The parameter shadows the field.
     */
    private void animateProgressFinish(int lastProgress) {
        hideAnim = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 0.0f);
        hideAnim.setDuration(1500);
        hideAnim.setInterpolator(new DecelerateInterpolator());
        hideAnim.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            int offset = 100 - lastProgress;
            progressBar.setProgress((int) (lastProgress + offset * fraction));
        });
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the bar for the next page. Clearing progressFinished lets that page's 100
                // start a new fade.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                progressFinished = false;
            }
        });
        hideAnim.start();
    }

    private void animateProgressTo(int progress) {
        // Starts from the field lastProgress, which onProgressChanged captures just before this
        // call.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, progress);
        progressAnim.setDuration(300);
        progressAnim.setInterpolator(new DecelerateInterpolator());
        progressAnim.start();
    }

    /**
     * The URL stored here is read back under URL_KEY in initViews.
     */
    public static Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);

        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back button of the WebView title bar. Clicks go through ClickFilterAspect.aroundOnClick, and
     * goBack does the navigation.
     */
    static class BackClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0;

        final WebViewFragment fragment;

        // The click is routed through the click-filter aspect, which runs goBack.
        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(BackClickListener.ajc$tjp_0, this, this, view);
            ClickFilterAspect singleClickAspect = ClickFilterAspect.getAspect();
            Object[] state = {this, view, joinPoint};
            singleClickAspect.aroundOnClick(new WebViewBackClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        BackClickListener(WebViewFragment webViewFragment) {
            this.fragment = webViewFragment;
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("WebViewFragment.java", BackClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.fragment.WebViewFragment$1", "android.view.View", "v", "", "void"), 80);
        }

        /**
         * Steps the fragment's WebView one page back, reaching the fragment through the listener's
         * field.
         */
        static final void goBack(BackClickListener backClickListener, View view, JoinPoint joinPoint) {
            backClickListener.fragment.webView.goBack();
        }

        static {
            // Must run at class load so the static join point part exists before any onClick builds a
            // join point from it.
            ajc$preClinit();
        }
    }
}
