package wechat.api;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for WeChat's web API (https://api.weixin.qq.com/sns/...), which can't be had here: an HTTP server
 * on 127.0.0.1 that issues tokens from the code it is given (each code once; the refresh token is named after
 * it) and accepts only tokens it issued. start() points the JVM's https requests to api.weixin.qq.com at it.
 */
public final class WeChatWebApi {
    private static HttpServer server;
    private static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sns/", WeChatWebApi::handle);
        server.start();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!"api.weixin.qq.com".equals(url.getHost())) {
                    throw new IOException("no network here for " + url.getHost());
                }
                return new URL("http", "127.0.0.1", server.getAddress().getPort(), url.getFile()).openConnection();
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        byte[] body = JSON.toJSONString(answer(exchange.getRequestURI().getPath(), query)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, Object> answer(String path, Map<String, String> query) {
        String openId;
        switch (path) {
            // Only code is read: appid, secret and grant_type, which WeChat's endpoint requires,
            // are ignored here, and the answer lacks the expires_in and scope that WeChat returns.
            case "/sns/oauth2/access_token":
                String code = query.getOrDefault("code", "");
                if (code.isEmpty() || !usedCodes.add(code)) {
                    return Map.of("errcode", 40029, "errmsg", "invalid code");
                }
                return tokens("o_" + code, "rt_" + code);
            case "/sns/oauth2/refresh_token":
                String refreshToken = query.getOrDefault("refresh_token", "");
                openId = refreshTokens.get(refreshToken);
                if (openId == null) {
                    return Map.of("errcode", 40030, "errmsg", "invalid refresh_token");
                }
                return tokens(openId, refreshToken);
            case "/sns/userinfo":
                openId = accessTokens.get(query.getOrDefault("access_token", ""));
                if (openId == null || !openId.equals(query.get("openid"))) {
                    return Map.of("errcode", 40001, "errmsg", "invalid access_token");
                }
                // This profile lacks fields that WeChat's userinfo also returns, such as sex and
                // city.
                return Map.of("openid", openId, "nickname", "nick_" + openId, "unionid", "union_" + openId,
                        "headimgurl", "http://127.0.0.1/headimg/" + openId);
            default:
                return Map.of("errcode", 40066, "errmsg", "invalid url");
        }
    }

    /**
     * Tokens issued here never expire, whereas WeChat's access tokens do.
     */
    private static Map<String, Object> tokens(String openId, String refreshToken) {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, openId);
        refreshTokens.put(refreshToken, openId);
        return Map.of("access_token", accessToken, "refresh_token", refreshToken, "openid", openId);
    }
}
