package ws.e2m.inerativa.networkhandler;

/**
 * Types of the network layer.
 */
public interface NetworkIOConstant {

	/**
	 * The type HttpManager implements; sendHttpRequest takes the request type as 0 GET, 1 POST,
	 * 2 PUT or 3 DELETE.
	 */
	interface HttpRequestType {
	}
}
