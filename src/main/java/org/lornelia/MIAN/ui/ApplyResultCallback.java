/*
 * Handles the reply to the invite-code request for ApplyInviteCodeActivity. It first closes the
 * progress dialog the activity opened. It then either returns the code to the activity's caller
 * and finishes the activity, or shows the server's or exception's message and leaves the form open
 * for another try.
 */
package org.lornelia.MIAN.ui;

import android.app.Activity;
import android.content.Intent;

import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;

class ApplyResultCallback extends BaseCallback<Void> {

    final ApplyInviteCodeActivity activity;

    ApplyResultCallback(ApplyInviteCodeActivity activity, Class<Void> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        ProgressDialogUtil.dismiss();
        // Result code 1 counts as success; any other code shows the server message as a toast.
        if (response.getResultCode()==1){
            ToastUtil.showToast(activity,R.string.apply_succ);
            Intent i=new Intent();
            i.putExtra(ApplyInviteCodeActivity.INVITE_CODE,response.getResultMsg()); //response.getResultMsg()为邀请码
            activity.setResult(Activity.RESULT_OK,i);
            activity.finish();
        }else{
            ToastUtil.showToast(activity,response.getResultMsg());
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        ProgressDialogUtil.dismiss();
        ToastUtil.showToast(activity,e.getMessage());
    }
}
