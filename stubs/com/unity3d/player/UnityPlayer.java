// Stand-in for the Unity engine's player, which is not served: its activity is currentActivity
// until quit().
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    public void quit() {
        currentActivity = null;
    }
}
