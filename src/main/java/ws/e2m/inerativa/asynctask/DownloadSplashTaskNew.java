/*
 * Downloads one event media image unless it is already on disk, optionally behind a dialog, and
 * then notifies ProcessTask. The local name is the URI's last path segment, and its directory
 * comes from setMckSplashDirpath. Before a download, the event's splash or welcome preference is
 * reset to an empty string. Every exception is swallowed, so completeTask runs after each
 * execution that reaches onPostExecute with a live host.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

public class DownloadSplashTaskNew extends AsyncTask<EventMediaInfo, Void, String> {

    EventMediaInfo evtMediInfo;
    String resultMessage = "";
    String fileName = "";
    String dirName = "";
    String eventId = "";

    ProcessTask processTask;
    boolean isLoaderEnable = false;
    Context mActivity;
    ProgressDialog progDialog;
    AppPreferences pref;
    /**
     * isLoaderEnable is unboxed here, so passing null throws.
     */
    public DownloadSplashTaskNew(Context activity, EventMediaInfo evtMediInfo,
                                 ProcessTask processTask, Boolean isLoaderEnable) {
        this.evtMediInfo = evtMediInfo;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        this.mActivity = activity;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (isLoaderEnable) {
            // A failure while building the dialog is ignored, so progDialog may be null or hidden;
            // onPostExecute checks both before dismissing.
            try {
                progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
                progDialog.show();
                progDialog.setContentView(R.layout.customdialog);
                TextView tv_text = progDialog.findViewById(R.id.tv_text);
                tv_text.setText("Downloading...\nEvent Media");
                progDialog.setIndeterminate(false);
                progDialog.setCancelable(false);
                progDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected String doInBackground(EventMediaInfo... params) {

        // A null or blank URI skips all the work but still returns the completion message.
        if (!UtilClass.isNullOrBlank(evtMediInfo.URI))
        try {

            if (evtMediInfo.URI.contains(".")) {
                String ext = evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf('.'));
            }

            if (evtMediInfo.URI.trim().length() > 0) {

                System.out.println("Splash URL: " + evtMediInfo.URI);

                // The base name is kept without its extension: "media/ev/logo.png" gives ffName
                // "logo.png" and fileName "logo". A segment with no dot leaves fileName empty.
                String ffName = evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf('/') + 1,
                        evtMediInfo.URI.length());
                if (!UtilClass.isNullOrBlank(ffName)) {
                    if (ffName.contains("."))
                        fileName = ffName.substring(0, ffName.lastIndexOf('.'));
                }

                dirName = evtMediInfo.folderName;
                eventId = evtMediInfo.EventID;

                String uri = "https://media-cms.example/" + evtMediInfo.URI;

                System.out.println("uri:" + uri);
                System.out.println("downloadCount:"
                        + UtilClass.getInstance().downloadCount);

                String path = UtilClass.getInstance().setMckSplashDirpath(fileName, dirName, eventId);

                pref = new AppPreferences(mActivity.getApplicationContext());

                // The extension is the text after the last '.' of the whole URI, so the example
                // above becomes "logo.png" inside path.
                String fullfileName = fileName + "." + evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf(".") + 1).trim();
                File file = new File(path, fullfileName);

                // An existing file acts as a cache hit, so neither the download nor the preference
                // reset happens.
                if (!file.exists()) {
                    if (evtMediInfo.Type.equalsIgnoreCase("1")) {
                        // The key is EventID plus "splash" or "welcome"; other Type values
                        // download without touching preferences.
                        pref.SavePreferences(evtMediInfo.EventID + "splash", "");
                    } else if (evtMediInfo.Type.equalsIgnoreCase("2")) {
                        pref.SavePreferences(evtMediInfo.EventID + "welcome", "");
                    }


                    UtilClass.getInstance().DownloadSplashFromUrl(uri, path, fullfileName);
                }
            }
        } catch (Exception e) {
        }

        resultMessage = "=====================Splash Screen Downloaded===============================";
        System.out.println(resultMessage);
        return resultMessage;
    }


    @Override
    protected void onPostExecute(String result) {
        try {
            if (mActivity != null) {
                // mActivity must be an Activity, because it is cast here; errors in this step are
                // swallowed as well.
                if (!((Activity) mActivity).isDestroyed()) {
                    if (isLoaderEnable && progDialog != null && progDialog.isShowing())
                        progDialog.dismiss();

                    if (processTask != null) {
                        System.out.println("All Image Downloaded");
                        // Called whether the file was downloaded, already present or failed.
                        processTask.completeTask();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
