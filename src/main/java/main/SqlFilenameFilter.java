/*
 * Accepts directory entries whose names end in ".sql" in any letter case.
 */
package main;

import java.io.File;
import java.io.FilenameFilter;

/**
 *  Filter for selecting sql files
 */
public class SqlFilenameFilter implements FilenameFilter{
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".sql");
	}

}
