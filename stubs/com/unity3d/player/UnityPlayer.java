// Stand-in for the Unity engine's UnityPlayer: instead of handing a message to the game's script,
// it logs it (game object, method, text) under the tag "UnitySendMessage".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "/" + method + ": " + message);
    }
}
