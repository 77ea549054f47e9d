package main;

/**
 * Thrown when a mandatory startup parameter is missing or not recognized; the caller prints its message with the usage
 */
public class ParametersException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public ParametersException(String message){
		super(message);
	}
}
