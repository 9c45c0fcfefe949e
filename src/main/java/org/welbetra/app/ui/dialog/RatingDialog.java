/*
 * Builds a dialog that asks the user to rate the app and offers three buttons. Rate opens the
 * store page for this package, and Never skips that step. Both then store false under the rating
 * preference, while Later only dismisses the dialog and leaves the preference unchanged.
 */
package org.welbetra.app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import org.welbetra.app.R;
import org.welbetra.app.prefs.Prefs;
import org.welbetra.app.intent.IntentLauncher;

/**
 * Extends the framework android.app.DialogFragment, not the androidx one that PermissionDialog
 * uses, so it has to be shown through the framework FragmentManager.
 */
public class RatingDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AboutDialog);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.rate_message);
		builder.setNegativeButton(R.string.never, new Dialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Prefs.putBoolean(context, "rating", false);
				dismiss();
			}
		});
		builder.setNeutralButton(R.string.later, new Dialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		builder.setPositiveButton(R.string.rate_this_app,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						IntentLauncher.openStorePage(context, context.getPackageName());
						// The store page opens first, then the preference is written, so the
						// stored false does not depend on what the user does in the store.
						Prefs.putBoolean(context, "rating", false);
						dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
