/*
 * Shows a web page in a WebView, taking the url and an optional chat context from the launching
 * intent. onCreate runs initTitleBar, initView, setupWebView and setupActionButton in that order,
 * because the first two look up the views the later two use. A WebViewClient hands payment schemes
 * to other apps. A WebChromeClient drives the progress bar through animateProgress and
 * finishProgressAnimation, sharing the pageLoadFinished flag with the fade. In chat mode the
 * title-bar action shares the page through shareToFriend; otherwise it opens a browser options
 * dialog.
 */
package com.sk.weichat.ui.tool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.util.ShareContentUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.UUID;

import org.lornelia.MIAN.R;

public class WebViewActivity extends BaseActivity {
    public static final String URL_EXTRA = "url";

    /**
     * Read directly by OpenFileClickListener and ShareClickListener. It is set from the URL_EXTRA
     * extra in onCreate and used both for loading and for sharing.
     */
    String url;

    /**
     * Taken from the "isChat" extra. fromUserId and messageId are read only when it is true, and
     * they name the stored message that shareToFriend rewrites.
     */
    private boolean isChat;
    private String fromUserId;
    private String messageId;
    private TextView titleCenter;
    private ImageView rightImage;
    private TextView rightText;
    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Set true on the first 100 report and cleared only when the fade ends, so further 100 reports
     * during one fade start no second fade.
     */
    private boolean pageLoadFinished = false; // 标识页面是否加载结束
    private int lastProgress = 0;

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new BackClickListener(this));

        titleCenter = findViewById(R.id.tv_title_center);
        rightText = findViewById(R.id.tv_title_right);
        rightImage = findViewById(R.id.iv_title_right);
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load shows the bar at full opacity again, undoing the alpha 0 that
                // finishProgressAnimation leaves behind.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setAlpha(1f);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("zq", "onReceivedError");
            }

            /**
             * 处理微信或支付宝支付
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("UrlLoading:", url);
                // This payment scheme is handed to whatever app handles ACTION_VIEW. Returning
                // true keeps the WebView from loading it.
                if (url.startsWith("weixin://wap/pay?")) {// 微信支付
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // Both prefixes go to the payment app. If startActivity throws, for example
                // ActivityNotFoundException when no app handles the scheme, a dialog offers to
                // open the install page via ACTION_VIEW. Either way true is returned, so the
                // WebView never loads the link itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // Below Android O the url is loaded explicitly and true is returned. From O on,
                // returning false lets the WebView load it in place.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    webView.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are not saved by the WebView; the file url goes to an ACTION_VIEW
                // intent instead. If no handler can be started, the download error toast is shown.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(WebViewActivity.this, R.string.download_error);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar's current value becomes the start of the tween, so with the bar at 40
                // and newProgress 70, animateProgress animates from 40 to 70.
                lastProgress = progressBar.getProgress();
                // Only the first report of 100 in a load jumps the bar to 100 and starts the fade.
                // Later reports of 100 while pageLoadFinished is true fall to the else branch and
                // just tween.
                if (newProgress >= 100 && !pageLoadFinished) {
                    pageLoadFinished = true;
                    progressBar.setProgress(newProgress);
                    finishProgressAnimation(progressBar.getProgress());
                } else {
                    animateProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleCenter.setText(title);
            }
        });
    }

    private void setupActionButton() {
        if (isChat) {
            rightText.setText(LocalizedStrings.getString("JXSendToFriend"));
            rightText.setOnClickListener(new ShareClickListener(this));
        } else {
            rightImage.setImageResource(R.drawable.browser);
            rightImage.setOnClickListener(new OpenFileClickListener(this));
        }
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.mWebView);
        // 生命周期观察
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void destroy() {
                Log.d(TAG, "destroy: ");
                webView.destroy();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            void pause() {
                Log.d(TAG, "pause: ");
                webView.onPause();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void resume() {
                Log.d(TAG, "resume: ");
                webView.onResume();
            }
        });

        // 配置Webview
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 支持自定义window.open() 方法新生成一个Webview
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置Web视图缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 将图片调整到适合webview的大小
        settings.setBuiltInZoomControls(false);// 隐藏缩放按钮
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

        // Pages loaded from file: urls may not read other file urls or any other origin, while
        // file access itself stays on.
        webView.getSettings().setGeolocationEnabled(true);// 启用地理定位
        webView.getSettings().setAllowFileAccess(true);// 允许访问文件
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.loadUrl(url);
    }

    /**
     * Reloads the chat message named by fromUserId and messageId and sets its content from the
     * trimmed title, url and body. It gives the message a fresh packet id and saves it under
     * "10010". It then opens InstantMessageActivity with that id and closes this page.
     */
    final void shareToFriend(String body) {
        String myId = coreManager.getSelf().getUserId();
        ChatMessage shareMessage = ChatMessageDao.getInstance().findMessage(myId, fromUserId, messageId);
        String shareText = ShareContentUtil.build(titleCenter.getText().toString().trim(), url, body);
        shareMessage.setType(82);
        shareMessage.setContent(shareText);
        // UUID.toString gives 36 characters, and stripping its 4 hyphens leaves 32 hex characters.
        // The same id goes into the intent's messageId extra.
        String packetId = UUID.randomUUID().toString().replaceAll("-", "");
        shareMessage.setPacketId(packetId);// 修改PacketId
        ChatMessageDao.getInstance().saveMessage(myId, "10010", shareMessage);

        Intent intent = new Intent(WebViewActivity.this, InstantMessageActivity.class);
        intent.putExtra("fromUserId", "10010");
        intent.putExtra("messageId", packetId);
        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        if (getIntent() != null) {
            url = getIntent().getStringExtra(URL_EXTRA);
            isChat = getIntent().getBooleanExtra("isChat", false);
            if (isChat) {
                fromUserId = getIntent().getStringExtra("fromUserId");
                messageId = getIntent().getStringExtra("messageId");
            }
        } else {
            return;
        }
        initTitleBar();
        initView();
        setupWebView();
        setupActionButton();
    }

    /**
     * Fades the bar out over 1500 ms while filling it from the given start toward 100. With a
     * start of 60, an animated fraction of 0.5 gives 60 + 40 × 0.5 = 80. At the end the bar is
     * reset to 0 and hidden, and pageLoadFinished is cleared for the next load.
     */
    private void finishProgressAnimation(int lastProgress) {
        // 透明渐变消失
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 0f);
        alphaAnimator.setDuration(1500);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
                int progress = (int) (lastProgress + (100 - lastProgress) * percent);
                progressBar.setProgress(progress);
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                pageLoadFinished = false;
            }
        });
        alphaAnimator.start();
    }

    private void animateProgress(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", lastProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
