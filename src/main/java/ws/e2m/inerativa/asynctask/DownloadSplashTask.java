/*
 * Downloads one event's splash or welcome image in the background, using the EventMediaInfo given
 * to the constructor; the execute() arguments are ignored. The file goes into the directory built
 * from folderName and EventID, and its name depends on Type. The same fixed message is returned
 * whether or not a download was attempted. URI must be non-null, because it is read before the
 * blank check.
 */
package ws.e2m.inerativa.asynctask;

import android.os.AsyncTask;

import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.util.UtilClass;

public class DownloadSplashTask extends AsyncTask<EventMediaInfo, Void, String> {

	EventMediaInfo evtMediInfo;

	String resultMessage = "";
	String fileName = "";
	String dirName = "";
	String eventId = "";

	public DownloadSplashTask(EventMediaInfo evtMediInfo) {
		this.evtMediInfo = evtMediInfo;
	}

	@Override
	protected String doInBackground(EventMediaInfo... params) {

		String ext = evtMediInfo.URI.lastIndexOf('.') < 0 ? "" : evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf('.'));

		if (evtMediInfo.URI.trim().length() > 0) {

			System.out.println("Splash URL: " + evtMediInfo.URI);

			// Type "1" names the file splash and "2" names it welcome; any other type leaves
			// fileName empty, so the file is saved as just ".png".
			if (evtMediInfo.Type.equalsIgnoreCase("1")) {
				fileName = "splash";
			} else if (evtMediInfo.Type.equalsIgnoreCase("2")) {
				fileName = "welcome";

			}
			dirName = evtMediInfo.folderName;
			eventId = evtMediInfo.EventID;

			String uri = "https://media-cms.example/" + evtMediInfo.URI;

			System.out.println("uri:" + uri);
			System.out.println("downloadCount:"
					+ UtilClass.getInstance().downloadCount);

			// The extension is the text after the last '.', so "ev/a.png" is saved as
			// "splash.png". With no dot, lastIndexOf gives -1, the whole URI becomes the
			// extension, and "abc" is saved as "splash.abc".
			UtilClass.getInstance().DownloadSplashFromUrl(
					"https://media-cms.example/" + evtMediInfo.URI,
					UtilClass.getInstance().setMckSplashDirpath(fileName,dirName, eventId),
					fileName + "." +evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf(".")+1).trim());
		}

		resultMessage = "=====================Splash Screen Downloaded===============================";
		System.out.println(resultMessage);
		return resultMessage;

	}
}
