package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Back button of the WebView title bar. Clicks go through ClickFilterAspect.aroundClick, and
 * goBack does the navigation.
 */
class BackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    final WebViewFragment fragment;

    // The click is routed through the click-filter aspect, which runs goBack.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(BackClickListener.ajc$tjp_0, this, this, view);
        ClickFilterAspect singleClickAspect = ClickFilterAspect.getAspect();
        Object[] state = {this, view, joinPoint};
        singleClickAspect.aroundOnClick(new WebViewClickAdvice(state).linkClosureAndJoinPoint(69648));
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
