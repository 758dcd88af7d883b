package ws.e2m.main.util;

/**
 * Class to hold static variables
 */
public class StaticUtils {

    /**
     * Mutable process-wide values shared across screens; both start at 1.
     */
    public static int mposition = 1;
    public static int display_length = 1;

}
