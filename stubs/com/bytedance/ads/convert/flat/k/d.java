package com.bytedance.ads.convert.flat.k;

/**
 * Stand-in for a part of the ad conversion SDK (no registry serves it): only what k.b uses.
 * The record that b.a(Context, d) builds: b_3 is its id, f its sequence.
 */
public class d {
    public final String a;
    public final String b_3;
    public final String c;
    public final long d;
    public final long e;
    public final Integer f;
    public final long g;

    public d(String a, String b_3, String c, long d, long e, Integer f, long g) {
        this.a = a;
        this.b_3 = b_3;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
