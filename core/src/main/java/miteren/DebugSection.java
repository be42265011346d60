package miteren;

/**
 * Has no members.
 */
public class DebugSection
{
}
