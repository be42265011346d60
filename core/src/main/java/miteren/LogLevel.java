/*
 * Five log levels; ordinal runs from 0 for ERROR to 4 for TRACE.
 */
package miteren;

public enum LogLevel
{
   ERROR, 
   WARN, 
   INFO, 
   DEBUG, 
   TRACE;
}
