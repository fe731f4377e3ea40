package net.http.okhttp.client.result;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the HTTP wrapper stand-in: the code and message every answer carries.
 */
public class Result {
    private int resultCode;
    private String resultMsg;

    public void read(JSONObject json) {
        resultCode = json.getIntValue("resultCode");
        resultMsg = json.getString("resultMsg");
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
