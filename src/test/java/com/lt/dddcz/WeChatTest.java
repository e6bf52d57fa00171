/*
 * Runs the WeChat login and pay services end to end through the static calls Unity makes, with
 * Hosts playing WeChat and the fake web API, and compares what Unity receives. Each test launches
 * its own activity, which installs fresh services and a fresh event manager.
 */
package com.lt.dddcz;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lt.dddcz.wxapi.WXEntryActivity;
import com.lt.dddcz.wxapi.WXPayEntryActivity;
import com.lt.framework.EventMgr;
import com.lt.framework.LTUnityCallNative;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private static final String SCOPE = "_wxapi_sendauth_req_scope";

    /**
     * Skips the method name up to the first space and parses the rest as JSON.
     */
    private static JSONObject json(String message) {
        return JSON.parseObject(message.substring(message.indexOf(' ') + 1));
    }

    /**
     * Expects a login request already waiting; if none, sentToWeChat gives null and getString
     * throws NullPointerException.
     */
    private static void auth(int errCode, String code) throws InterruptedException {
        assertEquals("snsapi_userinfo", Hosts.sentToWeChat(0).getString(SCOPE));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Hosts.answer(WXEntryActivity.class, resp);
    }

    @Test
    public void startReachesEachServiceByPlatformId() throws Exception {
        Hosts.launch(false);
        // Platform 3 reaches no login service (20 does), so Unity hears nothing.
        LTUnityCallNative.login(3);
        assertEquals(List.of(), Hosts.unity(null));
        LTUnityCallNative.login(20);
        assertEquals(List.of("LoginIntentCallback_Failed 未安装微信客户端"), Hosts.unity("LoginIntentCallback_Failed"));
        LTUnityCallNative.updatePlatformUserInfoData(20);
        // The service asks Unity for its stored refresh token, naming the event by which the value
        // is to come back.
        assertEquals(JSON.parseObject("{key:'wechat_refresh_token',eventName:'OnGetWeChatRefreshToken'}"), json(Hosts.unity("GetPlayerPrefsData").get(0)));
    }

    @Test
    public void eventReachesOnlyItsSubscribers() {
        EventMgr events = new EventMgr();
        List<String> got = new ArrayList<>();
        events.subscribe("a", data -> got.add("a " + data));
        events.subscribe("b", data -> got.add("b " + data));
        events.dispatch("a", "1");
        assertEquals(List.of("a 1"), got);
    }

    @Test
    public void loginReachesUnity() throws Exception {
        Hosts.launch(true);
        LTUnityCallNative.login(20);
        // The fake web API derives everything from code L1: openid o_L1, refresh token rt_L1,
        // nickname nick_o_L1 and unionid union_o_L1, as expected below.
        auth(0, "L1");
        List<String> got = Hosts.unity("LoginIntentCallback_Successful");
        assertEquals(JSON.parseObject("{key:'wechat_refresh_token',value:'rt_L1'}"), json(got.get(0)));
        assertEquals(JSON.parseObject("{nickName:'nick_o_L1',avatarUrl:'http://127.0.0.1/headimg/o_L1',id:'o_L1',"
                + "unionId:'union_o_L1'}"), json(got.get(1)));
        LTUnityCallNative.login(20);
        // -2 is WeChat's user-cancel code; Unity gets 用户取消 (user cancelled).
        auth(-2, null);
        assertEquals(List.of("LoginIntentCallback_Failed 用户取消"), Hosts.unity("LoginIntentCallback_Failed"));
    }

    @Test
    public void refreshTokenUpdatesUserInfoOrLogsInAgain() throws Exception {
        Hosts.launch(true);
        LTUnityCallNative.login(20);
        auth(0, "U1");
        Hosts.unity("LoginIntentCallback_Successful");
        // Plays Unity's reply to GetPlayerPrefsData; rt_U1 is known to the web API, so the profile
        // is fetched again.
        LTUnityCallNative.sendEvent("OnGetWeChatRefreshToken", "rt_U1");
        assertEquals("o_U1", json(Hosts.unity("UpdateWeChatUserInfoSuccess").get(0)).getString("id"));
        // The web API rejects this token, and the service falls back to a new WeChat login; 50
        // tries allow about 5 s for that background round trip.
        LTUnityCallNative.sendEvent("OnGetWeChatRefreshToken", "rt_unknown");
        assertEquals("snsapi_userinfo", Hosts.sentToWeChat(50).getString(SCOPE));
    }

    @Test
    public void purchaseReachesWeChatAndItsAnswerUnity() throws Exception {
        Hosts.launch(true);
        // Platform 3 is WeChat pay; serverParam is itself a JSON string holding the pay fields.
        LTUnityCallNative.purchase(3, "gem_60", JSON.toJSONString(Map.of("serverParam", JSON.toJSONString(Map.of(
                "partnerId", "P", "prepayId", "W", "nonceStr", "N", "timeStamp", "1", "sign", "S")))));
        assertEquals("command_type=5 payreq_appid=YOUR_WECHAT_APP_ID payreq_noncestr=N payreq_packagevalue=Sign=WXPay"
                + " payreq_partnerid=P payreq_prepayid=W payreq_sign=S payreq_timestamp=1", Hosts.describe(Hosts.sentToWeChat(0)));
        // WeChat codes 0, -2 and -1 map to EndPurchase with no data, 支付取消 (payment cancelled) and
        // 支付失败 (payment failed).
        String[] unity = {"EndPurchase ", "PurchaseFailed 支付取消", "PurchaseFailed 支付失败"};
        int[] errCodes = {0, -2, -1};
        for (int i = 0; i < 3; i++) {
            PayResp resp = new PayResp();
            resp.errCode = errCodes[i];
            Hosts.answer(WXPayEntryActivity.class, resp);
            assertEquals(List.of(unity[i]), Hosts.unity(unity[i].split(" ")[0]));
        }
    }
}
