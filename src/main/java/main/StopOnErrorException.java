/*
 * Checked exception that carries a process exit code, 1 by default, which ParseTablesNames.main
 * passes to System.exit. Callers may change the code with setErrorCode as the failure moves up.
 * The message field, when set, takes the place of the message held by Exception.
 */
package main;

public class StopOnErrorException extends Exception {
	int errorCode = 1;
	private String message;
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		// For example, message "Input directory is empty: x" with code 5 prints as "Input
		// directory is empty: x; 5".
		return new StringBuilder(String.valueOf(getMessage())).append("; ").append(getErrorCode()).toString();
	}
	

	public StopOnErrorException(Exception except){
		super(except);
		setMessage(except.getMessage());
	}
	
	public StopOnErrorException(String message){
		super(message);
		setMessage(message);
	}
	
	public StopOnErrorException(String message, Exception e){
		super(message, e);
	}
	
	public StopOnErrorException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
		setMessage(message);
	}
	
	public StopOnErrorException(String message, Exception e, int errorCode) {
		super(message, e);
		this.errorCode = errorCode;
		setMessage(message);
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * Falls back to Exception's own message when none was set, as with the (String, Exception)
	 * constructor.
	 */
	@Override
	public String getMessage() {
		if(message==null){
			return super.getMessage();
		}else{
			return message;
		}
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}


	public void setMessage(String message) {
		this.message = message;
	}
}
