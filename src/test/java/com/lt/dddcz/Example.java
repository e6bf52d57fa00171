/*
 * Replays a script of calls, one per line of the file named by the calls system property, as Unity
 * and WeChat would make them against the launched activity. After each line it prints every
 * message that reached Unity and every request the app started toward WeChat. Convert lines feed
 * the clipboard to the ad conversion class b, threading each record into the next.
 */
package com.lt.dddcz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;

import com.bytedance.ads.convert.flat.k.b;
import com.bytedance.ads.convert.flat.k.d;
import com.lt.dddcz.wxapi.WXEntryActivity;
import com.lt.dddcz.wxapi.WXPayEntryActivity;
import com.lt.framework.LTTapTapUnityPlayerActivity;
import com.lt.framework.LTUnityCallNative;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The example: makes the calls of the file named by -Dcalls as Unity and WeChat would (see README). */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        LTTapTapUnityPlayerActivity activity = Hosts.launch(true);
        b conversion = new b(new b.a_2(activity));
        d record = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // A limit of 4 keeps the rest of the line in w[3], so 'purchase 3 gem_60 {...}' passes
            // the order JSON whole, spaces included.
            String[] w = line.trim().split(" ", 4);
            System.out.println("> " + line);
            switch (w[0]) {
                case "login":
                    LTUnityCallNative.login(Integer.parseInt(w[1]));
                    break;
                case "update":
                    LTUnityCallNative.updatePlatformUserInfoData(Integer.parseInt(w[1]));
                    break;
                case "event":
                    LTUnityCallNative.sendEvent(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "purchase":
                    LTUnityCallNative.purchase(Integer.parseInt(w[1]), w[2], w[3]);
                    break;
                case "wechat-auth":
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.errCode = Integer.parseInt(w[1]);
                    // A line without a code, as for a cancelled login, answers with a null code.
                    auth.code = w.length > 2 ? w[2] : null;
                    Hosts.answer(WXEntryActivity.class, auth);
                    break;
                case "wechat-pay":
                    PayResp pay = new PayResp();
                    pay.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
                    Hosts.answer(WXPayEntryActivity.class, pay);
                    break;
                case "convert":
                    activity.getSystemService(ClipboardManager.class)
                            .setPrimaryClip(ClipData.newPlainText("ad_click", line.trim().substring(8)));
                    record = conversion.a(activity, record);
                    System.out.println("record: id=" + record.b_3 + " sequence=" + record.f + " text=" + record.a
                            + " label=" + record.c);
                    break;
            }
            // Waits until Unity has heard nothing for a second, so messages from this line's
            // background HTTP calls still print under it.
            for (String message : Hosts.unity(null)) {
                System.out.println("Unity <- " + message);
            }
            // Drains WeChat requests one by one; tries 0 means one look per request, plus a 0.1 s
            // pause at the end.
            for (Bundle sent; (sent = Hosts.sentToWeChat(0)) != null; ) {
                System.out.println("WeChat <- " + Hosts.describe(sent));
            }
        }
    }
}
