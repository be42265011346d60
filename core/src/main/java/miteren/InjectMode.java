package miteren;

/**
 * How HookCallPatch's hook call treats the code around it; any other mode keeps that code.
 */
final class InjectMode
{
    /** The hook's result is returned in place of the code it replaces. */
    static final int REPLACE = 1;
}
