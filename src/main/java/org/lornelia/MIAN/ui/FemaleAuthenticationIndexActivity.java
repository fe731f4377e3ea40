/*
 * Shows two entries and sends a tap through AspectJ: onClick makes a join point from the static
 * part built once below and hands a closure for the click to ClickFilterAspect; handleClick boxes
 * the view id and runs openStep through FemaleAuthOpenStepClosure, which picks the screen to open.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The entry page of a woman's authentication: real-person authentication (photo and face), then
 * the goddess certification status.
 */
public class FemaleAuthenticationIndexActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Built once in the static block; each click combines it with this instance and the view into
     * a join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("FemaleAuthenticationIndexActivity.java", FemaleAuthenticationIndexActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity", "android.view.View", "view", "", "void"), 30);
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.authentication));
        findViewById(R.id.tv_real_person_authentication).setOnClickListener(this);
        findViewById(R.id.tv_goddess_certification).setOnClickListener(this);
    }

    /**
     * Empty because both entries are fixed in the layout.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_index;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new FemaleAuthClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(FemaleAuthenticationIndexActivity activity, View view, JoinPoint joinPoint) {
        // Boxed with Conversions.intObject because closure state is an Object array; the closure
        // unboxes it again before openStep.
        new FemaleAuthOpenStepClosure(new Object[]{activity, Conversions.intObject(view.getId()), joinPoint}).run(null);
    }

    /** Opens the step of the tapped entry. */
    static final void openStep(FemaleAuthenticationIndexActivity activity, int viewId, JoinPoint joinPoint) {
        // Every id but tv_goddess_certification opens AuthenticationActivity.
        activity.startActivity(new Intent(activity, viewId == R.id.tv_goddess_certification ? GoddessCertificationStatusActivity.class : AuthenticationActivity.class));
    }
}
