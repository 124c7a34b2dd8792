/*
 * Checks that an install-referrer broadcast sent to this package stores its referrer string, read
 * back through ReferrerAccessor, and that a later broadcast without the extra leaves the stored
 * value in place.
 */
package com.syrobex.jewelbay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syrobex.ReferrerAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
	@Test
	public void referrerBroadcastIsStoredAndOneWithoutReferrerKeepsIt() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", ReferrerAccessor.getRefString(context));
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName());
		// A copy gets the extra, so the base intent stays without it for the second broadcast.
		// Each send needs the main looper idled before reading.
		context.sendBroadcast(new Intent(install).putExtra("referrer", "utm_source=store"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=store", ReferrerAccessor.getRefString(context));
		context.sendBroadcast(install);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=store", ReferrerAccessor.getRefString(context));
	}
}
