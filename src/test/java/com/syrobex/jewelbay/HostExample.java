/*
 * Drives MainActivity through four host-facing paths in order (a launch link, a second link, an
 * install-referrer broadcast and a support mail) and prints what each produces instead of
 * asserting it. Every input has a default that a system property of the same key overrides. All
 * steps share one activity, so each printed value reflects the steps before it, such as the
 * referrer read before the broadcast and the pending link after removal.
 */
package com.syrobex.jewelbay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.syrobex.ReferrerAccessor;
import com.syrobex.SimpleEMail;

import games.cedar.mainactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

// Plays the hosts' part (Android and the game's scripts); the README gives its command.
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	private static String in(String key, String value) {
		return System.getProperty(key, value);
	}

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(in("link", "game://level/3")))).setup();
		MainActivity activity = controller.get();
		System.out.println("1. pending: " + activity.getPendingDeepLink());

		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(in("next", "game://shop"))));
		Intent service = shadowOf(activity).getNextStartedService();
		System.out.println("2. forwarded: " + service.getAction() + " " + service.getData() + " " + service.getExtras()
				+ "; pending: " + activity.getPendingDeepLink());
		activity.removePendingDeepLink();
		System.out.println("   removed, pending: " + activity.getPendingDeepLink());

		System.out.println("3. referrer: \"" + ReferrerAccessor.getRefString(activity) + "\"");
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(activity.getPackageName())
				.putExtra("referrer", in("referrer", "utm_source=example")));
		// The broadcast is queued on the main looper, and idling it delivers it so the second
		// referrer read sees the stored value.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("   after the broadcast: \"" + ReferrerAccessor.getRefString(activity) + "\"");

		File folder = new File(activity.getFilesDir(), "logs");
		folder.mkdirs();
		// Each name in the comma-separated list becomes a file whose contents are its own name, so
		// no attachment is empty.
		for (String name : in("logs", "game.log,crash.log").split(",")) {
			Files.write(new File(folder, name).toPath(), name.getBytes());
		}
		SimpleEMail.sendEMail(in("to", "support@example.com"), "Support", "Logs attached", folder.getPath());
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("4. mail: " + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " "
				+ mail.getStringExtra(Intent.EXTRA_SUBJECT) + " / " + mail.getStringExtra(Intent.EXTRA_TEXT) + " "
				+ mail.getType() + " " + mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}
}
