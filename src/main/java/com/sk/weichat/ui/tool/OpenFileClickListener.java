/*
 * Handles taps on the browser icon that WebViewActivity shows outside chat mode. onClick builds an
 * AspectJ join point from the static part made once at class load. It passes a closure over this
 * listener, the view and that join point to ClickFilterAspect.aroundOnClick. The work itself sits
 * in onClickBody, which opens BrowserOptionsDialog with the activity's url.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class OpenFileClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final WebViewActivity activity;

    static {
        initStaticPart();
    }

    OpenFileClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("WebViewActivity.java", OpenFileClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.WebViewActivity$7",
                        "android.view.View", "view", "", "void"), 274);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new OpenFileClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    // 点击的实际处理，经由切面的闭包调用
    static final void onClickBody(OpenFileClickListener listener, View v, JoinPoint joinPoint) {
        String url = listener.activity.url;
        // A url wrapped in the online document-viewer prefix is unwrapped so the dialog gets the
        // document address itself. String.replace removes every occurrence of the prefix, not only
        // a leading one, and other urls pass unchanged.
        if (url.contains("https://view.officeapps.live.com/op/view.aspx?src=")) {
            url = url.replace("https://view.officeapps.live.com/op/view.aspx?src=", "");
        }
        new com.sk.weichat.view.BrowserOptionsDialog(listener.activity, url).show();
    }
}
