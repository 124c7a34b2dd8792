/*
 * Stores the "referrer" extra of a received broadcast in private "my_prefs" preferences, where
 * ReferrerAccessor reads it back; each new referrer overwrites the previous one.
 */
package com.syrobex.jewelbay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
	public InstallReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String ReferrerString = extras != null ? extras.getString("referrer") : null;
		Log.d("InstallReceiver", "Intent received");
		Log.d("InstallReceiver", "ReferrerString = " + ReferrerString);
		if (ReferrerString != null) {
			SharedPreferences prefs = context.getSharedPreferences("my_prefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("referrer", ReferrerString);
			// commit writes synchronously, so the value is saved before onReceive returns.
			editor.commit();
		}
	}
}
