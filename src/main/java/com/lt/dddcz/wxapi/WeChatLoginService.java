/*
 * Implements the WeChat login service around one shared static flag, _isLogin, which decides
 * whether a result goes to Unity as a login outcome or as a profile-update outcome. login sets the
 * flag and starts authorization. UpdatePlatformUserInfoData instead asks Unity for the stored
 * refresh token, and the reply, delivered through the event subscribed in init, either refreshes
 * the access token or falls back to full authorization. Both paths end in getUserInfo or
 * OnWechatSDKFailed, and a login result clears the flag.
 */
package com.lt.dddcz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lt.framework.EventMgr;
import com.lt.framework.LTLoginInfo;
import com.lt.framework.LTLoginService;
import com.lt.framework.LTTapTapUnityPlayerActivity;
import com.lt.framework.LTTool;
import com.lt.framework.LTUnityCallNative;
import com.lt.framework.LTUpdatePlatformUserInfoData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatLoginService implements LTLoginService, LTUpdatePlatformUserInfoData {
    private LTTapTapUnityPlayerActivity activity;
    private IWXAPI wxapi;
    
	public static boolean _isLogin = false;
    
    @Override
    public void init(Activity activity)
    {
        this.activity = (LTTapTapUnityPlayerActivity)activity;
        // Listens for OnGetWeChatRefreshToken, the event that UpdatePlatformUserInfoData asks
        // Unity to fire with the stored refresh token; an empty or null reply means none was
        // saved.
        LTUnityCallNative.EventMgr.subscribe(OnGetWeChatRefreshToken, new EventMgr.EventListener() {
            @Override
            public void onEvent(String Data)
            {
                if(Data == null || Data.isEmpty()){
                    Log.d("微信支付", "OnGetWeChatRefreshToken 客户端未存储过刷新Token");
                    WechatSDKInit();
                } else{
                    Log.d("微信支付", "OnGetWeChatRefreshToken 更新客户端存储的刷新Token");
                    RefreshToken(Data);
                }
            }
        });
    }

    @Override
    public void login()
    {
		// Set before authorization starts, so every callback, including an immediate failure
		// inside WechatSDKInit, is reported as a login result.
		_isLogin = true;
        WechatSDKInit();
    }

    @Override
    public void logout(){

    }

	@Override
	public void onPrivacyAgreed() {

	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

	public static final String refreshTokenKey = "wechat_refresh_token";
    String OnGetWeChatRefreshToken = "OnGetWeChatRefreshToken";
    void  WechatSDKInit()
    {
        // The SDK handle is fetched from the activity on each attempt, so init must have stored
        // the activity first.
        wxapi = activity.initWxapi();
		if (!wxapi.isWXAppInstalled())
		{
			LTTool.log("未安装微信客户端");
			OnWechatSDKFailed("未安装微信客户端");
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			// A false return means the request could not be sent and is reported at once;
			// otherwise the result arrives later through the SDK callback.
			if (!wxapi.sendReq(req)) {
				LTTool.log("微信启动失败");
				OnWechatSDKFailed("微信启动失败");
			}
		}
    }


    public static void OnWechatSDKFailed(String error){
        // Because the flag is static and cleared after one login result, later results that come
        // without a new login call are treated as profile updates.
        if (_isLogin) {
            LTTool.sendMessageToUnity("LoginIntentCallback_Failed", error);
            _isLogin = false;
        }
        else {
            LTTool.sendMessageToUnity("UpdateWechatUserInfoFailed", error);
        }
    }

    public static void OnGetWeChatUserInfoSuccess(LTLoginInfo loginInfo){
        if (_isLogin) {
            LTTool.sendMessageToUnity("LoginIntentCallback_Successful", loginInfo.toString());
            _isLogin = false;
        }
        else {
            LTTool.sendMessageToUnity("UpdateWeChatUserInfoSuccess", loginInfo.toString());
        }
    }

    @Override
    public void UpdatePlatformUserInfoData(int i) {
        JSONObject job = new JSONObject();
        job.put("key", refreshTokenKey);
        job.put("eventName", OnGetWeChatRefreshToken);
        // The int argument is not used; the JSON names both the storage key and the event Unity
        // should fire with the stored value.
        LTTool.sendMessageToUnity("GetPlayerPrefsData", job.toJSONString());
    }
    public void RefreshToken(String refreshToken){
        String path = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";
        String appId = "YOUR_WECHAT_APP_ID";
        path = path + "appid=" + appId + "&grant_type=refresh_token&refresh_token=" + refreshToken;

        HttpUtil.sendHttpRequest(path, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                Log.d("微信支付", "refreshToken: response received");
                String access_token;
                String openId;
                JSONObject jsonObject = JSONObject.parseObject(response);
                String errorCode = jsonObject.getString("errcode");
                if (errorCode == null) {
                    access_token = jsonObject.getString("access_token");
                    openId = jsonObject.getString("openid");

                    WXEntryActivity.getUserInfo(access_token, openId);
                } else {
                    // This one error code restarts full authorization instead of failing; every
                    // other code is reported through OnWechatSDKFailed.
                    if("40030".equals(errorCode))
                        WechatSDKInit();
                    else {
                        Log.d("微信支付", "refreshToken: errorCode =" + errorCode);
                        WeChatLoginService.OnWechatSDKFailed("异常");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d("微信支付", "getUserInfo: exception =" + e.getMessage());
                WeChatLoginService.OnWechatSDKFailed("异常");
            }
        });
    }
		
	@Override
	public int getPlatformId(){
		 return 20;
	}
}
