package miteren;

enum Side {
   FIRST,
   MIDDLE,
   LAST
}
