package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Contains utils methods and functions
 */
public class MyUtil {

	
	/**
	 * Find all lines of the file, obtained with one line for read iteraction
	 * @param inputListFileName - the file to read
	 * @return the list of the lines of the file
	 * @throws StopOnErrorException - when there is an error opening or reading the file 
	 */
	public static ArrayList<String> getLines(String inputListFileName) throws StopOnErrorException {
		ArrayList<String> lines = new ArrayList<String>();
		
		FileReader inputFile = null;
		
		try {
			// FileReader decodes with the platform default charset.
			inputFile = new FileReader(inputListFileName);
		} catch (FileNotFoundException e) {
			throw new StopOnErrorException( new StringBuilder("Unable to open the input file: ").append(inputListFileName).toString() );
		}
		
		BufferedReader reader = new BufferedReader(inputFile);
		
		try {
			String line;
			while( (line = reader.readLine()) != null ){
				lines.add(line);
			}
		} catch (IOException e) {
			throw new StopOnErrorException( new StringBuilder("Unable to read the input file: ").append(inputListFileName).toString() );
		}finally{
			try {
				// Closing the FileReader also ends the BufferedReader on top of it; a close
				// failure only prints a warning, so lines already read are still returned.
				inputFile.close();
			} catch (IOException e) {
				System.out.println( new StringBuilder("Warning - Unable to close the input file: ").append(inputListFileName).toString() );
			}
		}
		
		// An empty list file ends the process here with code 4, the same code the caller gives to
		// read errors, so callers never receive an empty list.
		if(lines.isEmpty()) {
			System.err.println(new StringBuilder("Input file is empty: ").append(inputListFileName).toString());
			System.exit(4);
		}
	
		return lines;
	}
	
	
	/**
	 * Find all the files in a directory
	 * @param inputDirecoryName - the directory to read
	 * @param filter - the file name filter applied on the files 
	 * @return the array of all files in the directory
	 * @throws StopOnErrorException - when the directory doesn't exist or no file has been found 
	 */
	public static String[] getFilesFromDir(String inputDirecoryName, FilenameFilter filter) throws StopOnErrorException {
		File inputDir = new File(inputDirecoryName);
		String[] files;
		
		if (inputDir.isDirectory() == false){
			throw new StopOnErrorException( new StringBuilder("Input directory doesn't exists: ").append(inputDirecoryName).toString() );
		}
		
		// list returns only names, not paths, and returns null on an I/O error; null and "no .sql
		// file" are both reported as an empty directory.
		files = inputDir.list(filter);
		if(files == null || files.length == 0){
			throw new StopOnErrorException( new StringBuilder("Input directory is empty: ").append(inputDirecoryName).toString() );
		}
		
		return files;
	}
	
	
	/**
	 * Insert into a file all the lines of the ArrayList
	 * @param lines - the ArrayList with all lines to be printed
	 * @param outFileName - the name of the output file
	 * @throws StopOnErrorException - when there is an error opening, writing or closing the output file 
	 */
	public static void printToFile(ArrayList<String> lines, String outFileName) throws StopOnErrorException {
		FileWriter out;
		
		try {
			out = new FileWriter(outFileName);
		} catch (IOException e) {
			throw new StopOnErrorException( new StringBuilder("Unable to open output file: ").append(outFileName).toString() );
		}
		
		for(String line : lines){
			try {
				// A null element is written as the text "null"; every line ends with "\n" whatever
				// the platform.
				out.write(new StringBuilder(String.valueOf(line)).append("\n").toString());
			} catch (IOException e) {
				try {
					out.close();
				} catch (IOException closeException) {
					// The write error is the one reported.
				}
				throw new StopOnErrorException( new StringBuilder("Unable to write into output file: ").append(outFileName).toString() );
			}
		}
		
		try {
			// Flushing first means a buffered write error shows up here as a close error; the file
			// is closed even then.
			try {
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new StopOnErrorException( new StringBuilder("Unable to close the output file: ").append(outFileName).toString() );
		}
	}
	
	
	/**
	 * return the String with the StackTrace of the Exception given 
	 * @param e - the exception with the StackTrace to print
	 * @return the StackTrace printed in a string
	 */
	public static String getCustomStackTrace(Exception e){
		// The trace is captured as text so it can go to stderr in one print.
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		return result.toString();
	}
	
}
