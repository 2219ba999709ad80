// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which the Unity engine provides on a device.
// It holds the activity that the plug-ins work on and prints, and keeps in order, each message sent to Unity.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to Unity, as "gameObject.methodName: message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + ": " + message;
        messages.add(line);
        System.out.println(line);
    }
}
