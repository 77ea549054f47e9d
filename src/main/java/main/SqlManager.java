/*
 * Entry point that reads the first command-line argument as an application name, checks it against
 * the applications array, and passes the remaining arguments to that application's main. getArgs
 * must run first, because it fills the static applicationToRun field. If the name is missing or
 * unknown, usage prints help and exits with code 2.
 */
package main;

/**
 * Class with main to launch other classes
 */
public class SqlManager {

	private static final String[] applications = { ParseTablesNames.applicationName };
	private static String applicationToRun;

	public static void main(String[] args) {
		
		// Checks the mandatory parameter
		try {
			getArgs(args);
		} catch (ParametersException e) {
			usage(e);
		}
		
		//Creates the new array without the first parameter
	    String[] newargs = new String[args.length-1];
	    // This line is reached only when there is at least one argument, since otherwise usage has
	    // already exited, so args.length-1 is never negative. For example,
	    // {"parse_tables","a","b","c"} becomes {"a","b","c"}.
	    System.arraycopy(args, 1, newargs, 0, args.length-1);
	    
	    if(ParseTablesNames.applicationName.equals(applicationToRun)){
			ParseTablesNames.main(newargs);
		}else{
			//The error must not happen
			System.err.println("Application not configured");
		}
	}
	
	
	private static void usage(ParametersException e){
		System.err.println(e.getMessage());
		System.out.println("Usage:");
		System.out.println("SqlManager.jar <application_to_launch>");
		System.out.println("\tApplications:");
		System.out.println("\t"+ ParseTablesNames.applicationName +": Found the used schemas in the SQL files");
	
		System.exit(2);
	}
	
	
	private static void getArgs(String[] args) throws ParametersException {
		int argsNum = 0;
		if(args.length >= argsNum+1){
			applicationToRun = args[argsNum++];
			
			boolean checkApp=false;
			// Exact, case-sensitive match against the registered names.
			for (String s : applications) {
				if(applicationToRun.equals(s)){
					checkApp = true;
					break;
				}
			}
			if(checkApp==false){
				throw new ParametersException(new StringBuilder("Application not recognized: ").append(applicationToRun).toString());
			}
			return;
		}else{
			throw new ParametersException("Missing mandatory paramiter: application");
		}
	}
}
