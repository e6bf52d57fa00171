/*
 * Callback for an HTTP request: success passes the response body, failure the exception.
 */
package com.lt.dddcz.wxapi;

public interface HttpCallBackListener {
    void onFinish(String response);

    void onError(Exception e);
}
