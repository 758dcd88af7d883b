/*
 * Looks up the first address matching a place name on the background thread and passes it to a
 * CompleteTask callback, with a blocking dialog shown meanwhile.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import ws.e2m.inerativa.R;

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
		progDialog = new ProgressDialog(mActivity,
				R.style.CustomDialogTheme);

		progDialog.show();

		// Set after show() so ProgressDialog's own layout, installed on first show, does not
		// replace it.
		progDialog.setContentView(R.layout.customdialog);

		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected List<Address> doInBackground(String... locationName) {
		// Creating an instance of Geocoder class
		Geocoder geocoder = new Geocoder(mActivity);
		List<Address> addresses = null;

		// getFromLocationName throws IOException when the network is unavailable or another I/O
		// problem occurs; addresses then stays null.
		try {
			// Getting at most one Address that matches the input text
			addresses = geocoder.getFromLocationName(locationName[0], 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	@Override
	protected void onPostExecute(List<Address> addresses) {
		if(mActivity!=null && !mActivity.isDestroyed()){
		if (progDialog != null && progDialog.isShowing())
			progDialog.dismiss();
		
		// The callback runs only with a non-empty result, so on a failed or empty lookup the
		// caller sees nothing beyond the dialog closing.
		if (processTask != null && addresses!=null && !addresses.isEmpty()) {
			processTask.completeTask(addresses.get(0));
		}}
	}
}
