package org.lornelia.MIAN.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.sk.weichat.data.chat.ChatMsgManager;
import com.sk.weichat.ui.base.BaseFragment;

import org.lornelia.MIAN.R;

/**
 * The messages tab of MainActivity: the system notices (SystemMessageFragment) under a title that
 * shows how many of them are unread.
 */
public class MessageCenterFragment extends BaseFragment {
    private TextView sysUnreadView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void initViews() {
        sysUnreadView = findViewById(R.id.tv_sys_unread);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_message_center, new SystemMessageFragment()).commit();
        refreshSysUnread();
    }

    /**
     * Shows the unread count of all system notices; called by SystemMessageFragment when it clears
     * one kind.
     */
    public void refreshSysUnread() {
        int count = ChatMsgManager.getInstance().getUnreadCount(coreManager.getSelf().getUserId());
        sysUnreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        sysUnreadView.setText(String.valueOf(count));
    }
}
