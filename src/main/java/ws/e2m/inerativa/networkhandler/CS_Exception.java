/*
 * Checked exception that carries an integer category from ExceptionType and a string error code
 * alongside the usual message and cause, so callers can branch on the kind of failure instead of
 * parsing message text.
 */
package ws.e2m.inerativa.networkhandler;

public class CS_Exception extends Exception {

	private final int execptionType;
	private final String errorCode;
	
	/*
	 * Exception type codes
	 */
	public interface ExceptionType {
		public static final int VALIDATION_EXECPTION = 1024;
		public static final int HTTP_CONNECTION_EXECPTION = 1025;
		public static final int SERVER_RESPONSE_EXECPTION = 1026;
		public static final int DEVICE_EXECPTION = 1027;
		public static final int PARSER_EXECPTION = 1028;
		public static final int DATABASE_EXECPTION = 1029;
		public static final int PERMISSION_DENIED = 1030;
	}

	public CS_Exception() {
		super();
		// The two constructors without a category use -1 as the type and a null error code, a
		// value outside the ExceptionType range.
		execptionType = -1;
		errorCode = null;
	}

	public CS_Exception(int exceptionType, String errorCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.execptionType = exceptionType;
		this.errorCode = errorCode;
	}

	public CS_Exception(int exceptionType, String errorCode, String detailMessage) {
		super(detailMessage);
		this.execptionType = exceptionType;
		this.errorCode = errorCode;
	}

	public CS_Exception(Throwable throwable) {
		super(throwable);
		execptionType = -1;
		errorCode = null;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getExecptionType() {
		return execptionType;
	}
}
