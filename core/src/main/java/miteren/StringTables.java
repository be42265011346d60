package miteren;

public class StringTables
{
	/**
	 * Loaded once when the class initialises.
	 */
	public static final String[][] TABLES = GlCommandStream.stringTables();
}
