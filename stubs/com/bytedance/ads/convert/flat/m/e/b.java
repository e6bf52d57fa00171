package com.bytedance.ads.convert.flat.m.e;

import com.bytedance.ads.convert.flat.k.c;

/**
 * Stand-in for a part of the ad conversion SDK (no registry serves it): only what k.b uses.
 * An entry that also carries c, the download duration.
 */
public class b extends c.a_2 {
    public final long c;

    public b(String a, String b, long c) {
        super(a, b);
        this.c = c;
    }
}
