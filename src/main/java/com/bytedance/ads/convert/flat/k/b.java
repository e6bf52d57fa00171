/*
 * Turns an entry read through the c instance into a new d, reusing the id of a previous d and
 * numbering each result one higher, so successive results form one sequence. The constructor
 * resolves the c instance once from the application context held by a_2. It also records whether
 * that instance exists and accepts that context. The static helpers store a value only when it is
 * present.
 */
package com.bytedance.ads.convert.flat.k;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    public final Context d;
    public final c a;
    public final boolean c;
    public final e b_3;

    public final AtomicBoolean e = new AtomicBoolean(false);
    public Future<d> f;
    public d g;


    public b(a_2 holder) {
        d = a_2.a(holder).getApplicationContext();
        a = com.bytedance.ads.convert.flat.c.b.a(d);
        // False whenever no c instance was found, which keeps b from being called on null.
        c = a != null && a.b(d);
        b_3 = new e(d);

        a_2.b(holder);
    }



    public static <K, V> void a(Map<K, V> map, K key, V value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Skips empty keys and null values and swallows a JSONException, so callers never see a failed
     * put.
     */
    public static void a(JSONObject jsonObject, String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
    }

    public final d a(Context context, d prev) {
        long calcStart = SystemClock.elapsedRealtime();
        c cache = this.a;
        if (cache == null) {
            return null;
        }
        c.a_2 entry = cache.a(context);
        if (entry == null) {
            return null;
        }

        String id;
        int sequence;
        if (prev != null) {
            id = prev.b_3;
            // Counts on from the previous result: a prev.f of 3 gives 4, and a null prev.f gives
            // 1.
            sequence = (prev.f == null ? 0 : prev.f) + 1;
        } else {
            id = null;
            sequence = -1;
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        // With no previous result the sequence starts at -1 and is raised to 1 here.
        if (sequence <= 0) {
            sequence = 1;
        }
        // Taken as a difference of elapsed realtime, so changes to the wall clock do not affect
        // it.
        long calcDuration = SystemClock.elapsedRealtime() - calcStart;
        long downloadDuration = 0;
        if (entry instanceof com.bytedance.ads.convert.flat.m.e.b) {
            downloadDuration = ((com.bytedance.ads.convert.flat.m.e.b) entry).c;
        }
        return new d(entry.a, id, entry.b, calcDuration,
                System.currentTimeMillis(), sequence, downloadDuration);
    }

    public static class a_2 {
        public final Context a;

        public a_2(Context a) {
            this.a = a;
        }

        public static Context a(a_2 holder) {
            return holder.a;
        }

        public static com.bytedance.ads.convert.flat.n.a_2 b(a_2 holder) {
            return null;
        }

    }
}
