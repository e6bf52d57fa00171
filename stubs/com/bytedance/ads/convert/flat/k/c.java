package com.bytedance.ads.convert.flat.k;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Stand-in for a part of the ad conversion SDK (no registry serves it): only what k.b uses.
 * The click source: reads the ad click left on the clipboard.
 */
public class c {
    public boolean b(Context context) {
        return context.getSystemService(ClipboardManager.class) != null;
    }

    public a_2 a(Context context) {
        ClipData clip = context.getSystemService(ClipboardManager.class).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        CharSequence label = clip.getDescription().getLabel();
        return new a_2(clip.getItemAt(0).getText().toString(), label == null ? null : label.toString());
    }

    /** An entry of the click source: a, the clip's text; b, its label. */
    public static class a_2 {
        public final String a;
        public final String b;

        public a_2(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}
