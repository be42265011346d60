package miteren;

import java.nio.charset.Charset;

public class Charsets
{
	public static final Charset UTF8;

	static {
		if(!Charsets.class.desiredAssertionStatus()) {
			;
		}

		// Resolved once when the class initialises.
		UTF8 = Charset.forName("UTF-8");
	}
}
