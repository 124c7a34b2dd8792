/*
 * Returns the referrer saved in private "my_prefs" preferences, or an empty string when none is
 * stored.
 */
package com.syrobex;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferrerAccessor {
	public static String getRefString( Context context ){
		SharedPreferences prefs = context.getSharedPreferences("my_prefs",
				Context.MODE_PRIVATE);
		return prefs.getString("referrer", "");
	}
}
