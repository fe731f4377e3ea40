package com.sk.weichat.ui.message.multi;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.ui.message.SearchChatHistoryActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Opens SearchChatHistoryActivity for searching this room's messages. onClick routes the click
 * through ClickFilterAspect as a join point and closure, and openSearchHistory builds the intent
 * from the activity's room JID.
 */
class SearchHistoryClickListener implements View.OnClickListener {
    /**
     * Created once by the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    SearchHistoryClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", SearchHistoryClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$10", "android.view.View", "v", "", "void"), 441);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is recorded as the only argument, with the listener as both this and
        // target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        SearchHistoryClickClosure searchHistoryClickClosure = new SearchHistoryClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // onClick passes the closure to the aspect's around advice and does not call
        // openSearchHistory directly.
        ProceedingJoinPoint proceedingJoinPoint = searchHistoryClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void openSearchHistory(SearchHistoryClickListener listener, View view, JoinPoint jp) {
        // 查询当前群的聊天记录
        Intent intent = new Intent(listener.activity, SearchChatHistoryActivity.class);
        // isSearchSingle is false, and the room JID goes under the "userId" key. Together they
        // make the search screen treat the id as a group.
        intent.putExtra("isSearchSingle", false);
        intent.putExtra("userId", listener.activity.roomJid);
        listener.activity.startActivity(intent);
    }
}
