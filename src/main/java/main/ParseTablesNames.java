package main;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The application parse the tables and the schemas used by the .sql files to create a complete file with path 
 */
public class ParseTablesNames {
	/**
	 * SqlManager matches its first argument against this name to dispatch here.
	 */
	public static final String applicationName = "parse_tables";
	private static String inputListFileName;
	private static String inputDirecoryName;
	private static String outputFileName;
	private static String filePath;
	
	/**
	 * Set while rows are built and read only after the output file is written.
	 */
	private static boolean errorTableNotFound = false;
	
	/**
	 * Main executable function of ParseTablesNames
	 * @param args - the array of parameter
	 */		
	public static void main(String[] args) {
		try {
			// Exit codes: 2 usage, 4 tables list, 5 input directory, 6 output file or missing
			// table, 7 missing schema, 1 anything else.
			start(args);
		} catch(StopOnErrorException e){
			System.err.println(new StringBuilder("## ").append(e).toString());
			System.exit(e.getErrorCode());
		}catch(Exception e) {
			System.err.println(MyUtil.getCustomStackTrace(e));
			System.exit(1);
		}
	}


	/**
	 * Startup application, with a well define errorCode for the Exception
	 * @param args - the array of parameter
	 */	
	private static void start(String[] args) throws StopOnErrorException {
		try {
			getArgs(args);
		} catch (ParametersException e) {
			// usage exits the JVM, so the steps below never run with unset fields.
			usage(e);
		}
		
		ArrayList<String> tables = null;
		try {
			tables = MyUtil.getLines(inputListFileName);
		} catch (StopOnErrorException e) {
			e.setErrorCode(4);
			throw e;
		}

		
		String[] files;
		try {
			files = MyUtil.getFilesFromDir(inputDirecoryName, new SqlFilenameFilter());
		} catch (StopOnErrorException e) {
			e.setErrorCode(5);
			throw e;
		}
		
		ArrayList<String> tablesFounded = getFoundedTables(files, tables);

		try {
			// The output is written before the checks below, so the file exists even when the run
			// ends with code 7 or 6.
			MyUtil.printToFile(tablesFounded, outputFileName);
		} catch (StopOnErrorException e) {
			e.setErrorCode(6);
			throw e;
		}

		// Each file adds at most one row, and only when a schema matched, so fewer rows than files
		// means a schema was missing; this check wins over the table warning.
		if(tablesFounded.size() < files.length){
			throw new StopOnErrorException("At least one schema not found", 7);
		}
		
		if(errorTableNotFound){
			throw new StopOnErrorException("WARNING - At least one table not found", 6);
		}
	}


	/**
	 * Find schemas and table used in the queries and creates the output rows
	 * @param files - the array of file name to search for schemas and tables
	 * @param tables - the list of all the schemas and the tables used by users
	 * @return the list of all the files with the schemas and the table founded
	 * @throws StopOnErrorException - when there is an error in the structure of the tables file
	 */	
	private static ArrayList<String> getFoundedTables(String[] files, ArrayList<String> tables) throws StopOnErrorException {
		ArrayList<String> tablesFounded = new ArrayList<String>();
		// Sorts the caller's array in place; output rows follow file-name order.
		Arrays.sort(files);
		
		for (String fileName : files) {
			boolean schemaFound = false;
			String foundedSchema = null;
			
			//Seek the schemas
			for (String line : tables) {
				String tempSchema;
				try{
					// A line made only of separators splits to an empty array and is reported as a
					// format error with code 4.
					tempSchema = line.split(";")[0];
				} catch(ArrayIndexOutOfBoundsException e){
					throw new StopOnErrorException( new StringBuilder("The input file ").append(inputListFileName).append(" is not well formatted: ").append(line).toString(), e, 4);
				}
				// The first line whose schema occurs in the file name wins, so list order decides
				// overlaps: with "AB" listed before "ABC", file "ABC_x.sql" gets "AB".
				if(fileName.contains(tempSchema)){
					foundedSchema = tempSchema;
					schemaFound = true;
					break;
				}
			}
			
			if (schemaFound) {
				// only if a schema was founded in the file, search for a table
				
				boolean tableFound = false;
				String foundedTable = null;
				
				// looking for the table in the lines
				for (String line : tables) {
					String tempTable;
					try{
						// Once any schema matches, every line needs a second field, even lines for
						// other schemas.
						tempTable = line.split(";")[1];
					} catch(ArrayIndexOutOfBoundsException e){
						throw new StopOnErrorException( new StringBuilder("The input file ").append(inputListFileName).append(" is not well formatted: ").append(line).toString(), e, 4);
					}
					// Schema and table are paired only by both occurring in the file name, not by
					// sharing a line.
					if(fileName.contains(tempTable) && fileName.contains(foundedSchema)){
						foundedTable = tempTable;
						tableFound = true;
						break;
					}
				}

				// a table is not obligatory (for example for select * from Z$%;)
				if(tableFound==false){
					System.out.println(new StringBuilder("++ Table not found for file: ").append(fileName).append(". The table will not have a backup").toString());
					foundedTable = "NO_TABLE";
					errorTableNotFound = true;
				}

				//print the founded schema and tables
				tablesFounded.add(new StringBuilder(foundedSchema).append("|")
								   .append(foundedTable).append("|")
								   .append(filePath).append(fileName).toString());
			}else{
				System.err.println(new StringBuilder("## Schema not found for file: ").append(fileName).append(". It can't be installed").toString());
			}
		}
		
		return tablesFounded;
	}


	/**
	 * Recover from the Arrays of string the startup parameter
	 * @param args - the array of parameter
	 * @throws ParametersException if one or more parameters are not present
	 */
	private static void getArgs(String[] args) throws ParametersException {
		int readArgs = 0;
		if(args.length >= readArgs+1){
			inputListFileName = args[readArgs++];
			if(args.length >= readArgs+1){
				inputDirecoryName = args[readArgs++];
				if(args.length >= readArgs+1){
					outputFileName = args[readArgs++];
					
					// Prefixed to every file name in the output rows; arguments after the third
					// are ignored.
					filePath = new StringBuilder(inputDirecoryName).append("/").toString();
					
					return;
				}else{
					throw new ParametersException("Missing mandatory parameter: output_file");
				}
			}else{
				throw new ParametersException("Missing mandatory parameter: input_dir");
			}
		}else{
			throw new ParametersException("Missing mandatory parameter: tables_list");
		}
	}
	
	
	/**
	 * If one or more parameter are missing, insert here the correct command line and terminate the application 
	 * @param e - ParametersException
	 */
	private static void usage(ParametersException e){
		System.err.println(e.getMessage());
		System.out.println("Usage:");
		System.out.println("SqlManager.jar + parse_tables <tables_list> <input_dir> <output_file>");
		System.out.println("\tParameters:");
		System.out.println("\ttables_list: file with the tables list");
		System.out.println("\tinput_dir: directory with the sql files");
		System.out.println("\toutput_file: the output file with founded tables");
		
		System.exit(2);
	}
	
	
}
