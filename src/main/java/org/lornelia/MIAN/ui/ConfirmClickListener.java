/*
 * Handles the confirm text in ChoosePhotoTypeActivity's title bar. onClick wraps this listener,
 * the view and a fresh JoinPoint in a closure and passes it to ClickFilterAspect's aroundOnClick.
 * handleConfirm holds the action, which hands the chosen media back to the calling screen and
 * closes the activity.
 */
package org.lornelia.MIAN.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ConfirmClickListener implements View.OnClickListener {
    /**
     * Built once in the static block; every click creates its own JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final ChoosePhotoTypeActivity activity;

    static {
        initJoinPoint();
    }

    ConfirmClickListener(ChoosePhotoTypeActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoint() {
        Factory linkFactory = new Factory("ChoosePhotoTypeActivity.java", ConfirmClickListener.class);
        joinPoint = linkFactory.makeSJP("method-execution",
                linkFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ChoosePhotoTypeActivity$1", "android.view.View", "v", "", "void"), 43);
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the aspect before handleConfirm runs
        JoinPoint clickFact = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        ConfirmClickClosure clickClosure = new ConfirmClickClosure(new Object[]{this, view, clickFact});
        aspectOf.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Builds the result from the activity's current fields. Both paths are returned as they are,
     * so one of them may be null. photo_type is 3 when the burn checkbox is checked and 1
     * otherwise; for example, a video picked with the box checked returns its video_path and
     * photo_type 3.
     */
    static final void handleConfirm(ConfirmClickListener listener, View view, JoinPoint clickPoint) {
        Intent intent = new Intent();
        intent.putExtra("photo_path", listener.activity.photoPath);
        intent.putExtra("video_path", listener.activity.videoPath);
        intent.putExtra("photo_type", listener.activity.fireCheckBox.isChecked() ? 3 : 1);
        // The result is set before finish so the caller receives RESULT_OK together with these
        // extras.
        listener.activity.setResult(Activity.RESULT_OK, intent);
        listener.activity.finish();
    }
}
