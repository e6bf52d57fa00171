/*
 * A payment platform; LTUnityCallNative.purchase picks it by getPlatformId and passes the product
 * id and order text through unchanged, after the activity has called init.
 */
package com.lt.framework;

import android.app.Activity;
import android.content.Intent;

public interface LTPayService {
    int getPlatformId();

    void resumePurchase();

    void checkUnfinishedOrders();

    void continueTicket(String PaymentCode);

    void deleteTicket(String PaymentCode);

    void init(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void purchase(String productId, String orderInfo);
}
