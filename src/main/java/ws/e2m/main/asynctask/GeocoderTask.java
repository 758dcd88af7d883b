/*
 * Looks up a place name with Android's Geocoder on a background thread and passes the first
 * matching Address to a CompleteTask, while showing a non-cancelable dialog. onPostExecute
 * dismisses the dialog and calls the callback only when the activity is still alive and the list
 * is non-empty. A lookup with no match and a lookup that failed both end without a callback.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import ws.e2m.main.R;

public class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

	Activity mActivity;
	ProgressDialog progDialog;
	CompleteTask processTask;

	public GeocoderTask(Activity activity, CompleteTask processTask) {
		this.mActivity = activity;
		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected List<Address> doInBackground(String... locationName) {

		// The geocoder is built from the activity, so mActivity must be non-null when the task
		// runs.
		Geocoder geocoder = new Geocoder(mActivity);
		List<Address> addresses = null;

		try {
		// Getting a maximum of 1 Address that matches the input
		// text
		addresses = geocoder.getFromLocationName(locationName[0], 1);
		} catch (IOException e) {
		e.printStackTrace();
		}
		// Null after an IOException; the list may also be empty when nothing matches.
		return addresses;
	}

	@Override
	protected void onPostExecute(List<Address> addresses) {

		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (processTask != null && addresses != null && !addresses.isEmpty()) {
				// Index 0 always exists here because the list was checked to be non-empty.
				processTask.completeTask(addresses.get(0));
			}
		}
	}
}
