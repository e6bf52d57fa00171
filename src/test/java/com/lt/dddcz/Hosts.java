/*
 * launch starts the fake web API, optionally installs a package that the WeChat SDK accepts as
 * WeChat, and starts the activity; sentToWeChat and describe read the app's requests to WeChat;
 * answer delivers WeChat's reply to an entry activity; unity reads what the UnityPlayer stub
 * logged, from the cursor unityRead that launch resets.
 */
package com.lt.dddcz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.lt.framework.LTTapTapUnityPlayerActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import wechat.api.WeChatWebApi;

/** Plays the app's hosts for the example and the tests: Unity, and the WeChat app on the device. */
public final class Hosts {
    private static final String WECHAT = "com.tencent.mm";
    private static final String TOKEN = "com.tencent.mm.openapi.token";
    private static int unityRead;

    public static LTTapTapUnityPlayerActivity launch(boolean withWeChat) throws Exception {
        WeChatWebApi.start();
        unityRead = 0;
        if (withWeChat) {
            // WeChat's signature, as the SDK checks it
            String sdk = new String(Hosts.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")
                    .readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher signature = Pattern.compile("[0-9a-f]{256,}").matcher(sdk);
            // The result of find is not checked: with no match, group throws IllegalStateException
            // and launch fails.
            signature.find();
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = WECHAT;
            weChat.signatures = new Signature[]{new Signature(signature.group())};
            weChat.applicationInfo = new ApplicationInfo();
            weChat.applicationInfo.metaData = new Bundle();
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".PayEntry");
            // Without this package, as with launch(false), login reports 未安装微信客户端 (WeChat client
            // not installed) to Unity, as WeChatTest shows.
            shadowOf(app().getPackageManager()).installPackage(weChat);
        }
        return Robolectric.setupActivity(LTTapTapUnityPlayerActivity.class);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next request that the app sent to WeChat, waiting up to tries tenths of a second; null if none. */
    public static Bundle sentToWeChat(int tries) throws InterruptedException {
        // i runs from 0 to tries, so tries 50 allows 51 looks and about 5.1 s; the pause follows
        // even the last look.
        for (int i = 0; i <= tries; i++) {
            // Each call removes the intent from Robolectric's queue, so a start toward another
            // package is dropped here.
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null && WECHAT.equals(started.getComponent().getPackageName())) {
                return started.getExtras();
            }
            Thread.sleep(100);
        }
        return null;
    }

    public static String describe(Bundle request) {
        StringBuilder fields = new StringBuilder();
        // Sorted keys keep the output stable for string comparisons; _wxapi_payreq_sign=S, for
        // one, prints as payreq_sign=S, 7 being the prefix's length.
        for (String key : new TreeSet<>(request.keySet())) {
            if (key.startsWith("_wxapi_") && request.get(key) != null) {
                fields.append(key.substring(7)).append('=').append(request.get(key)).append(' ');
            }
        }
        return fields.toString().trim();
    }

    /** WeChat's answer, delivered to the entry activity as WeChat delivers it. */
    public static void answer(Class<? extends Activity> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.token = TOKEN;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Robolectric records this start instead of running it, so the intent is taken back below
        // and launched by hand.
        MMessageActV2.send(app(), args);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        intent.putExtra("wx_token_key", TOKEN);
        Robolectric.buildActivity(entry, intent).setup();
    }

    /**
     * What reached Unity since the last call, "method message" each. Waits up to 10 s: for a message of
     * the method until, or with until null, for a second with no new message.
     */
    public static List<String> unity(String until) throws InterruptedException {
        List<String> got = new ArrayList<>();
        // Each tick is 0.1 s, so 100 ticks make the 10 s cap; quiet counts ticks since the last
        // new entry.
        for (int waited = 0, quiet = 0; waited < 100; waited++, quiet++) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
            while (unityRead < logs.size()) {
                quiet = 0;
                String message = logs.get(unityRead++).msg;
                // Cuts the GameObject name that the stub logs first: 'LTFramework EndPurchase '
                // becomes 'EndPurchase '.
                got.add(message.substring(message.indexOf(' ') + 1));
                if (until != null && got.get(got.size() - 1).startsWith(until + " ")) {
                    return got;
                }
            }
            // Ten quiet ticks end the wait only when until is null; running out of ticks returns
            // what was read, without failing.
            if (until == null && quiet >= 10) {
                return got;
            }
            Thread.sleep(100);
        }
        return got;
    }
}
