/*
 * Opens an email chooser for one recipient, attaching every file in the given folder as a
 * FileProvider content URI under the authority "<package>.provider". It needs
 * UnityPlayer.currentActivity to be set.
 */
package com.syrobex;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class SimpleEMail {
	public static void sendEMail(String sendTo, String subject, String body,
			String filePath) {
		Log.d("SimpleEMail", "sendEMail");

		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("*/*");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { sendTo });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		Log.d("SimpleEMail", "filePath = " + filePath);
		File folder = new File(filePath);
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// Null when the path is not a readable directory; the email then goes out with no
		// attachments.
		File[] files = folder.listFiles();
		if (files != null) {
			Log.d("SimpleEMail", " processing files");
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				Log.d("SimpleEMail", "processing #" + Integer.toString(i)
						+ " " + file.getName());
				// Makes the file readable by everyone, not only the owner.
				file.setReadable(true, false);
				try {
					// Throws for files outside the provider's configured paths; the catch logs and
					// skips that file so the others still attach.
					Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity,
							UnityPlayer.currentActivity.getApplicationContext().getPackageName() + ".provider",
							file);
					Log.d("SimpleEMail", "url " + uri.toString());
					uris.add(uri);
				} catch (Exception e) {
					Log.e("SimpleEMail", "error processing file", e);
				}

			}
		}
		// Lets the receiving app read the attached content URIs.
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The result is only logged; the chooser is started either way.
		if (emailIntent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
			Log.d("SimpleEMail", "activity resolved");
		}

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
				uris);
		emailIntent.setType("multipart/mixed");
		UnityPlayer.currentActivity.startActivity(Intent.createChooser(
				emailIntent, "Send email to support..."));
	}
}
