/*
 * Checks under Robolectric the ad SDK's conversion class b: how it turns successive clipboard
 * clips into linked records, and its helpers that store a value only when it is non-null.
 */
package com.bytedance.ads.convert.flat.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BTest {
    @Test
    public void recordsFollowTheClipboardAndThePreviousRecord() {
        Context context = RuntimeEnvironment.getApplication();
        b conversion = new b(new b.a_2(context));
        // With nothing on the clipboard there is no click to record, so the result is null.
        assertNull(conversion.a(context, null));
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("ad", "click-1"));
        d first = conversion.a(context, null);
        clipboard.setPrimaryClip(ClipData.newPlainText("ad", "click-2"));
        // Built with first as the previous record, the second record keeps first's id b_3 and
        // takes sequence 2; each record's a and c hold its clip's text and label.
        d second = conversion.a(context, first);
        assertEquals(Arrays.asList("click-1", "ad", 1, "click-2", "ad", 2, first.b_3),
                Arrays.asList(first.a, first.c, first.f, second.a, second.c, second.f, second.b_3));
    }

    @Test
    public void putsOnlyNonNullValues() {
        JSONObject json = new JSONObject();
        // An empty key is not stored either, as the expected JSON holds only v.
        b.a(json, "", 1);
        b.a(json, "k", null);
        b.a(json, "v", 2);
        assertEquals("{\"v\":2}", json.toString());
        Map<String, Integer> map = new HashMap<>();
        b.a(map, "k", null);
        b.a(map, "v", 2);
        assertEquals(Map.of("v", 2), map);
    }
}
