/*
 * Edits the current user's nickname, introduction and labels. The form is filled first from the
 * locally held user and then again from the server's copy. Back and save arrive at onClick, which
 * sends them through ClickFilterAspect to onClickAroundBody. The labels row opens
 * SelectLabelActivity through its own listener, and the picked list returns in onActivityResult.
 * Save trims and checks the nickname, posts the fields, and on success stores the returned user as
 * self and closes.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 基本资料: the user's nickname, introduction and labels, loaded from the server and saved there.
 */
public class BasicInfoEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with BasicInfoEditLabelsClickListener, which starts the picker with this code so
     * onActivityResult can tell its result apart.
     */
    static final int REQUEST_LABELS = 1;
    private static JoinPoint.StaticPart joinPoint;

    EditText nicknameEdit;
    EditText descriptionEdit;
    TextView labelsText;
    /**
     * Replaced rather than changed in place by show and onActivityResult, and passed as it stands
     * to the label picker.
     */
    ArrayList<String> labels = new ArrayList<>();

    static {
        Factory factory = new Factory("BasicInfoEditActivity.java", BasicInfoEditActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.BasicInfoEditActivity", "android.view.View", "v", "", "void"), 80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info_edit);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.basic_info);
        // Back and save share this activity as listener and are told apart by view id in
        // onClickAroundBody.
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        TextView save = findViewById(R.id.tv_title_right);
        save.setText(R.string.save);
        save.setOnClickListener(this);
        nicknameEdit = findViewById(R.id.et_nickname);
        descriptionEdit = findViewById(R.id.et_description);
        labelsText = findViewById(R.id.tv_labels);
        findViewById(R.id.ll_labels).setOnClickListener(new BasicInfoEditLabelsClickListener(this));
        // The local user fills the form while the request runs; a successful response then
        // overwrites all three fields, including anything typed meanwhile.
        show(getSelf());

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().userGetUrl).params(params).build().execute(new BaseCallback<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                // Success needs result code 1 and a non-null user; anything else shows the
                // server's message and keeps the form as it is.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    show(result.getData());
                } else {
                    ToastUtil.showToast(BasicInfoEditActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(BasicInfoEditActivity.this);
            }
        });
    }

    /**
     * Labels are copied into a new list, so later edits never change the user object; the user's
     * label list must not be null.
     */
    private void show(User user) {
        nicknameEdit.setText(user.getNickName());
        descriptionEdit.setText(user.getDescription());
        labels = new ArrayList<>(user.getLabels());
        showLabels();
    }

    private void showLabels() {
        // An empty list shows the no_labels text; for example ["a", "b"] shows "a, b".
        labelsText.setText(labels.isEmpty() ? getString(R.string.no_labels) : TextUtils.join(", ", labels));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the labels as they were; with RESULT_OK the data intent is
        // expected to carry the list.
        if (requestCode == REQUEST_LABELS && resultCode == RESULT_OK) {
            labels = data.getStringArrayListExtra(SelectLabelActivity.EXTRA_LABELS);
            showLabels();
        }
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        // The array order must match what BasicInfoEditMainClickClosure reads: activity, view,
        // join point.
        ClickFilterAspect.getAspect().aroundOnClick(new BasicInfoEditMainClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Back leaves without saving; "save" sends the form.
     */
    static final void onClickAroundBody(BasicInfoEditActivity activity, View v, JoinPoint joinPoint) {
        // Any view other than the back icon counts as save.
        if (v.getId() == R.id.iv_title_left) {
            activity.finish();
        } else {
            activity.save();
        }
    }

    private void save() {
        // Whitespace is trimmed first, so a nickname of spaces only is rejected as empty.
        String nickname = nicknameEdit.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastUtil.showToast(this, R.string.nickname_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("nickname", nickname);
        params.put("description", descriptionEdit.getText().toString().trim());
        // Labels are sent joined by a bare comma, unlike the ", " used on screen: ["a", "b"]
        // becomes "a,b", and no labels send an empty string.
        params.put("labels", TextUtils.join(",", labels));
        HttpUtils.post().url(coreManager.getConfig().saveInfoUrl).params(params).build().execute(new BaseCallback<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                if (result.getResultCode() == 1 && result.getData() != null) {
                    // The returned user becomes the app's self before the screen closes; on
                    // failure the screen stays open with the form as typed.
                    coreManager.setSelf(result.getData());
                    ToastUtil.showToast(BasicInfoEditActivity.this, R.string.save_success);
                    finish();
                } else {
                    ToastUtil.showToast(BasicInfoEditActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(BasicInfoEditActivity.this);
            }
        });
    }
}
