/*
 * Sets up the list once in onCreate and reloads the rooms from the server on every resume, so
 * coming back from a room shows the current list. A successful reply replaces the panel's rooms
 * and shows the empty text when the list is null or empty. A refused reply or a network error only
 * shows a toast and leaves the old list in place.
 */
package com.sk.weichat.ui.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.live.bean.LiveRoom;
import com.sk.weichat.ui.live.click.ListPanel;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import org.lornelia.MIAN.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The live screen the short-video tab's live button opens: the list of live rooms.
 */
public class LiveActivity extends BaseActivity {
    private ListPanel panel;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.tv_empty);
        panel = new ListPanel(this, (ListView) findViewById(R.id.lv_live));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        // The token is read on each resume from the session the base class set in onCreate.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().liveRoomListUrl).params(params).build().execute(new ListCallback<LiveRoom>(LiveRoom.class) {
            @Override
            public void onResponse(ArrayResult<LiveRoom> result) {
                if (result.getResultCode() != 1) {
                    ToastUtil.showToast(LiveActivity.this, result.getResultMsg());
                    return;
                }
                panel.setRooms(result.getData());
                // Null and empty both show the empty text: zero rooms give VISIBLE, three rooms
                // give GONE.
                emptyView.setVisibility(result.getData() == null || result.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(LiveActivity.this);
            }
        });
    }
}
