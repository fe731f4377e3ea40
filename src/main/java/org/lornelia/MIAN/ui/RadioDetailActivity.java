/*
 * Shows one radio post fetched by the radio_id extra of the launching Intent. loadData sends the
 * access token and that id, as messageId, to messageGetUrl. The callback writes the author's
 * nickname, the post text and the joiners' nicknames into the three views bound in initView, so
 * those views must be bound before a response arrives. A failed result shows the server's message,
 * and a failed request shows a network-error toast.
 */
package org.lornelia.MIAN.ui;

import android.widget.TextView;

import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Join;
import org.lornelia.MIAN.bean.Radio;

/**
 * One radio by its radio_id (messageGetUrl): its author, text, and the users who signed up for it.
 */
public class RadioDetailActivity extends BaseTitleActivity {
    private TextView nickText;
    private TextView contentText;
    private TextView joinsText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_detail;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.radio_detail);
        nickText = findViewById(R.id.tv_nick_name);
        contentText = findViewById(R.id.tv_content);
        joinsText = findViewById(R.id.tv_join_num);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", getIntent().getStringExtra("radio_id"));
        HttpUtils.get().url(coreManager.getConfig().messageGetUrl).params(params).build()
                .execute(new BaseCallback<Radio>(Radio.class) {
                    @Override
                    public void onResponse(ObjectResult<Radio> result) {
                        // Only result code 1 with data counts as success; otherwise the server's
                        // message is shown and the views keep their old text.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            ToastUtil.showToast(RadioDetailActivity.this, result.getResultMsg());
                            return;
                        }
                        Radio radio = result.getData();
                        nickText.setText(radio.getNickname());
                        // A post without a body shows empty text instead of throwing.
                        contentText.setText(radio.getBody() == null ? null : radio.getBody().getText());
                        StringBuilder joins = new StringBuilder();
                        for (Join join : radio.getJoins()) {
                            joins.append(join.getNickname()).append('\n');
                        }
                        // trim drops the last newline: joins A and B build "A\nB\n" and show as
                        // "A\nB", and no joins show empty text.
                        joinsText.setText(joins.toString().trim());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(RadioDetailActivity.this);
                    }
                });
    }
}
