package main;

public class StopOnErrorException extends Exception {
	/**
	 * Exit code used when no constructor or setter sets one.
	 */
	int errorCode = 1;
	private String message;
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public String toString() {
		// Gives "message; code", which ParseTablesNames prints after "## ".
		return new StringBuilder(String.valueOf(getMessage())).append("; ").append(getErrorCode()).toString();
	}
	

	public StopOnErrorException(Exception except){
		super(except);
		setMessage(except.getMessage());
	}
	
	public StopOnErrorException(String string){
		super(string);
		setMessage(string);
	}
	
	/**
	 * Leaves the message field unset, so getMessage falls back to the superclass text.
	 */
	public StopOnErrorException(String message, Exception e){
		super(message, e);
	}
	
	public StopOnErrorException(String string, int i) {
		super(string);
		errorCode = i;
		setMessage(string);
	}
	
	public StopOnErrorException(String message, Exception e, int i) {
		super(message, e);
		errorCode = i;
		setMessage(message);
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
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
