/*
 * loadData reads the user's Friend row for the signed-in owner and shows the nickname as the hint
 * and the current remark as the text. The save action writes the trimmed text back under the same
 * pair of ids and closes the screen without waiting for any result.
 */
package com.sk.weichat.ui.message.single;

import android.view.View;
import android.widget.EditText;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.data.chat.FriendDao;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.BaseTitleActivity;

/**
 * Sets the remark name of a user (extra userId), kept on the user's Friend row in the chat store;
 * the chat title and the forward screens show it, or the nickname while it is empty.
 */
public class SetRemarkActivity extends BaseTitleActivity {
    private EditText remarkEdit;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_remark;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("userId");
        titleText.setText(R.string.set_remark);
        rightText.setText(R.string.save);
        remarkEdit = findViewById(R.id.et_remark);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a remark of only spaces is saved empty and the nickname hint shows
                // again next time.
                FriendDao.getInstance().updateRemarkName(coreManager.getSelf().getUserId(), userId,
                        remarkEdit.getText().toString().trim());
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Keyed by the signed-in user and the userId extra, the same pair that the save uses.
        Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), userId);
        remarkEdit.setHint(friend.getNickName());
        remarkEdit.setText(friend.getRemarkName());
    }
}
