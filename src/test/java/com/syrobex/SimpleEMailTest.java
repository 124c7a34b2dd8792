/*
 * Checks that SimpleEMail.sendEMail starts an activity whose wrapped mail intent carries the
 * address, subject, body, a multipart/mixed type and the read-URI grant, plus one content URI per
 * file in the given folder. A shared helper creates the files, sends the mail and checks the fixed
 * fields. The single test then compares only the lists of attachments.
 */
package com.syrobex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import games.cedar.mainactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SimpleEMailTest {
	private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Files are created empty. The folder is made only when at least one name is given, so a call
	 * with no names leaves it absent.
	 */
	private List<Uri> send(File folder, String... names) throws Exception {
		for (String name : names) {
			folder.mkdirs();
			new File(folder, name).createNewFile();
		}
		SimpleEMail.sendEMail("support@example.com", "Help", "Logs", folder.getPath());
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Logs", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("multipart/mixed", mail.getType());
		assertNotEquals(0, mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	// One test: FileProvider keeps the first paths it reads, and each test has other app folders.
	@Test
	public void eachFileInsideTheProviderPathsIsAttachedAndTheMailAlwaysStarts() throws Exception {
		// Compared as sets because attachment order is not checked; for example,
		// filesDir/logs/a.log maps to files/logs/a.log under the provider authority.
		assertEquals(new HashSet<Uri>(Arrays.asList(Uri.parse("content://com.syrobex.jewelbay.provider/files/logs/a.log"),
				Uri.parse("content://com.syrobex.jewelbay.provider/files/logs/b.log"))),
				new HashSet<Uri>(send(new File(activity.getFilesDir(), "logs"), "a.log", "b.log")));
		// Files in the cache folder yield no attachments, yet the helper's assertions still pass,
		// so the mail starts anyway.
		assertTrue(send(new File(activity.getCacheDir(), "logs"), "a.log").isEmpty());
		assertTrue(send(new File(activity.getFilesDir(), "none")).isEmpty());
	}
}
