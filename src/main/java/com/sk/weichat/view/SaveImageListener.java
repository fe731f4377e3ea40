/*
 * After a tap, closes the current dialog and shows a ConfirmDialog. If the user confirms, every
 * chat message that is both marked selected and of type 2 is saved with MediaStoreUtil, then one
 * "MoreSelectedEmail" EventMoreSelected is posted on the default EventBus. Cancelling does
 * nothing. The tap reaches ClickFilterAspect first: onClick builds a join point from a static part
 * made once at class load and wraps it with the listener and view for aroundOnClick.
 * showSaveImageDialog holds the work and takes those three values.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.view.View;

import com.sk.weichat.ui.message.EventMoreSelected;
import com.sk.weichat.util.MediaStoreUtil;

import de.greenrobot.event.EventBus;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class SaveImageListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final Dialog dialog;

    SaveImageListener(ChatContentView chatContentView, Dialog dialog) {
        this.chatContentView = chatContentView;
        this.dialog = dialog;
    }

    /**
     * Created once in the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", SaveImageListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$15", "android.view.View", "view", "", "void"), 922);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Order matches showSaveImageDialog's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new SaveImageListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void showSaveImageDialog(SaveImageListener listener, View view, JoinPoint joinPoint) {
        // The first dialog is closed before the confirmation dialog is built and shown.
        listener.dialog.dismiss();
        ConfirmDialog confirmDialog = new ConfirmDialog(listener.chatContentView.context);
        // The first argument is null; the next three are the save_only_image prompt and the cancel
        // and save labels from resources.
        confirmDialog.setData(null, listener.chatContentView.getContext().getString(R.string.save_only_image), listener.chatContentView.getContext().getString(R.string.cancel), listener.chatContentView.getContext().getString(R.string.save), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Only selected image messages are saved
                for (int i = 0; i < listener.chatContentView.chatMessages.size(); i++) {
                    // The list is read when the user confirms, not when the dialog opens, so
                    // selection changes made in between count. A message needs both isMoreSelected
                    // and type 2 to be saved.
                    if (listener.chatContentView.chatMessages.get(i).isMoreSelected && listener.chatContentView.chatMessages.get(i).getType() == 2) {
                        // Each match gets its own call, with its getContent() value passed as the
                        // image to save.
                        MediaStoreUtil.saveImage(listener.chatContentView.context, listener.chatContentView.chatMessages.get(i).getContent());
                    }
                }
                // Posted once after the loop, even when no message matched.
                EventBus.getDefault().post(new EventMoreSelected("MoreSelectedEmail", false, listener.chatContentView.isGroupChat));
            }

            @Override
            public void onCancel() {
            }
        });
        confirmDialog.show();
    }
}
