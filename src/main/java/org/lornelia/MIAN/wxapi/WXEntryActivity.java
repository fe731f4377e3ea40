/*
 * Receives WeChat's answers. Each arriving intent, whether at creation or when an existing
 * instance is reused, goes through the WeChat API's handleIntent, which calls back onReq or
 * onResp. The activity then finishes at once. Only a successful auth answer leaves anything
 * behind: its code, posted on the default EventBus.
 */
package org.lornelia.MIAN.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.lornelia.MIAN.holder.StringHolder;

/**
 * WeChat answers an auth request (SendAuth.Req) here; the code it grants goes to the waiting screen
 * (BindLoginPlatformActivity) as a StringHolder.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        // The answer has already been dispatched by handleIntent, so the screen can close straight
        // away without ever showing.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest answer when an existing instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed or cancelled auth answers, and answers of any other kind, post nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new StringHolder(((SendAuth.Resp) resp).code));
        }
    }
}
