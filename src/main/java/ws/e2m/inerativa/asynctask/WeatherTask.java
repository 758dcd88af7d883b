package ws.e2m.inerativa.asynctask;

import ws.e2m.inerativa.parser.GoogleWeatherHandler;

/**
 * MultiWeatherTask's request for the geo location in params[0] ("lat,long") without its loader: the
 * filled GoogleWeatherHandler goes to the callback, null when the download fails before parsing
 * starts.
 */
public class WeatherTask extends MultiWeatherTask {

	public WeatherTask(CompleteTask processTask) {
		super(null, processTask);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(GoogleWeatherHandler parser) {
		if (processTask != null) {
			processTask.completeTask(parser);
		}
	}
}
