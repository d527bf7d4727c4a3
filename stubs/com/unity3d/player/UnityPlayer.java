// Stand-in for Unity's player (no engine here): logs what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("UnityPlayer", "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }
}
