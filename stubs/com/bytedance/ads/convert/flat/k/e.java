package com.bytedance.ads.convert.flat.k;

import android.content.Context;

/** Stand-in for a part of the ad conversion SDK (no registry serves it): only what k.b uses. */
public class e {
    public e(Context context) {
    }
}
