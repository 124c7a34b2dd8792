/*
 * Unity activity that records deep-link URIs from both the launching intent and later intents,
 * keeping the most recent one in default shared preferences under a single key; the Unity side
 * reads it with getPendingDeepLink and clears it with removePendingDeepLink. On creation it first
 * quits any existing Unity player. On a new intent it forwards the intent to Firebase's
 * MessageForwardingService before storing the link.
 */
package games.cedar.mainactivity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class MainActivity extends UnityPlayerActivity {
    protected static final String LOG_TAG = "UnityMainActivity";
    protected static final String PENDING_DEEP_LINK_PREFS_KEY = "PendingDeepLink";

    /**
     * Returns null when no link is stored. Reading does not clear the key, so callers must call
     * removePendingDeepLink or the same link is seen again.
     */
    public String getPendingDeepLink() {
        Log.d(LOG_TAG, "MainActivity.getPendingDeepLink");
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PENDING_DEEP_LINK_PREFS_KEY, null);
    }

    public void removePendingDeepLink() {
        Log.d(LOG_TAG, "MainActivity.removePendingDeepLink");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PENDING_DEEP_LINK_PREFS_KEY);
        // commit writes synchronously, so a getPendingDeepLink call right after this returns null.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so a leftover player is quit and nulled first.
        onCreate_Firebase(savedInstanceState);
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "MainActivity.onCreate");
        // On a cold start from a link, the launching intent carries the URI and is stored the same
        // way onNewIntent stores one.
        tryGetDeepLink(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntent_Firebase(intent);
        Log.d(LOG_TAG, "MainActivity.onNewIntent");
        tryGetDeepLink(intent);
    }

    protected void tryGetDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        // An intent without data, such as a plain launcher tap, stores nothing and leaves any
        // earlier pending link in place.
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String deepLink = uri.toString();
        if (deepLink != null && !deepLink.isEmpty()) {
            onDeepLinkReceived(deepLink);
        }
    }

    protected void onDeepLinkReceived(String deepLink) {
        Log.d(LOG_TAG, "deepLink=" + deepLink);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Overwrites the key, so if two links arrive before Unity reads, only the latest remains.
        editor.putString(PENDING_DEEP_LINK_PREFS_KEY, deepLink);
        editor.commit();
    }


    ///////////////////////////////////////// FIREBASE METHODS /////////////////////////////////////////

    private void onNewIntent_Firebase(Intent intent) {
        // Forward the intent to the MessageForwardingService unless the first running process
        // is known to be in a state below foreground importance.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();

        // Importance numbers rise as priority falls, so a value above IMPORTANCE_FOREGROUND skips
        // forwarding. A null list still forwards.
        if (runningProcesses != null && runningProcesses.get(0).importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return;
        }

        Intent service = new Intent(this, MessageForwardingService.class);
        service.setAction("com.google.android.c2dm.intent.RECEIVE");
        service.putExtras(intent);
        service.setData(intent.getData());
        try {
            startService(service);
        } catch (Throwable t) {
            Log.e(LOG_TAG, "Error starting service", t);
        }
    }

    private void onCreate_Firebase(Bundle savedInstanceState) {
        // Shut down any existing Unity player before the activity is created again.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
    }
}
