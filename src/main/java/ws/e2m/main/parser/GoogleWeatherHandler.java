package ws.e2m.main.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.main.models.WeatherCurrentCondition;

/**
 * SAX handler that fills one WeatherCurrentCondition from the child elements of a
 * current_observation block.
 */
public class GoogleWeatherHandler extends DefaultHandler {

	private String attValue;
	private WeatherCurrentCondition weatherData = null;
	
	
	/**
	 * Returns null until a current_observation element has been seen.
	 */
	public WeatherCurrentCondition getWeatherDetails() {
		return weatherData;
	}
	
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		attValue = "";
		// Each current_observation start replaces the object, so only the last block in the
		// document is returned.
		if (localName.equals("current_observation")) {
			weatherData = new WeatherCurrentCondition();
		
		} 
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		
		// Each value is the text collected by characters() since the last opening tag, read when its element closes.
		if (localName.equals("weather")) {
			weatherData.setWeather(attValue);
			
		} else if(localName.equals("temp_f")) {
			weatherData.setTempFahrenheit(attValue);
		} else if(localName.equals("temp_c")) {
			weatherData.setTempCelcius(attValue);
		} else if(localName.equals("temperature_string")) {
			weatherData.setTemprature(attValue);
		} else if(localName.equals("relative_humidity")) {
			weatherData.setHumidity(attValue);
		} else if(localName.equals("wind_string")) {
			weatherData.setWindCondition(attValue);
		} else if(localName.equals("wind_dir")) {
			weatherData.setWindDirection(attValue);
		} else if(localName.equals("wind_mph")) {
			weatherData.setWindSpeedMile(attValue);
		}
		else if(localName.equals("icon")) {
			weatherData.setIcon(attValue);
		}
		else if(localName.equals("icon_url")) {
			weatherData.setIconURL(attValue);
		}
		else if(localName.equals("local_time")) {
			weatherData.setLocalTime(attValue);
		}
		
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
        // SAX may deliver one element's text in several calls, so the chunks are appended
        // until the element closes.
        attValue = attValue + new String(ch, start, length); 
		
	}
}
