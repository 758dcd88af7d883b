/*
 * Downloads the current-weather XML for a location query and parses it with a SAX content handler.
 * The handler, or null on any failure, is passed to a CompleteTask callback. A loading dialog the
 * user cannot cancel is always shown from onPreExecute until onPostExecute.
 */
package ws.e2m.main.asynctask;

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

import ws.e2m.main.R;
import ws.e2m.main.parser.GoogleWeatherHandler;

public class MultiWeatherTask extends AsyncTask<String, Void, GoogleWeatherHandler> 
{
	private ProgressDialog progDialog;
	private Activity mActivity;
	CompleteTask processTask;
	
	
	
	/** Creates a new instance of weather task. */
	public MultiWeatherTask(Activity activity, CompleteTask processTask) 
	{
		this.processTask = processTask;
		mActivity = activity;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected GoogleWeatherHandler doInBackground(final String... params) 
	{
		GoogleWeatherHandler parser = null;

		try
		{
			// params[0] is appended as given and only spaces are then encoded, so "New York"
			// becomes New%20York; other characters reach the URL unchanged.
			String queryString = "http://api.wunderground.com/auto/wui/geo/WXCurrentObXML/index.xml?query=" + params[0];
			URL url = new URL(queryString.replace(" ", "%20"));
			
			System.out.println("--------------------------- WEATHER ------------------- " + url);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// keep external entities out of the parsed document where the reader allows it
			try
			{
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException e)
			{
				// If the reader rejects either feature, the error is only logged and parsing goes
				// on with the reader's defaults.
				e.printStackTrace();
			}
			parser = new GoogleWeatherHandler();
			xr.setContentHandler(parser);
			InputStream in = url.openStream();
			try
			{
				// The stream is closed in the finally block even when parsing throws.
				xr.parse(new InputSource(in));
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, including a parse error after the handler was created, discards the
			// partly filled handler, so the callback receives null.
			parser = null;
			e.printStackTrace();		
		}
		return parser;
	}

	@Override
	protected void onPostExecute(GoogleWeatherHandler parser) 
	{
		if (mActivity != null && !mActivity.isDestroyed())
		{
			if (progDialog != null)
			{
				if (progDialog.isShowing())
					progDialog.dismiss();
			}
			// The callback gets null on failure and is skipped entirely once the activity is
			// destroyed.
			if(processTask!=null)
				processTask.completeTask(parser);
		}
	}
}
