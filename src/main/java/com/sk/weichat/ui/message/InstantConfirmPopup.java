/*
 * Shows a bottom popup that confirms sending to a contact, filling its avatar and name from the
 * given Friend. The caller's single click listener is attached to both the send and cancel
 * buttons, so it must tell them apart by view. A touch released outside the inner pop_layout
 * closes the popup.
 */
package com.sk.weichat.ui.message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.helper.AvatarLoader;

import org.lornelia.MIAN.R;

public class InstantConfirmPopup extends PopupWindow {
    private View contentView;
    private TextView sendButton;
    private TextView cancelButton;
    private ImageView headImage;
    private TextView nameText;

    public InstantConfirmPopup(FragmentActivity context, View.OnClickListener itemsOnClick, Friend mfreind) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.message_instantconfirm, null);

        headImage = (ImageView) contentView.findViewById(R.id.iv_instant_head);
        nameText = (TextView) contentView.findViewById(R.id.tv_constacts_name);
        // With a null friend the avatar and name keep whatever the layout defines.
        if(mfreind!=null) {			//赋值
            // A roomFlag of zero takes the per-user avatar path; any other value shows the group
            // default drawable.
            if (mfreind.getRoomFlag() == 0) {
                // These two IDs load through AvatarLoader with the fourth argument false, while
                // every other ID except 10001 passes true.
                if (mfreind.getUserId().equals("10000002") || mfreind.getUserId().equals("10000004")) {
                    AvatarLoader.getInstance().displayAvatar(context, mfreind.getUserId(), headImage, false, true);
                } else {
                    if (mfreind.getUserId().equals("10001")) {
                        headImage.setImageResource(R.drawable.im_new_friends);
                    } else {
                        AvatarLoader.getInstance().displayAvatar(context, mfreind.getUserId(), headImage, true, true);
                    }
                }
            } else {
                headImage.setImageResource(R.drawable.groupdefault);
            }
        }
        if (mfreind != null) {
            // A non-empty remark name wins over the nickname.
            nameText.setText(TextUtils.isEmpty(mfreind.getRemarkName())?mfreind.getNickName():mfreind.getRemarkName());
        }

        sendButton = (TextView) contentView.findViewById(R.id.btn_send);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancle);
        // 设置按钮监听
        sendButton.setOnClickListener(itemsOnClick);
        cancelButton.setOnClickListener(itemsOnClick);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input ahead of the window beneath it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // A translucent ARGB colour tints the full-width popup area around the layout.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(colorDrawable);

        // Dismiss when a touch is released above or below the popup layout
        contentView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop and getY are both relative to contentView, so they compare directly. With
                // top 400 and bottom 900, a release at y=300 or y=950 dismisses, and y=600 keeps
                // it open.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    } else if (y > contentView.findViewById(R.id.pop_layout).getBottom()) {
                        dismiss();
                    }
                }
                // Consuming every event, including ACTION_DOWN, is what lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });

    }

}
