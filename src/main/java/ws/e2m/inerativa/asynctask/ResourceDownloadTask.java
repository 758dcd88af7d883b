/*
 * Downloads one resource file into a local directory keyed by its event and resource IDs. It shows
 * a 0–100 horizontal progress dialog while it works. doInBackground reads the length with a HEAD
 * request, then streams the body to disk in 1024-byte chunks and publishes the percentage as it
 * goes. An IOException deletes the partial file. onPostExecute dismisses the dialog and calls
 * processTask.completeTask whether or not the download worked.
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
import java.net.HttpURLConnection;
import java.net.URL;

import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.util.UtilClass;

public class ResourceDownloadTask extends AsyncTask<Void, Integer, Void>{

	Context mActivity;
	ProcessTask processTask;
	Resource resource;
	ProgressDialog progDialog;
	TextView tv_text;

	public ResourceDownloadTask(Context activity, Resource rsc, ProcessTask processTask) {
		this.resource = rsc;
		mActivity = activity;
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
		// Back still cancels the dialog because setCancelable is not turned off; the download
		// keeps running and later progress updates are skipped.
		progDialog.setCanceledOnTouchOutside(false);
		// A null format hides the "x/y" count, leaving only the percentage.
		progDialog.setProgressNumberFormat(null);
		progDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (progDialog != null && progDialog.isShowing()) 
		{
			progDialog.setProgress(values[0]);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A null resource or blank URL skips the download, but completeTask still runs afterwards.
		if (resource != null &&  !UtilClass.isNullOrBlank(resource.resourceURL)) 
		{
			System.out.println("RESOURCE URL: " + resource.resourceURL);
			String imageURL = resource.resourceURL;
			String path = UtilClass.getInstance().setCSDirpath(resource.eventID+"_"+ resource.resourceId);
			String fullfileName = resource.resourceURL.substring(resource.resourceURL.lastIndexOf('/') + 1,resource.resourceURL.length());
			// For a URL ending "/docs/guide.v2.pdf": fullfileName is "guide.v2.pdf", fName is
			// "guide.v2", and the extension after the last '.' is "pdf", giving "guide.v2.pdf".
			String fName = fullfileName.lastIndexOf('.') >= 0 ? fullfileName.substring(0, fullfileName.lastIndexOf('.')) : fullfileName;
			String fileName = fName + "."+resource.resourceURL.substring(resource.resourceURL.lastIndexOf(".") + 1).trim();
			File file = null;
			HttpURLConnection ucon = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			try
			{	
				// Only spaces are escaped; other characters go into the URL unchanged.
				imageURL = imageURL.replace(" ", "%20");
				URL url = new URL(imageURL);
				file = new File(path, fileName);
				// Open a connection to that URL.
				ucon = (HttpURLConnection) url.openConnection();
				// The HEAD request only supplies Content-Length; the bytes come from a second
				// connection opened by url.openStream().
				ucon.setRequestMethod("HEAD");
				ucon.getInputStream();
				// Is -1 when the server sends no length, and then no progress is published.
				int lenghtOfFile =ucon.getContentLength();
				bis = new BufferedInputStream(url.openStream(), 8192);
				long total = 0;
				int count;
				byte[] data = new byte[1024];
				fos = new FileOutputStream(file);
				while ((count = bis.read(data)) != -1) 
				{
					total += count;
					if (lenghtOfFile > 0)
					{
						// The math is done in long so large files don't overflow; for example,
						// 512000 of 1024000 bytes gives 50.
						publishProgress((int) ((total * 100) / lenghtOfFile));
						System.out.println(""+(int) ((total * 100) / lenghtOfFile));
					}
					fos.write(data, 0, count);
				}
				System.out.println("Total:"+total);
				System.out.println("lenghtOfFile:"+lenghtOfFile);
				fos.flush();
				fos.close();
				bis.close();
				// The finally block still runs after this return and disconnects ucon.
				return null;
			} 
			catch (IOException e)
			{
				Log.d("DownloadFromUrl", "Error: " + e);
				// Removes the partly written file so a failed download leaves no truncated copy.
				if(file != null && file.exists()){
					file.delete();
				}
			}
			finally
			{
				try
				{
					// Each stream is closed on its own so a failed close cannot skip the other or
					// the disconnect.
					if (fos != null) fos.close();
				}
				catch (IOException ignored) {}
				try
				{
					if (bis != null) bis.close();
				}
				catch (IOException ignored) {}
				if (ucon != null) ucon.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The context must be an Activity, or this cast throws ClassCastException.
		if(mActivity != null && !((Activity)mActivity).isDestroyed())
		{
			if (progDialog != null && progDialog.isShowing()) 
			{
				progDialog.dismiss();
			}
			if (processTask != null) 
			{
				// Runs after success and failure alike; this task gives the caller no result to
				// tell them apart.
				processTask.completeTask();
			}
		}
	}



}
