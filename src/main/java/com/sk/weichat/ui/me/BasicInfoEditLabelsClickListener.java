/*
 * Handles taps on the profile form's labels row. Each tap is wrapped in a join point and a
 * BasicInfoEditLabelsClickClosure and given to ClickFilterAspect. If the aspect proceeds,
 * onClickAroundBody starts SelectLabelActivity for a result with the form's current labels, and
 * BasicInfoEditActivity.onActivityResult receives the picked list.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The labels row: picks the labels, starting from those on the form.
 */
class BasicInfoEditLabelsClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and reused to create each click's join point.
     */
    private static JoinPoint.StaticPart joinPoint;

    /**
     * Read only inside onClickAroundBody, for its labels and to start the picker.
     */
    final BasicInfoEditActivity activity;

    BasicInfoEditLabelsClickListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    static {
        // The factory names the activity's source file, because the listener belongs to that
        // screen.
        Factory factory = new Factory("BasicInfoEditActivity.java", BasicInfoEditLabelsClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.BasicInfoEditLabelsClickListener", "android.view.View", "view", "", "void"), 62);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        // The array order must match what BasicInfoEditLabelsClickClosure reads: listener, view,
        // join point.
        ClickFilterAspect.getAspect().aroundOnClick(new BasicInfoEditLabelsClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(BasicInfoEditLabelsClickListener listener, View view, JoinPoint joinPoint) {
        BasicInfoEditActivity activity = listener.activity;
        Intent intent = new Intent(activity, SelectLabelActivity.class);
        // The activity's current list goes in as the starting selection, so the picker opens with
        // the labels now on the form.
        intent.putStringArrayListExtra(SelectLabelActivity.EXTRA_LABELS, activity.labels);
        // REQUEST_LABELS is the code BasicInfoEditActivity.onActivityResult checks before taking
        // the result.
        activity.startActivityForResult(intent, BasicInfoEditActivity.REQUEST_LABELS);
    }
}
