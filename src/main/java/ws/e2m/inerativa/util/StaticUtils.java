/*
 * Global mutable static counters shared across the app, both starting at 1.
 */
package ws.e2m.inerativa.util;

public class StaticUtils {

	public static int mposition = 1;
	public static int display_length=1;
}
