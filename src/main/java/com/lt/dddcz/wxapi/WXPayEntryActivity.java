/*
 * Receives the WeChat payment result and reports it to Unity as EndPurchase on success, or as
 * PurchaseFailed with a cancel or failure message otherwise, closing itself after every response.
 */
package com.lt.dddcz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lt.framework.LTTapTapUnityPlayerActivity;
import com.lt.framework.LTTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = "微信支付";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same dispatch as the login entry activity, so the shared SDK handle must
		// already exist.
		LTTapTapUnityPlayerActivity.wxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		LTTapTapUnityPlayerActivity.wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		// Responses of any other type are ignored but still close the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Log.d(TAG, "onResp: " + resp.errCode);
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				// Success carries an empty payload.
				LTTool.sendMessageToUnity("EndPurchase", "");
			}
			else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				LTTool.sendMessageToUnity("PurchaseFailed", "支付取消");
			}
			else{
				LTTool.sendMessageToUnity("PurchaseFailed", "支付失败");
			}
		}

		finish();
	}
}
