package org.lornelia.MIAN.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.noober.background.view.BLTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Serves as the click listener for the three views wired in onCreate(), and each click passes through
 * ClickFilterAspect.
 */
public class FiveStarPraisePop extends CenterPopupView implements View.OnClickListener {
    private static JoinPoint.StaticPart startJoinPoint = null;
    private BLTextView holdOnButton;
    private LinearLayout closeLayout;
    private BLTextView praiseButton;

    public FiveStarPraisePop(@NonNull Context context) {
        super(context);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FiveStarPraisePop.java", FiveStarPraisePop.class);
        startJoinPoint = factory.makeSJP("method-execution", 
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.FiveStarPraisePop", "android.view.View", "v", "", "void"), 51);
    }

    static {
        initJoinPoints();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_five_star_praise;
    }

    @Override
    protected int getMaxWidth() {
        return -1;
    }

    private void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + this.getContext().getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }

    final static void handleClick(FiveStarPraisePop pop, View view, JoinPoint joinPoint) {
        int viewId = view.getId();
        // Close and hold-on only dismiss. Praise dismisses and then opens the store, and any
        // other id does nothing.
        if (viewId == R.id.ll_close || viewId == R.id.tv_hold_on) {
            pop.dismiss();
        } else if (viewId == R.id.tv_praise) {
            pop.dismiss();
            pop.openMarketPage();
        }
    }

    @Override // android.view.View$OnClickListener
    public void onClick(View view) {
        // The click runs handleClick through the click-filter aspect.
        JoinPoint joinPoint = Factory.makeJP(FiveStarPraisePop.startJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = { this, view, joinPoint };
        aspect.aroundOnClick(new FiveStarPraisePopClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These fields stay null until onCreate() runs.
        this.praiseButton = this.findViewById(R.id.tv_praise);
        this.praiseButton.setOnClickListener(this);
        this.holdOnButton = this.findViewById(R.id.tv_hold_on);
        this.holdOnButton.setOnClickListener(this);
        this.closeLayout = this.findViewById(R.id.ll_close);
        this.closeLayout.setOnClickListener(this);
    }
}
