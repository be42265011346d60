/*
 * Plain mutable holder for a class name, a method handle and a raw argument list.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class LaunchTarget {
  public String className;
  
  public MethodHandle handle;
  public List args;
}
