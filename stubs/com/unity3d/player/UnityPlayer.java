package com.unity3d.player;

import android.util.Log;

/** Stand-in for Unity's player: logs each message that the app sends to the game, nothing more. */
public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
