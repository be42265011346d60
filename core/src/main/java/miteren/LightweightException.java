/*
 * A RuntimeException whose fillInStackTrace returns at once, recording no stack trace.
 */
package miteren;

final class LightweightException extends RuntimeException
{
    @Override
    public final Throwable fillInStackTrace()
    {
        return this;
    }
    
    public LightweightException()
    {
    }
}
