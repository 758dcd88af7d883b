/*
 * Holds two permission name strings, each prefixed with the app's package.
 */
package ws.e2m.inerativa;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "ws.e2m.inerativa.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "ws.e2m.inerativa.permission.MAPS_RECEIVE";
	}
}
