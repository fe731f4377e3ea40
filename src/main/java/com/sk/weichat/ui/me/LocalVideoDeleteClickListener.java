/*
 * Asks the user to confirm, then deletes one local video file and reloads LocalVideoActivity's
 * list. Each listener is bound to the file of the row it was made for. onClick routes the tap
 * through ClickFilterAspect in a LocalVideoDeleteClickClosure. onClickAroundBody only builds and
 * shows the confirm popup; the deletion waits for onConfirm.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.util.ToastUtil;
import java.io.File;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * A row's "delete": deletes the video once the user confirms.
 */
class LocalVideoDeleteClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final LocalVideoActivity activity;
    /**
     * The file that the row showed when the listener was bound. Deletion acts on this file, not on
     * a list position.
     */
    final File video;

    LocalVideoDeleteClickListener(LocalVideoActivity activity, File video) {
        this.activity = activity;
        this.video = video;
    }

    static {
        Factory factory = new Factory("LocalVideoActivity.java", LocalVideoDeleteClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.LocalVideoDeleteClickListener", "android.view.View", "view", "", "void"), 55);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new LocalVideoDeleteClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(LocalVideoDeleteClickListener listener, View view, JoinPoint joinPoint) {
        final LocalVideoActivity activity = listener.activity;
        final File video = listener.video;
        // No cancel listener is passed, so cancelling runs none of this code and the file stays.
        new XPopup.Builder(activity).asConfirm(activity.getString(R.string.warm_prompt),
                activity.getString(R.string.sure_delete_video, video.getName()), activity.getString(R.string.cancel),
                activity.getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ToastUtil.showToast(activity, video.delete() ? R.string.delete_success : R.string.delete_failed);
                        // Reloads from disk whether delete succeeded or not, so the list shows
                        // what is really in the folder.
                        activity.loadVideos();
                    }
                }, null, false).show();
    }
}
