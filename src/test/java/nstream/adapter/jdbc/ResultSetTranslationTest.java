/*
 * Tests two ways of turning a JDBC ResultSet into swim structure, using one in-memory H2
 * connection. ResultSetAssembler is built from a @resultSetAssembler schema. ResultSetMolder is
 * built from a @resultSetMolder schema and takes a row limit on each call. Both give a record of
 * row records, with one slot per schema column, or extant when no rows are read. schema and column
 * are reused by the other test classes in this package.
 */
package nstream.adapter.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swim.structure.Attr;
import swim.structure.Bool;
import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

class ResultSetTranslationTest {
  /**
   * One connection serves all tests, and the in-memory database lives only while it stays open.
   */
  static Connection connection;

  @BeforeAll
  static void connect() throws SQLException {
    connection = DriverManager.getConnection("jdbc:h2:mem:translation");
  }

  @AfterAll
  static void close() throws SQLException {
    connection.close();
  }

  @Test
  void assemblerMoldsEachColumnAsItsType() throws SQLException {
    // The date column u holds 'y', which is expected back as the text "y". missing, which is not
    // in the result, is dropped from the row. gone is marked mandatory, so it stays as a slot with
    // no value.
    final Value schema = schema("resultSetAssembler", column("int", "i"), column("float", "f"), column("double", "d"),
        Text.from("s"), column("date", "u"), column("int", "missing"),
        column("int", "gone").item(Slot.of("mandatory", Bool.from(true))));
    // f must equal the float 0.1f and d the double 0.1, because REAL and DOUBLE give different
    // Java types and Num equality depends on the type.
    assertEquals(Record.create().item(Record.create().item(Slot.of("i", 1)).item(Slot.of("f", 0.1f))
            .item(Slot.of("d", 0.1)).item(Slot.of("s", "x")).item(Slot.of("u", "y")).item(Slot.of("gone"))),
        new ResultSetAssembler(schema).assemble(query("SELECT 1 i, CAST(0.1 AS REAL) f, CAST(0.1 AS DOUBLE) d, 'x' s, 'y' u")));
  }

  @Test
  void assemblerReadsAtMostAThousandRows() throws SQLException {
    final ResultSetAssembler assembler = new ResultSetAssembler(schema("resultSetAssembler", column("int", "x")));
    // SYSTEM_RANGE(1, 1001) yields 1001 rows but only 1000 come back, so one assemble call reads
    // at most 1000 rows.
    assertEquals(1000, ((Record) assembler.assemble(query("SELECT x FROM SYSTEM_RANGE(1, 1001)"))).stream().count());
    // SYSTEM_RANGE(1, 0) yields no rows, which gives extant rather than an empty record.
    assertEquals(Value.extant(), assembler.assemble(query("SELECT x FROM SYSTEM_RANGE(1, 0)")));
  }

  @Test
  void assemblerRejectsWrongHeadOrNoColumns() {
    // The head must be @resultSetAssembler, and at least one column is required.
    assertThrows(IllegalArgumentException.class, () -> new ResultSetAssembler(schema("resultSetMolder", Text.from("a"))));
    assertThrows(IllegalArgumentException.class, () -> new ResultSetAssembler(schema("resultSetAssembler")));
  }

  @Test
  void molderReadsUpToRowLimit() throws SQLException {
    final ResultSetMolder molder = ResultSetMolder.fromValue(schema("resultSetMolder", column("int", "x")));
    final ResultSet resultSet = query("SELECT x FROM SYSTEM_RANGE(1, 3)");
    // One result set is read across three calls. A limit of 2 reads rows 1 and 2. A limit of 0
    // reads nothing and gives extant. A limit of 5 reads only the remaining row 3, so each call
    // carries on from where the cursor stopped.
    assertEquals(Record.create().item(row(1)).item(row(2)), molder.moldResultSet(resultSet, 2));
    assertEquals(Value.extant(), molder.moldResultSet(resultSet, 0));
    assertEquals(Record.create().item(row(3)), molder.moldResultSet(resultSet, 5));
  }

  @Test
  void molderRejectsWrongStructure() {
    // The molder accepts only a @resultSetMolder head and also needs at least one column.
    assertThrows(IllegalArgumentException.class, () -> ResultSetMolder.fromValue(schema("resultSetAssembler", Text.from("a"))));
    assertThrows(IllegalArgumentException.class, () -> ResultSetMolder.fromValue(schema("resultSetMolder")));
  }

  static Record schema(String head, Item... columns) {
    final Record schema = Record.create().item(Attr.of(head));
    for (Item column : columns) {
      schema.item(column);
    }
    return schema;
  }

  static Record column(String type, String name) {
    return Record.create().item(Attr.of(type, name));
  }

  static Record row(int x) {
    return Record.create().item(Slot.of("x", x));
  }

  static ResultSet query(String sql) throws SQLException {
    return connection.createStatement().executeQuery(sql);
  }
}
