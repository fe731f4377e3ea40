/*
 * Handles taps on MyBigPhotoActivity's delete button by handing each one to
 * ClickFilterAspect.aroundOnClick, wrapped in a DeleteClickClosure over the listener, the view and
 * a join point. handleClick holds the work itself, which asks the activity to delete its current
 * photo.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

class DeleteClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer and shared by every instance; onClick depends on it
     * being set before the first click.
     */
    private static JoinPoint.StaticPart pointcut = null;
    final MyBigPhotoActivity activity;

    static {
        initPointcut();
    }

    DeleteClickListener(MyBigPhotoActivity activity) {
        this.activity = activity;
    }

    private static void initPointcut() {
        Factory factory = new Factory("MyBigPhotoActivity.java", DeleteClickListener.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.MyBigPhotoActivity$1", "android.view.View", "view", "", "void"), 73);
    }

    // 点击事件交给切面处理后再执行
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Same order as handleClick's parameters: listener, view, join point.
        Object[] args = new Object[]{this, view, joinPoint};
        aspect.aroundOnClick(new DeleteClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(DeleteClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.deleteCurrentPhoto();
    }

}
