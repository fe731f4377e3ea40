/*
 * Collects a city, an information channel, a wechat id and an optional inviter from the form, then
 * sends them to the configured invite-code URL along with the phone number from the launching
 * Intent and the current access token. A click on the confirm button goes through
 * ClickFilterAspect before the submit runs. ApplyResultCallback handles the reply and, on success,
 * hands the code back to the caller under INVITE_CODE.
 */
package org.lornelia.MIAN.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.noober.background.view.BLTextView;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class ApplyInviteCodeActivity extends BaseTitleActivity implements View.OnClickListener {


    /**
     * Extra key under which ApplyResultCallback puts the returned code in the result Intent it
     * sets before finishing this activity.
     */
    public static final String INVITE_CODE = "invite_code";
    /**
     * Read from the phone_number extra in loadData. It stays null when the launching Intent lacks
     * that extra, and is then put into the request map as a null value.
     */
    private String phone;
    private EditText cityInput;
    private EditText channelInput;
    private EditText wechatInput;
    private EditText invitePeopleInput;
    private BLTextView confirmButton;

    // Also reached before an account exists (a third-party login on its way to binding a phone).
    public ApplyInviteCodeActivity() {
        noLoginRequired();
    }

    @Override
    protected void loadData() {

        if (getIntent()!=null){
            phone=getIntent().getStringExtra("phone_number");
        }
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.apply_invite_code);
        cityInput=findViewById(R.id.edt_city_name);
        channelInput=findViewById(R.id.edt_information_channel);
        wechatInput=findViewById(R.id.edt_wechat_code);
        invitePeopleInput=findViewById(R.id.edt_invite_people);
        confirmButton=findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_invite_code;
    }

    @Override
    public void onClick(View view) {
        // Nothing is submitted here directly: the activity, the view and a join point built from
        // clickJoinPoint are packed into a closure and handed to ClickFilterAspect.aroundOnClick.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new ApplyInviteCodeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static bridge that takes the same activity, view and join point that onClick packs into its
     * closure; it ignores the view and the join point and runs the instance submit.
     */
    static final void submitInviteCode(ApplyInviteCodeActivity activity, View view, JoinPoint joinPoint) {
            activity.submitInviteCode();
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        // Runs once when the class loads; the static part records onClick's name, its View
        // parameter and its void return, and every click reuses it.
        Factory factory = new Factory("ApplyInviteCodeActivity.java", ApplyInviteCodeActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ApplyInviteCodeActivity", "android.view.View", "view", "", "void"), 58);
    }


    private void submitInviteCode(){
        // Required fields are checked in the order city, channel, wechat. The first empty one
        // shows its toast and stops the submit before any dialog opens. TextUtils.isEmpty rejects
        // only null or zero length, so a field holding only spaces passes.
        if (TextUtils.isEmpty(cityInput.getText().toString())){
            ToastUtil.showToast(this,getString(R.string.please_enter_city_name));
            return;
        }
        if (TextUtils.isEmpty(channelInput.getText().toString())){
            ToastUtil.showToast(this,getString(R.string.please_enter_channel_of_information));
            return;
        }
        if (TextUtils.isEmpty(wechatInput.getText().toString())){
            ToastUtil.showToast(this,R.string.please_enter_wechat_id);
            return;
        }
        // Only ApplyResultCallback closes the dialog opened here, on either a response or an
        // error.
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("phone",phone);
        params.put("city", cityInput.getText().toString());
        params.put("way",channelInput.getText().toString());
        params.put("wechat",wechatInput.getText().toString());
        // invitePeople is optional: when it is blank it is left out of the request entirely rather
        // than sent empty.
        if (!TextUtils.isEmpty(invitePeopleInput.getText().toString()))
            params.put("invitePeople",invitePeopleInput.getText().toString());
        HttpUtils.get().url(coreManager.getConfig().applyInviteCodeUrl)
                .params(params)
                .build()
                .execute(new ApplyResultCallback(this, Void.class));
    }
}
