/*
 * Downloads one event media file unless a copy already exists on disk, optionally behind a
 * non-cancellable "Downloading..." dialog. The saved name keeps the base name of the URI's last
 * path segment, and the directory comes from UtilClass.setMckSplashDirpath. Before a splash or
 * welcome download, a per-event preference entry is cleared. Errors in the dialog, the download
 * and onPostExecute are all swallowed. So processTask.completeTask() still runs after a failure,
 * provided the host activity is alive.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;

import ws.e2m.main.R;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class DownloadSplashTaskNew  extends AsyncTask<EventMediaInfo, Void, String> {
    String completionMessage = "";
    EventMediaInfo evtMediInfo;
    String fileName ="";
    String dirName = "";
    String eventId = "";
    ProcessTask processTask ;
    boolean isLoaderEnable = false;
    Context mActivity;
    AppPreferences pref;

    ProgressDialog progDialog;
    /**
     * isLoaderEnable is unboxed into the field, so it must not be null.
     */
    public DownloadSplashTaskNew(Context activity, EventMediaInfo evtMediInfo, ProcessTask processTask,Boolean isLoaderEnable) {
        this.evtMediInfo = evtMediInfo;
        this.processTask = processTask;
        this.isLoaderEnable = isLoaderEnable;
        this.mActivity = activity;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLoaderEnable) {
            // A failure building the dialog is ignored and the download goes ahead.
            try {
                progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
                progDialog.show();
                progDialog.setContentView(R.layout.customdialog);
                TextView tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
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
            // A null or blank URI skips straight to the completion message.
            if(!UtilClass.isNullOrBlank(evtMediInfo.URI)) {

                try {
                    String ext;
                    if(evtMediInfo.URI.contains("."))
                    {
                         ext = evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf('.'));
                    }
                    if (evtMediInfo.URI.trim().length() > 0) {
                        System.out.println("Splash URL: " + evtMediInfo.URI);

                        // Takes the last path segment, e.g. "events/12/splash_v2.jpg" gives
                        // "splash_v2.jpg" and fileName "splash_v2"; a segment without '.' leaves
                        // fileName "".
                        String ffName =evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf('/')+1,evtMediInfo.URI.length());
                        if(!UtilClass.isNullOrBlank(ffName) && ffName.contains(".") ) {
                            fileName = ffName.substring(0, ffName.lastIndexOf('.'));
                        }

                        dirName = evtMediInfo.folderName;
                        eventId = evtMediInfo.EventID;

                        String uri = "https://media.example/" + evtMediInfo.URI;
                        System.out.println("uri:" + uri);
                        System.out.println("downloadCount:" + UtilClass.getInstance().downloadCount);
                        String path = UtilClass.getInstance().setMckSplashDirpath(fileName, dirName, eventId);
                        pref = new AppPreferences(mActivity.getApplicationContext());
                        String fullfileName ;
                        // Rebuilds the name with the URI's extension, giving "splash_v2.jpg" in
                        // that example.
                        fullfileName = fileName + "." + evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf(".") + 1).trim();
                        File file = new File(path,fullfileName);
                        // An existing file skips both the preference reset and the download.
                        if (!file.exists())
                        {
                            if (evtMediInfo.Type.equalsIgnoreCase("1")) {
                                // The entry is keyed by event id plus "splash" (or "welcome" for
                                // Type "2") and set to "" before the download starts.
                                pref.SavePreferences(evtMediInfo.EventID+"splash","");
                            } else if (evtMediInfo.Type.equalsIgnoreCase("2")) {
                                pref.SavePreferences(evtMediInfo.EventID+"welcome","");
                            }
                            UtilClass.getInstance().DownloadSplashFromUrl(uri, path, fullfileName);
                        }

                    }



                } catch (Exception e) {
                }
            }
        // Returned on every path, including after a swallowed exception.
        completionMessage = "=====================Splash Screen Downloaded===============================";
        System.out.println(completionMessage);

        return completionMessage;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // The dialog is dismissed and the callback runs only while the host activity is not
            // destroyed.
            if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
                if (isLoaderEnable && progDialog!= null && progDialog.isShowing()) {

                    progDialog.dismiss();
                }

                // Called whether or not the file was downloaded.
                if (processTask != null) {
                    System.out.println("All Image Downloaded");
                    processTask.completeTask();
                }

            }
        }catch (Exception e){

        }
    }

}
