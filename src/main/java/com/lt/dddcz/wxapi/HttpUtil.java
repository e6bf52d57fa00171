/*
 * Fetches the body at a URL on a new thread and reports to the listener from that thread: onFinish
 * with the whole body decoded as UTF-8, or onError with any exception from opening or reading,
 * never both.
 */
package com.lt.dddcz.wxapi;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try (InputStream in = new URL(address).openStream()) {
                    response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                listener.onFinish(response);
            }
        }).start();
    }
}
