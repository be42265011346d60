/*
 * Static data for an update check, together with state for each instance. The instance fields are
 * volatile, so a write on one thread is seen by others.
 */
package miteren;

import java.util.List;

public final class UpdateCheckState{
	// placeholder key
	public static final byte[] key=new byte[32];
	
	public static final String[] messages=new String[3];
	public static final UpdateLogger updateLogger=new NamedLogger("UpdateCheck");
	
	public volatile int state=IntConstants.FIRST;
	public volatile List listeners;
	public volatile boolean checked;
}
