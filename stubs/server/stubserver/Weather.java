/*
 * Part of the back-end stand-in (stubs/server): stands in for the weather service the app asks
 * (api.wunderground.com/auto/wui/geo/WXCurrentObXML/index.xml?query=<location>; WeatherTask,
 * MultiWeatherTask, read by GoogleWeatherHandler).
 *
 * The current conditions come from the Weather table of data.json: the row whose Location is the
 * query (a venue's "lat,long"), its fields sent as the elements of current_observation. A location
 * without a row gets an empty current_observation.
 */
package stubserver;

import java.util.Iterator;

import org.json.JSONObject;

final class Weather {

	static void register() {
		StubServer.on("index.xml", Weather::current);
	}

	static JSONObject current(Call c) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<current_observation>");
		JSONObject row = c.store.find("Weather", "Location", c.get("query").replace(" ", ""));
		if (row != null) {
			for (Iterator<String> it = row.keys(); it.hasNext();) {
				String name = it.next();
				if (!name.equals("Location") && !name.startsWith("_")) {
					xml.append('<').append(name).append('>').append(escape(row.optString(name)))
							.append("</").append(name).append('>');
				}
			}
		}
		return c.text("text/xml; charset=utf-8", xml.append("</current_observation>\n").toString());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
