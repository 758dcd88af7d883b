package ws.e2m.inerativa.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ws.e2m.inerativa.models.WeatherCurrentCondition;

/**
 * Parses a weather XML response and returns <code>WeatherCurrentCondition</code>.
 */
public class GoogleWeatherHandler extends DefaultHandler {
    /**
     * Created at each current_observation start tag. The setters in endElement assume that tag
     * came first.
     */
    private WeatherCurrentCondition weatherData = null;
    /**
     * Holds the text gathered since the latest start tag, which the next end tag consumes.
     */
    private String attValue;

    /**
     * Returns <code>WeatherCurrentCondition</code> object based on parsing.
     *
     * @return weather details
     */
    public WeatherCurrentCondition getWeatherDetails() {
        return weatherData;
    }

    /**
     * Invoked when start of XML parsing happens.
     */
    @Override
    public void startDocument() throws SAXException {

    }

    /**
     * Invoked at the end of XML parsing.
     */
    @Override
    public void endDocument() throws SAXException {

    }

    /**
     * Invoked on each Start Element.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {
        attValue = "";
        // Matching uses localName, which SAX fills in only when the parser is namespace-aware.
        if (localName.equals("current_observation")) {
            weatherData = new WeatherCurrentCondition();
        }

    }

    /**
     * Invoked at the end of each element.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // Each known tag takes the text gathered since its start tag. Tags not listed here are ignored.
        if (localName.equals("weather")) {
            weatherData.setWeather(attValue);
        } else if (localName.equals("temp_f")) {
            weatherData.setTempFahrenheit(attValue);
        } else if (localName.equals("temp_c")) {
            weatherData.setTempCelcius(attValue);
        } else if (localName.equals("temperature_string")) {
            weatherData.setTemprature(attValue);
        } else if (localName.equals("relative_humidity")) {
            weatherData.setHumidity(attValue);
        } else if (localName.equals("wind_string")) {
            weatherData.setWindCondition(attValue);
        } else if (localName.equals("wind_dir")) {
            weatherData.setWindDirection(attValue);
        } else if (localName.equals("wind_mph")) {
            weatherData.setWindSpeedMile(attValue);
        } else if (localName.equals("icon")) {
            weatherData.setIcon(attValue);
        } else if (localName.equals("icon_url")) {
            weatherData.setIconURL(attValue);
        } else if (localName.equals("local_time")) {
            weatherData.setLocalTime(attValue);

        }
    }

    /**
     * Invoked when XML parser invoked to get each element content.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Each call appends to the text gathered since the latest start tag, so an element's
        // text split over several calls is kept whole.
        attValue += new String(ch, start, length);
    }
}
