package ws.e2m.inerativa.networkhandler;

/**
 * Constants of the network layer.
 */
public interface NetworkIOConstant {

	/**
	 * The request types HttpManager.sendHttpRequest takes.
	 */
	interface HttpRequestType {
		int GET = 0;
		int POST = 1;
		int PUT = 2;
		int DELETE = 3;
	}
}
