package ws.e2m.inerativa.models;

/**
 * Current weather at the venue, filled tag by tag by GoogleWeatherHandler from the weather XML
 * (current_observation) and shown by WeatherInfo and VenueFragment. All values are the feed's
 * text.
 */
public class WeatherCurrentCondition {
	private String weather, tempFahrenheit, tempCelcius, temprature, humidity, windCondition,
			windDirection, windSpeedMile, icon, iconURL, localTime;

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTempFahrenheit() {
		return tempFahrenheit;
	}

	public void setTempFahrenheit(String tempFahrenheit) {
		this.tempFahrenheit = tempFahrenheit;
	}

	public String getTempCelcius() {
		return tempCelcius;
	}

	public void setTempCelcius(String tempCelcius) {
		this.tempCelcius = tempCelcius;
	}

	public void setTemprature(String temprature) {
		this.temprature = temprature;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public void setWindCondition(String windCondition) {
		this.windCondition = windCondition;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public void setWindSpeedMile(String windSpeedMile) {
		this.windSpeedMile = windSpeedMile;
	}

	/**
	 * The feed gives the wind in miles per hour (wind_mph); this is it in km/h, rounded. A value
	 * that is not a number is handed on as it came.
	 */
	public String getWindSpeedKm() {
		try {
			return String.valueOf(Math.round(Double.parseDouble(windSpeedMile) * 1.609344));
		} catch (RuntimeException e) {
			return windSpeedMile;
		}
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getLocalTime() {
		return localTime;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}
}
