/*
 * Downloads the video that belongs to a gallery thumbnail into the app's per-video directory, with
 * a horizontal progress dialog from 0 to 100. doInBackground builds the video URL from the
 * thumbnail path, streams it to a file named after the caption, and publishes a percentage after
 * each chunk. It sets the downloaded flag only after the whole stream has been written.
 * onPostExecute runs the callback only when that flag is set, so a failed download just closes the
 * dialog.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The Integer progress type carries percentages from doInBackground to onProgressUpdate.
 */
public class VideoDownloadTask extends AsyncTask<Void, Integer, Void> {

    ProgressDialog progDialog;
    VideoG videog;
    /**
     * Cast to Activity in onPostExecute, so it must be an Activity.
     */
    Context mActivity;
    TextView tv_text;
    ProcessTask processTask;
    /**
     * Set at the end of doInBackground and read in onPostExecute. AsyncTask makes the write
     * visible to the UI thread.
     */
    private boolean downloaded = false;

    public VideoDownloadTask(Context activity, VideoG videog, ProcessTask processTask) {
        this.videog = videog;
        this.mActivity = activity;
        this.processTask = processTask;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity);

        progDialog.setMessage("Downloading please wait...");
        progDialog.setIndeterminate(false);
        progDialog.setMax(100);

        progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progDialog.setCanceledOnTouchOutside(false);
        // A null format hides the "current/max" count, leaving only the percentage.
        progDialog.setProgressNumberFormat(null);
        progDialog.show();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {

        // The dialog may already be closed when a late progress update arrives.
        if (progDialog != null && progDialog.isShowing()) {

            progDialog.setProgress(values[0]);
        }

    }


    @Override
    protected Void doInBackground(Void... params) {

        // With no VideoG or a blank filepath, nothing is downloaded, downloaded stays false and no
        // callback runs.
        if (videog != null && !UtilClass.isNullOrBlank(videog.filepath)) {
            System.out.println("File Path: " + videog.filepath);

            String imageURL = videog.filepath;
            // The directory key joins the event and item ids. For example, eventID 7 and ID 42
            // give "Video7_42".
            String path = UtilClass.getInstance().setCSDirpath("Video" + videog.eventID + "_" + videog.ID);
            String fileName = videog.caption + ".mp4";
            String pVideopath = null;
            // The video URL is derived from the thumbnail URL
            if (imageURL.contains("_thumb.")) {
                int pIndex = imageURL.indexOf("_thumb.");
                pVideopath = imageURL.substring(0, pIndex) + ".mp4";

            }

            File file = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(pVideopath);
                file = new File(path, fileName);
                URLConnection ucon = url.openConnection();
                // Can be -1 when the server does not send a length. In that case no progress is
                // published, but the file is still written.
                int lenghtOfFile = ucon.getContentLength();
                bis = new BufferedInputStream(ucon.getInputStream(), 8192);
                long total = 0;

                // Reads are in 1 KB chunks on top of an 8 KB buffered stream.
                byte data[] = new byte[1024];

                int count;
                fos = new FileOutputStream(file);

                while ((count = bis.read(data)) != -1) {

                    total += count;
                    if (lenghtOfFile > 0) {
                        // Multiplies in long before dividing, so large files do not overflow. For
                        // example, 512000 bytes read of 1024000 gives 51200000 / 1024000 = 50.
                        publishProgress((int) ((total * 100) / (lenghtOfFile)));
                        System.out.println("" + (int) ((total * 100) / (lenghtOfFile)));
                    }

                    fos.write(data, 0, count);

                }
                System.out.println("Total:" + total);
                System.out.println("lenghtOfFile:" + lenghtOfFile);

                fos.close();
                // Reached only after read returned -1 and the stream was closed without error.
                downloaded = true;


            } catch (IOException e) {
                Log.d("DownloadFromUrl", "Error: " + e);
                // Removes any partly written file, so an interrupted download does not leave a
                // truncated .mp4 under the caption's name.
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mActivity != null && !((Activity) mActivity).isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            if (processTask != null && downloaded) {
                processTask.completeTask();
            }

        }
    }
}
