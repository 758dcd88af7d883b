/*
 * Shows a dialog that cannot be cancelled, with a title line and an icon text that cycles through
 * the characters of the app name. The constructor builds the layout, shows the first character and
 * schedules a RemindTask after 500 ms. Each task moves to the UI thread, shows the next character
 * and schedules the following task while isFlagOn stays true. dismiss clears that flag and cancels
 * the timer, which ends the cycle.
 */
package ws.e2m.inerativa.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import ws.e2m.inerativa.R;

public class LoadingDialog extends Dialog {

	private Activity mMainActivity = null;
	private String str = "";
	private TextView ivLoadingIcon = null;

	/**
	 * Index of the character shown; it runs from 0 to the last index, then wraps.
	 */
	private int pointer = 0;

	private Timer timer = null;
	private Boolean cancelable = false;
	private boolean isFlagOn = true;

	public LoadingDialog(Activity ob, int title) {
		super(ob);
		mMainActivity = ob;
		str = ob.getString(R.string.app_name);
		init(title);
	}

	private void init(int title) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		getWindow().setBackgroundDrawableResource(
				R.drawable.loadingroundedcorners);
		setCancelable(cancelable);
		ivLoadingIcon = (TextView) findViewById(R.id.ivLoadingIcon);
		// The first character is read directly, so an empty app name string would throw here.
		ivLoadingIcon.setText(String.valueOf(str.charAt(pointer)));
		timer = new Timer();
		timer.schedule(new RemindTask(), 500);
		TextView tvLoadingTxt1 = (TextView) findViewById(R.id.tvLoadingTxt1);
		tvLoadingTxt1.setText(mMainActivity.getString(title));
		TextView view = (TextView) findViewById(R.id.tvLoadingTxt2);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the flag stops a task already on the UI thread from scheduling onto the
		// cancelled timer, where schedule would throw IllegalStateException.
		isFlagOn = false;
		timer.cancel();
	}

	// Shows the next character of the app name every 500 ms while the dialog is open
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			mMainActivity.runOnUiThread(new Thread() {

				@Override
				public void run() {
					pointer++;
					ivLoadingIcon.setText(String.valueOf(str.charAt(pointer)));
					if (pointer == str.length() - 1) {
						// For a three-letter name, indices go 0, 1, 2, then -1, so the next
						// increment shows index 0 again.
						pointer = -1;
					}
					if (isFlagOn) {
						timer.schedule(new RemindTask(), 500);
					}
				}
			});
		}
	}

}
