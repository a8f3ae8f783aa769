package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine: logs each message a plug-in sends to a game object, so a run
 * shows what reached the game.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        // Only logs, unlike Unity, which delivers the message.
        Log.d("UnityPlayer", gameObject + "." + method + "(" + arg + ")");
    }
}
