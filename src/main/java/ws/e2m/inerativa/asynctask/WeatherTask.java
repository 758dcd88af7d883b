package ws.e2m.inerativa.asynctask;

import android.os.AsyncTask;

import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import ws.e2m.inerativa.parser.GoogleWeatherHandler;

/**
 * Fetches the current-conditions XML for the geo location in params[0] ("lat,long") and hands the
 * filled GoogleWeatherHandler to the callback, the request MultiWeatherTask sends, without a
 * loader. The handler is null when the download fails before parsing starts.
 */
public class WeatherTask extends AsyncTask<String, Void, GoogleWeatherHandler> {

	CompleteTask processTask;

	public WeatherTask(CompleteTask processTask) {
		this.processTask = processTask;
	}

	@Override
	protected GoogleWeatherHandler doInBackground(String... params) {
		GoogleWeatherHandler parser = null;
		try {
			String queryString = "http://api.wunderground.com/auto/wui/geo/WXCurrentObXML/index.xml?query=" + params[0];
			URL url = new URL(queryString.replace(" ", "%20"));
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// GoogleWeatherHandler matches tags by localName, which only a namespace-aware parser fills.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			parser = new GoogleWeatherHandler();
			xr.setContentHandler(parser);
			xr.parse(new InputSource(url.openStream()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}

	@Override
	protected void onPostExecute(GoogleWeatherHandler parser) {
		if (processTask != null) {
			processTask.completeTask(parser);
		}
	}
}
