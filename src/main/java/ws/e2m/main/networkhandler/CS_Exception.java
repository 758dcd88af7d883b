/*
 * Carries an int category and a string error code along with the usual message and cause. The
 * throwable-only and no-argument constructors set the type to -1 and the code to null, so callers
 * reading these values must allow for those defaults.
 */
package ws.e2m.main.networkhandler;

public class CS_Exception extends Exception{

	private final int execptionType;
	private final String errorCode;

	public CS_Exception(int exceptionType,String errorCode,String detailMessage,Throwable throwable) {
		super(detailMessage, throwable);
		this.execptionType = exceptionType;
		this.errorCode=errorCode;
	}

	public CS_Exception(int exceptionType,String ErrorCode,String detailMessage) {
		super(detailMessage);
		this.execptionType = exceptionType;
		this.errorCode=ErrorCode;
	}

	public CS_Exception(Throwable throwable) {
		super(throwable);
		this.execptionType=-1;
		this.errorCode=null;
	}

	public CS_Exception() {
		this.execptionType=-1;
		this.errorCode=null;
	}
	public String getErrorCode(){
		return errorCode;
	}

	public int getExecptionType(){
		return execptionType;
	}

	/**
	 * These are the category values passed as exceptionType. HttpManager raises the connection,
	 * server-response and parser kinds.
	 */
	public interface ExceptionType{
		int VALIDATION_EXECPTION=1024;
		int HTTP_CONNECTION_EXECPTION=1025;
		int SERVER_RESPONSE_EXECPTION=1026;
		int DEVICE_EXECPTION=1027;
		int PARSER_EXECPTION=1028;
		int DATABASE_EXECPTION=1029;
		int PERMISSION_DENIED=1030;
	}

}
