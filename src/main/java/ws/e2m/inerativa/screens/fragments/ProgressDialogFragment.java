package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner shown while an image is being processed; it cannot be cancelled, its owner removes it.
 */
public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment getInstance() {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
