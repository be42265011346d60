package miteren;

/**
 * Carries only the Exempt annotation and has no members.
 */
@Exempt
public class ExemptClass
{
}
