/*
 * Shows and edits three chat settings: new-message vibration, the typing indicator and how many
 * days of chat history the server keeps. The switches and rows only call saveSetting through their
 * listeners, which posts the one changed key with the access token. A successful answer saves the
 * returned settings for the current user. In every case showSettings then redraws the screen from
 * the kept settings. Row i of the list always means SYNC_DAYS[i].
 */
package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;

/**
 * 聊天设置: vibration for new messages, letting others see that I am typing, and how long the
 * server keeps my chat history. Each change is saved on the server, then kept on this device; the
 * screen always shows what is kept, so a refused change springs back.
 */
public class SetConfigActivity extends BaseActivity {
    /**
     * Days of chat history the server keeps; -1 keeps it all.
     */
    static final double[] SYNC_DAYS = {-1, 1, 7, 30, 365};

    /**
     * The click listeners read these switches to get the state the user just toggled to.
     */
    Switch vibrationSwitch;
    Switch typingSwitch;
    ListView syncTimeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_config);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.chat_settings);
        findViewById(R.id.iv_title_left).setOnClickListener(new SetConfigBackClickListener(this));
        vibrationSwitch = findViewById(R.id.sw_vibration);
        vibrationSwitch.setOnClickListener(new SetConfigVibrationClickListener(this));
        typingSwitch = findViewById(R.id.sw_typing);
        typingSwitch.setOnClickListener(new SetConfigTypingClickListener(this));

        // Row 0 reads as forever for -1. The other rows show the day count as an int, for example
        // 30.0 becomes 30.
        String[] names = new String[SYNC_DAYS.length];
        names[0] = getString(R.string.sync_forever);
        for (int i = 1; i < SYNC_DAYS.length; i++) {
            names[i] = getString(R.string.sync_days, (int) SYNC_DAYS[i]);
        }
        syncTimeList = findViewById(R.id.lv_sync_time);
        syncTimeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        syncTimeList.setOnItemClickListener(new SetConfigItemClickListener(this));
        showSettings();
    }

    /**
     * Shows the settings kept on this device.
     */
    void showSettings() {
        LoginRegisterResult.Settings settings = MyApplication.getInstance().getSettings(coreManager.getSelf().getUserId());
        // A stored flag counts as on only when it is exactly 1.
        vibrationSwitch.setChecked(settings.getIsVibration() == 1);
        typingSwitch.setChecked(settings.getIsTyping() == 1);
        for (int i = 0; i < SYNC_DAYS.length; i++) {
            // The doubles are compared exactly. The listed day counts are whole numbers, so a kept
            // 7 matches row 2. A kept value not in SYNC_DAYS checks no row here.
            if (SYNC_DAYS[i] == settings.getChatSyncTimeLen()) {
                syncTimeList.setItemChecked(i, true);
            }
        }
    }

    /**
     * Sends one changed setting; on success keeps the settings the server answers.
     */
    void saveSetting(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put(key, value);
        HttpUtils.post().url(coreManager.getConfig().settingsUpdateUrl).params(params).build()
                .execute(new BaseCallback<LoginRegisterResult.Settings>(LoginRegisterResult.Settings.class) {
                    @Override
                    public void onResponse(ObjectResult<LoginRegisterResult.Settings> result) {
                        LoginRegisterResult.Settings settings = result.getData();
                        // Success needs result code 1 and a settings object. The server's answer,
                        // not the value sent, is what gets kept, including the fields this screen
                        // does not show.
                        if (result.getResultCode() == 1 && settings != null) {
                            MyApplication.getInstance().saveSettings(coreManager.getSelf().getUserId(), settings.getChatSyncTimeLen(),
                                    settings.getIsEncrypt(), settings.getIsVibration(), settings.getIsTyping(),
                                    settings.getIsUseGoogleMap(), settings.getMultipleDevices());
                        } else {
                            ToastUtil.showToast(SetConfigActivity.this, result.getResultMsg());
                        }
                        // Redrawing after both outcomes makes a refused change spring back, since
                        // the switch already shows the user's tap.
                        showSettings();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(SetConfigActivity.this);
                        // A network error keeps nothing, so this redraw undoes the tap.
                        showSettings();
                    }
                });
    }
}
