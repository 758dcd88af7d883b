/*
 * Holds one sample row: a display time string and its details text.
 */
package ws.e2m.inerativa.adapters;

public class Composer {
	public static final String TAG = Composer.class.getSimpleName();

	public String time;
	public String details;

	public Composer(String time, String details) {
		this.time = time;
		this.details = details;
	}

}
