/*
 * Tests the main.SqlManager launcher end to end by starting it in a child JVM whose working
 * directory is a fresh temporary folder, so relative file arguments resolve there. run builds the
 * command, merges stderr into stdout, and stores the exit code in a field that each assertion
 * reads right after its matching run. write creates input files, including parent directories.
 * outputLines reads out.txt back. The tests check the exit code and printed message for each
 * failure kind.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs main.SqlManager as the jar does, in a child JVM, since every run ends with System.exit
 */
public class SqlManagerTest {

	/**
	 * TemporaryFolder gives each test its own directory and deletes it afterwards, so files
	 * written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Exit code of the last run */
	private int exitCode;

	/**
	 * Runs SqlManager in the temporary folder and returns what it printed on stdout and stderr
	 */
	private String run(String... args) throws IOException, InterruptedException {
		// Using java.home and java.class.path starts the same JVM with the same classpath, so the
		// child can load main.SqlManager.
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "main.SqlManager"));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).start();
		// Output is read to its end before waitFor, because a child blocked on a full pipe would
		// never exit.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		exitCode = process.waitFor();
		return output;
	}

	private void write(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		// mkdirs lets names such as "sql/x.sql" create their subdirectory.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private List<String> outputLines() throws IOException {
		return Files.readAllLines(new File(folder.getRoot(), "out.txt").toPath());
	}

	@Test
	public void launcherRefusesMissingOrUnknownApplication() throws Exception {
		assertTrue(run().contains("Missing mandatory paramiter: application"));
		assertEquals(2, exitCode);
		assertTrue(run("parse_table").contains("Application not recognized: parse_table"));
		assertEquals(2, exitCode);
	}

	@Test
	public void parseTablesWritesOneRowPerSqlFileInNameOrder() throws Exception {
		write("tables.txt", "HR;EMPLOYEES\nSALES;ORDERS\n");
		write("sql/HR_EMPLOYEES_2.sql", "select 1;");
		write("sql/SALES_ORDERS_1.SQL", "select 1;");
		write("sql/SALES_ORDERS_4.sql", "select 1;");
		write("sql/notes.txt", "skipped");
		run("parse_tables", "tables.txt", "sql", "out.txt");
		assertEquals(0, exitCode);
		// Rows follow file-name order, the upper-case .SQL extension is accepted, notes.txt is
		// skipped, and each path is the directory argument joined to the file name.
		assertEquals(Arrays.asList("HR|EMPLOYEES|sql/HR_EMPLOYEES_2.sql", "SALES|ORDERS|sql/SALES_ORDERS_1.SQL",
				"SALES|ORDERS|sql/SALES_ORDERS_4.sql"), outputLines());
	}

	@Test
	public void missingTableThenMissingSchemaStillWriteTheOutput() throws Exception {
		write("tables.txt", "HR;EMPLOYEES\n");
		write("sql/HR_misc.sql", "select 1;");
		run("parse_tables", "tables.txt", "sql", "out.txt");
		// HR_misc matches schema HR but no listed table, so the row gets NO_TABLE and the run
		// exits 6 even though the file is written.
		assertEquals(6, exitCode);
		assertEquals(Arrays.asList("HR|NO_TABLE|sql/HR_misc.sql"), outputLines());

		write("sql/OTHER_x.sql", "select 1;");
		// OTHER matches no schema, so the run exits 7 and out.txt still holds only the HR row.
		assertTrue(run("parse_tables", "tables.txt", "sql", "out.txt").contains("## Schema not found for file: OTHER_x.sql"));
		assertEquals(7, exitCode);
		assertEquals(Arrays.asList("HR|NO_TABLE|sql/HR_misc.sql"), outputLines());
	}

	@Test
	public void parseTablesErrorExits() throws Exception {
		write("tables.txt", "HR;EMPLOYEES\n");
		write("sql/HR_EMPLOYEES.sql", "select 1;");
		assertTrue(run("parse_tables", "tables.txt", "sql").contains("Missing mandatory parameter: output_file"));
		assertEquals(2, exitCode);

		run("parse_tables", "missing.txt", "sql", "out.txt");
		assertEquals(4, exitCode);
		write("empty.txt", "");
		run("parse_tables", "empty.txt", "sql", "out.txt");
		assertEquals(4, exitCode);
		write("bad.txt", "HR\n");
		// The message quotes the line that lacks a separator.
		assertTrue(run("parse_tables", "bad.txt", "sql", "out.txt").contains("The input file bad.txt is not well formatted: HR; 4"));
		assertEquals(4, exitCode);

		// A missing directory and a directory with no .sql files both exit 5.
		run("parse_tables", "tables.txt", "nodir", "out.txt");
		assertEquals(5, exitCode);
		write("nosql/notes.txt", "skipped");
		run("parse_tables", "tables.txt", "nosql", "out.txt");
		assertEquals(5, exitCode);

		// An output path inside a missing directory exits 6, and no out.txt appears in the root.
		run("parse_tables", "tables.txt", "sql", "nodir/out.txt");
		assertEquals(6, exitCode);
		assertFalse(new File(folder.getRoot(), "out.txt").exists());
	}
}
