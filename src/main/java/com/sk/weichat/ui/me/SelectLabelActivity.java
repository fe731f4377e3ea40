/*
 * Lets the user tick labels fetched from the server and returns the ticked ones to the caller.
 * onCreate wires back and done, then requests the label list with the access token. The response
 * fills labels, sets a multiple-choice adapter and pre-ticks the labels the caller passed under
 * EXTRA_LABELS. SelectLabelItemClickListener enforces MAX_LABELS on each tap, and done reads the
 * checked rows back by position.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;

/**
 * 选择标签: picks up to MAX_LABELS of the server's labels; "done" hands them back.
 */
public class SelectLabelActivity extends BaseActivity {
    /**
     * Key for both the pre-chosen labels that come in and the picked labels that go back.
     */
    static final String EXTRA_LABELS = "labels";
    static final int MAX_LABELS = 3;

    ListView labelList;
    /**
     * Filled once from the server answer. Row i of the list is labels.get(i), and both done and
     * the pre-ticking rely on that.
     */
    final List<String> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.select_label);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView done = findViewById(R.id.tv_title_right);
        done.setText(R.string.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                // Until the server answers, labels is empty, so done then returns an empty list
                // with RESULT_OK.
                for (int i = 0; i < labels.size(); i++) {
                    if (labelList.isItemChecked(i)) {
                        picked.add(labels.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_LABELS, picked));
                finish();
            }
        });
        labelList = findViewById(R.id.lv_label);
        labelList.setOnItemClickListener(new SelectLabelItemClickListener(this));

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().labelListUrl).params(params).build().execute(new ListCallback<String>(String.class) {
            @Override
            public void onResponse(ArrayResult<String> result) {
                // Only a result code of 1 with data counts as success. Otherwise the server's
                // message is shown and the list stays empty.
                if (result.getResultCode() != 1 || result.getData() == null) {
                    ToastUtil.showToast(SelectLabelActivity.this, result.getResultMsg());
                    return;
                }
                labels.addAll(result.getData());
                labelList.setAdapter(new ArrayAdapter<>(SelectLabelActivity.this, android.R.layout.simple_list_item_multiple_choice, labels));
                List<String> chosen = getIntent().getStringArrayListExtra(EXTRA_LABELS);
                for (int i = 0; i < labels.size(); i++) {
                    // Every row is set explicitly, so labels the caller did not pass stay
                    // unticked. For example, passed [a, c] against labels [a, b, c] ticks rows 0
                    // and 2. A null extra ticks nothing.
                    labelList.setItemChecked(i, chosen != null && chosen.contains(labels.get(i)));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(SelectLabelActivity.this);
            }
        });
    }
}
