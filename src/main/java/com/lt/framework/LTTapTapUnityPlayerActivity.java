/*
 * Builds the app's platform services on creation: a WeChat login and a WeChat pay service, each
 * initialised with this activity, then installed in LTUnityCallNative as its only services.
 */
package com.lt.framework;

import android.app.Activity;
import android.os.Bundle;

import com.lt.dddcz.R;
import com.lt.dddcz.wxapi.WeChatLoginService;
import com.lt.dddcz.wxapi.WeChatPayService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The game's main activity; in the game, Unity's player runs inside it. */
public class LTTapTapUnityPlayerActivity extends Activity {
    public static IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the services exist, so what they subscribe reaches the manager that sendEvent
        // uses; subscriptions on an older manager are dropped.
        LTUnityCallNative.EventMgr = new EventMgr();
        LTLoginService login = new WeChatLoginService();
        LTPayService pay = new WeChatPayService();
        login.init(this);
        pay.init(this);
        LTUnityCallNative.loginServices = new LTLoginService[]{login};
        LTUnityCallNative.payServices = new LTPayService[]{pay};
    }

    /**
     * Each call creates and registers a new SDK handle for the app id in resources, and overwrites
     * the shared static wxapi.
     */
    public IWXAPI initWxapi() {
        String appId = getString(R.string.wechatAppId);
        wxapi = WXAPIFactory.createWXAPI(this, appId, true);
        wxapi.registerApp(appId);
        return wxapi;
    }
}
