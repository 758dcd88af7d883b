/*
 * Process-wide mutable state: a ticker index written by UpdateTimerTask and one shared Timer.
 */
package ws.e2m.main.uielements;

import java.util.Timer;

public class StaticUtility {

    public static int tickerIndex = 0;
    public static Timer staticTimer = new Timer();

}
