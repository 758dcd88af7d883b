/*
 * Shows a "Please Wait" progress dialog that users cannot cancel, then starts itself from its
 * constructor. run calls doinBackground on this thread, then posts to the Handler's thread to call
 * onPreExecute and close the dialog. The Handler is created in the constructor, so construction
 * must happen on a thread with a Looper, normally the UI thread.
 */
package ws.e2m.main.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public abstract class ProgressThreadClass extends Thread {

    private ProgressDialog progdialog;
    private Context context;
    public Handler handler;
    private Activity ac;

    public ProgressThreadClass(Context mContext) {
        super();
        this.context = mContext;
        progdialog = ProgressDialog.show(mContext, "", "Please Wait");
        progdialog.setCanceledOnTouchOutside(false);
        progdialog.setCancelable(false);
        progdialog.show();
        handler = new Handler();
        this.start();
    }

    @Override
    public void run() {
        super.run();
        doinBackground();
        handler.post(new Runnable() {

            @Override
            public void run() {
                ProgressThreadClass.this.onPreExecute();
                progdialog.cancel();
            }
        });

    }

    @Override
    public synchronized void start() {
        if (!this.isAlive()) {
            super.start();
        }
    }

    public abstract void doinBackground();

    public abstract void onPreExecute();

}
