package miteren;

/**
 * Where HookCallPatch puts its hook call: at the head of the method (after the super
 * constructor call in constructors) or before each return.
 */
final class InjectPoint
{
    static final int HEAD = 1;
    static final int RETURN = 2;
}
