package com.bytedance.ads.convert.flat.n;

/** Stand-in for a part of the ad conversion SDK (no registry serves it): only what k.b uses. */
public class a_2 {
}
