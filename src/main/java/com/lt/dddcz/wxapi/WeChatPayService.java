/*
 * Starts a WeChat payment from an order prepared elsewhere. purchase reads the serverParam JSON
 * out of the order info, copies its fields into a PayReq and sends it, and the outcome arrives
 * separately in WXPayEntryActivity. The other service methods do nothing.
 */
package com.lt.dddcz.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lt.dddcz.R;
import com.lt.framework.LTPayProductInfoWrapper;
import com.lt.framework.LTPayService;
import com.lt.framework.LTTapTapUnityPlayerActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatPayService implements LTPayService {
    public LTTapTapUnityPlayerActivity activity;
    private IWXAPI wxapi;


    @Override
    public int getPlatformId(){
        return 3;
    }

    @Override
    public void resumePurchase(){

    }

    @Override
    public void checkUnfinishedOrders(){

    }

    @Override
    public void continueTicket(String PaymentCode){}

    @Override
    public void deleteTicket(String PaymentCode){}

    @Override
    public void init(Activity activity) {
        this.activity = (LTTapTapUnityPlayerActivity)activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void purchase(String productId, String orderInfo) {

        // init must have run first, since the activity supplies both the SDK handle and the app
        // id.
        wxapi = activity.initWxapi();
        // orderInfo is parsed twice: first as an LTPayProductInfoWrapper, then its serverParam
        // string as a JSON object holding the signed payment fields.
        JSONObject jsonOrder = JSONObject.parseObject(JSONObject.parseObject(orderInfo, LTPayProductInfoWrapper.class).serverParam);

        PayReq req = new PayReq();

        req.appId = activity.getString(R.string.wechatAppId);
        req.partnerId = jsonOrder.getString("partnerId");
        req.prepayId = jsonOrder.getString("prepayId");
        // The package value is fixed rather than taken from the order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = jsonOrder.getString("nonceStr");
        req.timeStamp = jsonOrder.getString("timeStamp");
        req.sign = jsonOrder.getString("sign");

        wxapi.sendReq(req);
    }
}
