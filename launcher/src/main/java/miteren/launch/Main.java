/*
 * Entry point: parses arguments into a launch target, stops if it has no handle, else invokes the
 * handle with the arguments as a String array, logging normal or exceptional exit and rethrowing.
 */
package miteren.launch;

public class Main 
{

	public static void main(String[] args) throws Throwable 
	{

	    LaunchTarget entry;
	    
		if ((entry = LaunchHelper.parseArgs(args)).handle == null)
			return;
		try 
		{
			entry.handle.invokeExact((String[]) entry.args.toArray(new String[0]));
			System.out.println("Main thread exiting normally.");
		} 
		catch (Throwable t) 
		{
			System.out.println("Main thread exiting with exception " + t.getClass().getName() + ": " + t.getMessage() +  ".");
			throw t;
		}
	}
	
}
