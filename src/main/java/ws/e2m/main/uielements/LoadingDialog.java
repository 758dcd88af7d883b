/*
 * Shows an untitled dialog that users cannot cancel, with a caller-supplied title string and an
 * icon text that cycles through the app name one character every half second. The constructor
 * reads the app name, and init builds the views and schedules the first tick. Each RemindTask tick
 * moves to the UI thread, shows the next character and schedules the next tick while isFlagOn is
 * true. dismiss clears that flag and cancels the timer.
 */
package ws.e2m.main.uielements;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import ws.e2m.main.R;

public class LoadingDialog extends Dialog {
    private Activity mMainActivity = null;
    private String appName = "";
    private TextView ivLoadingIcon = null;
    private TextView tvLoadingTxt1, tvLoadingTxt2;
    /**
     * Index into appName of the character shown. A tick increments it before reading, and after
     * the last character it is reset to -1 so the next tick shows index 0. For a four-letter name
     * the shown indexes run 0,1,2,3,0.
     */
    private int pointer = 0;
    private Timer timer = null;
    private Boolean cancelable = false;
    private boolean isFlagOn = true;

    public LoadingDialog(Activity activity, int title) {
        super(activity);
        mMainActivity = activity;
        appName = activity.getString(R.string.app_name);
        init(title);
    }

    private void init(int title) {

        // Must come before setContentView, because the platform rejects window feature requests
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
        getWindow().setBackgroundDrawableResource(R.drawable.loadingroundedcorners);

        setCancelable(cancelable);

        ivLoadingIcon = (TextView) findViewById(R.id.ivLoadingIcon);
        // Shows the first character at once, so the app name must be non-empty or charAt(0)
        // throws.
        ivLoadingIcon.setText(String.valueOf(appName.charAt(pointer)));
        timer = new Timer();
        // Only one tick is scheduled here; each later tick is scheduled by the one before it.
        timer.schedule(new RemindTask(), 500);

        tvLoadingTxt1 = (TextView) findViewById(R.id.tvLoadingTxt1);
        tvLoadingTxt1.setText(mMainActivity.getString(title));

        tvLoadingTxt2 = (TextView) findViewById(R.id.tvLoadingTxt2);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isFlagOn = false;
        timer.cancel();
    }

    class RemindTask extends TimerTask {
        @Override
        public void run() {

            // TimerTask runs on the timer's own thread, so view updates are posted to the UI
            // thread. The Thread object serves only as a Runnable and is never started.
            mMainActivity.runOnUiThread(new Thread() {
                @Override
                public void run() {
                    pointer++;
                    ivLoadingIcon
                            .setText(String.valueOf(appName.charAt(pointer)));
                    if (pointer == (appName.length() - 1)) {
                        pointer = -1;
                    }
                    // Each tick schedules the next one. Once dismiss() clears the flag and cancels
                    // the timer, the chain stops.
                    if (isFlagOn)
                        timer.schedule(new RemindTask(), 500);
                }
            });

        }
    }

}
