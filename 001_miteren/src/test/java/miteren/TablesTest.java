package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TablesTest {

  @Test
  void colourTableHoldsTheFormattingColoursThenTheirShadows() {
    assertEquals(32, Tables.tables.length);
    assertEquals(0x000000, Tables.tables[0]);
    assertEquals(0xFFAA00, Tables.tables[6]);
    assertEquals(0xFFFFFF, Tables.tables[15]);
    assertEquals(0x3F2A00, Tables.tables[22]);
    assertEquals(0x3F3F3F, Tables.tables[31]);
  }
}
