/*
 * Receives the WeChat login-authorization result and completes sign-in through two HTTP calls. The
 * SDK handle stored on LTTapTapUnityPlayerActivity dispatches each incoming intent to onReq or
 * onResp. On success the authorization code is exchanged for an access token, the refresh token is
 * handed to Unity for storage, and the token is then used to fetch the user profile, whose fields
 * go to WeChatLoginService. Every failure path (cancel, denial, HTTP error or an errcode in a
 * response) ends in WeChatLoginService.OnWechatSDKFailed, which routes the message to Unity.
 */
package com.lt.dddcz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lt.dddcz.R;
import com.lt.framework.LTLoginInfo;
import com.lt.framework.LTTapTapUnityPlayerActivity;
import com.lt.framework.LTTool;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
 
    private static final String TAG = "微信登录";
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires LTTapTapUnityPlayerActivity.wxapi to be set beforehand; the SDK reads the
        // intent and calls back into this activity's onReq or onResp.
        LTTapTapUnityPlayerActivity.wxapi.handleIntent(getIntent(), this);
    }

   
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns the new result rather than the
        // one that first launched the activity.
        setIntent(intent);
        LTTapTapUnityPlayerActivity.wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq: " + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: " + resp.errCode);
        // Only authorization responses are handled; any other response type is just logged before
        // the activity closes.
        if (resp instanceof SendAuth.Resp) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp auth = (SendAuth.Resp) resp;
                    Log.d(TAG, "onResp code = " + auth.code);
                    getAccess_token(auth.code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.d(TAG, "onResp: 用户取消");
                    WeChatLoginService.OnWechatSDKFailed("用户取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.d(TAG, "onResp: 用户拒绝");
                    WeChatLoginService.OnWechatSDKFailed("用户拒绝");
                    break;
                default:
                    Log.d(TAG, "onResp: 失败");
                    WeChatLoginService.OnWechatSDKFailed("失败");
                    break;
            }
        }
        // finish runs in every case, including after a token exchange has been started.
        finish();
    }
    private void getAccess_token(String code) {
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?";
        String appId = this.getString(R.string.wechatAppId);
        String appSecret = this.getString(R.string.wechatAppSecret);
        // Builds the token-exchange query from the app id and secret held in string resources, the
        // code just received and grant_type=authorization_code.
        path = path + "appid=" + appId + "&secret=" + appSecret + "&code=" + code
                + "&grant_type=authorization_code";
        // The app secret is masked before logging
        Log.d(TAG, "getAccess_token: url = " + path.replace("&secret=" + appSecret, "&secret=***"));
        HttpUtil.sendHttpRequest(path, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                Log.d(TAG, "getAccess_token: response received");
                String access_token;
                String openId;
                String refreshToken;
                JSONObject jsonObject = JSONObject.parseObject(response);
                String errorCode = jsonObject.getString("errcode");
                // A missing errcode field is taken as success; any errcode, whatever its value, is
                // reported as a failure.
                if (errorCode == null) {
                    access_token = jsonObject.getString("access_token");
                    openId = jsonObject.getString("openid");
                    refreshToken = jsonObject.getString("refresh_token");

                    JSONObject job = new JSONObject();
                    // Unity is asked to save the refresh token under refreshTokenKey, the same key
                    // WeChatLoginService later asks Unity to read back so it can refresh instead
                    // of authorizing again.
                    job.put("key", WeChatLoginService.refreshTokenKey);
                    job.put("value", refreshToken);
                    LTTool.sendMessageToUnity("SavePlayerPrefsData", job.toJSONString());
                    getUserInfo(access_token, openId);
                } else {
                    Log.d(TAG, "getAccess_token: errorCode =" + errorCode);
                    WeChatLoginService.OnWechatSDKFailed("异常");
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "getAccess_token: exception =" + e.getMessage());
                WeChatLoginService.OnWechatSDKFailed("异常");
            }
        });
    }
    /**
     * Static so that WeChatLoginService can also call it after refreshing a token; it needs only
     * the access token and openid, not this activity.
     */
    public static void   getUserInfo(String access_token, String openId) {
        String path = "https://api.weixin.qq.com/sns/userinfo?";
        path = path + "access_token=" + access_token + "&openid=" +
                openId;
        // The access token is masked before logging
        Log.d(TAG, "getUserInfo: url = " + path.replace("access_token=" + access_token, "access_token=***"));
        HttpUtil.sendHttpRequest(path, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                Log.d(TAG, "getUserInfo: response = " + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                String errorCode = jsonObject.getString("errcode");
                if (errorCode == null) {
                    LTLoginInfo info = new LTLoginInfo();
                    info.nickName = jsonObject.getString("nickname");
                    info.avatarUrl = jsonObject.getString("headimgurl");
                    info.id=jsonObject.getString("openid");
                    // A field missing from the response leaves its LTLoginInfo field null, since
                    // getString returns null for absent keys.
                    info.unionId=jsonObject.getString("unionid");

                    // WeChatLoginService._isLogin decides whether this is reported as a login or
                    // as a profile update, not this method.
                    WeChatLoginService.OnGetWeChatUserInfoSuccess(info);
                } else {
                    Log.d(TAG, "getUserInfo: errorCode =" + errorCode);
                    WeChatLoginService.OnWechatSDKFailed("异常");
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "getUserInfo: exception =" + e.getMessage());
                WeChatLoginService.OnWechatSDKFailed("异常");
            }
        });
    }

}
