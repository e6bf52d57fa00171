/*
 * A login platform; LTUnityCallNative picks it by getPlatformId, after the activity has called
 * init with itself.
 */
package com.lt.framework;

import android.app.Activity;
import android.content.Intent;

public interface LTLoginService {
    void init(Activity activity);

    void login();

    void logout();

    void onPrivacyAgreed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    int getPlatformId();
}
