package games.cedar.mainactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class, link("game://a")).setup();
    private final MainActivity activity = controller.get();

    private static Intent link(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Test
    public void launchLinkIsPendingUntilRemoved() {
        // The launch link from setup is already pending before any other call.
        assertEquals("game://a", activity.getPendingDeepLink());
        activity.removePendingDeepLink();
        assertNull(activity.getPendingDeepLink());
    }

    @Test
    public void newIntentIsForwardedAndANonEmptyLinkReplacesThePendingOne() {
        controller.newIntent(link("game://b").putExtra("message", "hi"));
        Intent service = shadowOf(activity).getNextStartedService();
        // The forwarded intent names the messaging service with the RECEIVE action, and it keeps
        // the link as data along with the original extras.
        assertEquals("com.google.firebase.messaging.MessageForwardingService", service.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", service.getAction());
        assertEquals(Uri.parse("game://b"), service.getData());
        assertEquals("hi", service.getStringExtra("message"));
        assertEquals("game://b", activity.getPendingDeepLink());
        controller.newIntent(link(""));
        assertEquals("game://b", activity.getPendingDeepLink());
    }

    @Test
    public void nothingIsForwardedBelowForegroundButTheLinkIsStored() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Reporting the only process as cached makes the activity skip forwarding.
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        controller.newIntent(link("game://b"));
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("game://b", activity.getPendingDeepLink());
    }
}
