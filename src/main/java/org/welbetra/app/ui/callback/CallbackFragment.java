package org.welbetra.app.ui.callback;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Keeps the attaching Activity as its context for subclasses.
 */
public class CallbackFragment extends Fragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		// Checks whether the host implements ActivityCallbacks; a mismatch is ignored
		try {
			ActivityCallbacks cb = (ActivityCallbacks)activity;
		}
		catch (ClassCastException e) {}
	}
}
