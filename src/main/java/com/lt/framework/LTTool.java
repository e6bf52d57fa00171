/*
 * Sends a message to a method of the Unity GameObject named LTFramework, and writes debug logs
 * under the LTTool tag.
 */
package com.lt.framework;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LTTool {
    public static final String TAG = "LTTool";
    public static final String unityGameObject = "LTFramework";

    public static void sendMessageToUnity(String method, String message) {
        UnityPlayer.UnitySendMessage(unityGameObject, method, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
