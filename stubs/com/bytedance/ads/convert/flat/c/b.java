package com.bytedance.ads.convert.flat.c;

import android.content.Context;

import com.bytedance.ads.convert.flat.k.c;

/** Stand-in for a part of the ad conversion SDK (no registry serves it): only what k.b uses. */
public final class b {
    /** The click source for this device. */
    public static c a(Context context) {
        return new c();
    }
}
