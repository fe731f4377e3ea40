/*
 * Reuses the parent's intent handling and immediate finish, and replaces only what is done with
 * the answer: a pay result is posted instead of an auth code.
 */
package org.lornelia.MIAN.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import org.lornelia.MIAN.bean.WxPaySuccEvent;

/**
 * WeChat Pay answers a PayReq here (handled as in WXEntryActivity). A payment it reports done goes
 * to the waiting screen as a WxPaySuccEvent under the order's pay type (the request's extData);
 * that screen then asks the server, whose order state decides. Any other answer posts nothing.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        // The type check comes before the cast, so only a pay answer is ever cast to PayResp; a
        // non-OK errCode posts nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxPaySuccEvent(((PayResp) resp).extData, resp.errCode));
        }
    }
}
