/*
 * Background worker that shows a blocking "Please Wait" dialog and starts itself from the
 * constructor. run calls doinBackground on the new thread. It then posts to the Handler of the
 * constructing thread, which must have a Looper, to call onPreExecute and cancel the dialog.
 * Subclasses therefore get their callback on the UI thread after the work ends.
 */
package ws.e2m.inerativa.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public abstract class ProgressThreadClass extends Thread {
	private ProgressDialog progdialog;
	private Context context;
	private Activity ac;
	public Handler handler;

	public ProgressThreadClass(Context context) {
		this.context = context;
		this.progdialog = ProgressDialog.show(this.context, "", "Please Wait");
		this.progdialog.setCanceledOnTouchOutside(false);
		this.progdialog.setCancelable(false);
		this.progdialog.show();
		this.handler = new Handler();
		this.start();
	}

	@Override
	public void run() {
		super.run();
		doinBackground();
		// Back on the creating thread: run the completion callback and close the dialog
		handler.post(new Runnable() {

			@Override
			public void run() {
				onPreExecute();
				progdialog.cancel();
			}
		});
	}

	@Override
	public synchronized void start() {
		// The constructor already starts the thread, so a start call while it is still running is
		// ignored.
		if (!isAlive())
			super.start();
	}

	public abstract void doinBackground();

	public abstract void onPreExecute();
}
