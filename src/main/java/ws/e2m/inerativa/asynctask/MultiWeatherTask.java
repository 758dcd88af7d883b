/*
 * Downloads the current weather observation XML for a location from a weather service and parses
 * it with SAX into a GoogleWeatherHandler. A progress dialog that the user cannot cancel is shown
 * for the whole download. The resulting handler, or null on any failure, goes to the CompleteTask
 * callback if the activity is still alive.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.parser.GoogleWeatherHandler;

public class MultiWeatherTask extends AsyncTask<String, Void, GoogleWeatherHandler> {

	CompleteTask processTask;
    private ProgressDialog progDialog;
    private Activity mActivity;

    public MultiWeatherTask(Activity activity, CompleteTask processTask) {
        this.processTask = processTask;
        this.mActivity = activity;
    }


	protected void onPreExecute() {
        super.onPreExecute();
          // Unlike the other tasks, this dialog is always shown; it has no loader flag.
          progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);

        progDialog.setCanceledOnTouchOutside(false);
	}
    @Override
    protected GoogleWeatherHandler doInBackground(String... params) {
        GoogleWeatherHandler parser = null;
        try {
            String queryString = "http://api.wunderground.com/auto/wui/geo/WXCurrentObXML/index.xml?query=" + params[0];
            // Only spaces are encoded before the URL is built. For example, "New York" becomes
            // "New%20York", and every other character is passed through unchanged.
            URL url = new URL(queryString.replace(" ", "%20"));
            System.out.println("--------------------------- WEATHER ------------------- " + url);
            /* Get a SAXParser from the SAXPArserFactory. */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // GoogleWeatherHandler matches tags by localName, which only a namespace-aware parser fills.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();

            /* Get the XMLReader of the SAXParser we created. */
            XMLReader xr = sp.getXMLReader();
            /* Do not resolve external entities in the downloaded XML. */
            try {
                // Readers that do not recognise these features throw a SAXException subclass,
                // which is ignored so that parsing still goes ahead.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            /* Create a new ContentHandler and apply it to the XML-Reader*/
            parser = new GoogleWeatherHandler();
            xr.setContentHandler(parser);

            /* Parse the xml-data from our URL. */
            InputStream in = url.openStream();
            try {
                // The handler collects its values while parse runs, so the result is ready once
                // parse returns.
                xr.parse(new InputSource(in));
            } finally {
                // The stream is closed even when parse throws.
                in.close();
            }

        } catch (Exception e) {
            // Any failure returns null, never a part filled handler.
            parser = null;
            e.printStackTrace();
        }

        return parser;
    }

    protected void onPostExecute(GoogleWeatherHandler parser) {
        if (mActivity != null && !mActivity.isDestroyed()) {
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            if(processTask != null){
                // Called with null as well when the download or the parse failed, so the callback
                // must handle a null handler.
                processTask.completeTask(parser);
            }
        }
    }
}
