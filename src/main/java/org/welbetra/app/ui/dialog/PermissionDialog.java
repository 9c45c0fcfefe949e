/*
 * Builds a dialog showing the read_phone_state_not_granted message with a cancel button and a
 * settings button. The settings button opens this app's details page in system settings.
 */
package org.welbetra.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import org.welbetra.app.R;

public class PermissionDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Captured as final for the button listener, which needs the package name after
		// onCreateDialog has returned.
		final Context context = requireActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AboutDialog);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.read_phone_state_not_granted);
		builder.setNegativeButton(android.R.string.cancel, new Dialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		builder.setPositiveButton(R.string.action_settings,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// Uri.fromParts forms a package URI, which the details-settings action
						// uses to pick which app to show.
						intent.setData(Uri.fromParts("package", context.getPackageName(), null));
						// The intent is started from the host activity, so request code 1000
						// arrives in the activity's onActivityResult rather than this fragment's.
						requireActivity().startActivityForResult(intent, 1000);
						dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		// Outside touches no longer close the dialog, though the back key still cancels it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
