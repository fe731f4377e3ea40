/*
 * Plays the tapped video row in LocalVideoActivity's video view. onItemClick boxes position and
 * id, builds a join point over all four arguments and gives ClickFilterAspect a closure. The
 * closure holds the listener, parent, view, boxed position, boxed id and join point.
 * onItemClickAroundBody then looks up the file by position.
 */
package com.sk.weichat.ui.me;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * A video row: plays the video.
 */
class LocalVideoItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final LocalVideoActivity activity;

    LocalVideoItemClickListener(LocalVideoActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("LocalVideoActivity.java", LocalVideoItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick",
                "com.sk.weichat.ui.me.LocalVideoItemClickListener", "android.widget.AdapterView:android.view.View:int:long",
                "parent:view:position:id", "", "void"), 60);
    }

    // The item click runs onItemClickAroundBody through the click-filter aspect.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object[] args = {parent, view, Conversions.intObject(position), Conversions.longObject(id)};
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, args);
        // This state order must match what the closure's run unpacks. args[2] and args[3] are the
        // same boxed position and id that the join point holds.
        ClickFilterAspect.getAspect().aroundOnClick(new LocalVideoItemClickClosure(new Object[]{this, parent, view, args[2], args[3], jp})
                .linkClosureAndJoinPoint(69648));
    }

    static final void onItemClickAroundBody(LocalVideoItemClickListener listener, AdapterView parent, View view, int position, long id,
                                            JoinPoint joinPoint) {
        // position indexes activity.videos directly, because the adapter shows that same list in
        // the same order.
        listener.activity.play(listener.activity.videos.get(position));
    }
}
