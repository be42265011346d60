/*
 * Six modifier constants, plus a private array listing all six in declaration order.
 */
package miteren;

enum AccessModifier {
   Public,
   Protected,
   Default,
   Private,
   Final,
   UnFinal;

   private static AccessModifier[] allModifiers = new AccessModifier[]{Public, Protected, Default, Private, Final, UnFinal};
}
