/*
 * Holds custom permission names as string constants in a nested permission class.
 */
package ws.e2m.main;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="ws.e2m.main.permission.MAPS_RECEIVE";
        public static final java.lang.String C2D_MESSAGE="ws.e2m.main.permission.C2D_MESSAGE";
    }
}
