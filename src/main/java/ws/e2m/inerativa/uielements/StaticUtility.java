package ws.e2m.inerativa.uielements;

import java.util.Timer;

/**
 * @description: class for static utility, used to store such data which is kept
 *               intact throughout the running of the application.
 */
public class StaticUtility {
	// application timer instance
	public static Timer staticTimer = new Timer();

	// Ticker item index
	public static int tickerIndex = 0;

}
