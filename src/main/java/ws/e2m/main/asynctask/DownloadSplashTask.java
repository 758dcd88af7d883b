/*
 * Downloads one event splash or welcome image in the background, with no UI, using the media info
 * given to the constructor rather than the execute arguments. The file is fetched from the media
 * host followed by the info's URI and saved under the directory that UtilClass.setMckSplashDirpath
 * returns for the file name, folder and event id. The saved name is "splash" for Type "1" or
 * "welcome" for Type "2", plus the URI's extension.
 */
package ws.e2m.main.asynctask;

import android.os.AsyncTask;

import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.util.UtilClass;

public class DownloadSplashTask  extends AsyncTask<EventMediaInfo, Void, String> {

    String completionMessage = "";
    EventMediaInfo evtMediInfo;
    String fileName ="";
    String dirName = "";
    String eventId = "";

    public DownloadSplashTask(EventMediaInfo evtMediInfo) {
        this.evtMediInfo = evtMediInfo;
    }

    @Override
    protected String doInBackground(EventMediaInfo... params) {

        // Extension including the '.', or empty when the URI has no '.'.
        String ext = evtMediInfo.URI.lastIndexOf('.') >= 0 ? evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf('.')) : "";

        // A URI of only spaces skips the download, yet the completion message is still returned.
        if (evtMediInfo.URI.trim().length() > 0) {
            System.out.println("Splash URL: " + evtMediInfo.URI);
            // A Type other than "1" or "2" leaves fileName "", so the file is saved as just "."
            // plus the extension; for example Type "3" with "a/b.png" gives ".png".
            if(evtMediInfo.Type.equalsIgnoreCase("1")) {
                fileName = "splash";
            }
            else if(evtMediInfo.Type.equalsIgnoreCase("2")) {
                fileName = "welcome";
            }

            dirName = evtMediInfo.folderName;
            eventId= evtMediInfo.EventID;


            String uri = "https://media.example/" + evtMediInfo.URI;
            System.out.println("uri:"+uri);
            System.out.println("downloadCount:"+UtilClass.getInstance().downloadCount);
            // The extension is the trimmed text after the last '.', so Type "1" with URI "a/b.png"
            // is saved as "splash.png".
            UtilClass.getInstance().DownloadSplashFromUrl("https://media.example/" + evtMediInfo.URI, UtilClass.getInstance().setMckSplashDirpath(fileName,dirName,eventId), fileName+"."+evtMediInfo.URI.substring(evtMediInfo.URI.lastIndexOf(".")+1).trim());
        }
        completionMessage = "=====================Splash Screen Downloaded===============================";
        System.out.println(completionMessage);

        // Returned whether or not a download took place.
        return completionMessage;
    }


}
