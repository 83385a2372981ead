/*
 * Turns JDBC query results into swim structure values. A molder parsed from a structure holds an
 * ordered list of typed column readers, and each row becomes a record of name-value slots read by
 * column label. The molder keeps no per-call state and reads only from the cursor it is given.
 */
package nstream.adapter.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import swim.structure.Attr;
import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

public class ResultSetMolder {

  private final Column[] columns;

  ResultSetMolder(Column[] columns) {
    this.columns = columns;
  }

  /**
   * Accepts only a value whose head attribute is tagged resultSetMolder and whose remaining items
   * yield at least one column; anything else, including an empty column list, throws
   * IllegalArgumentException.
   */
  public static ResultSetMolder fromValue(Value structure) {
    if (structure.head() instanceof Attr && "resultSetMolder".equals(structure.head().key().stringValue(null))) {
      Column[] arr = structure.tail().stream().map(Item::toValue).map(Column::fromValue).toArray(Column[]::new);

      if (arr.length != 0) {
        return new ResultSetMolder(arr);
      }
    }
    throw new IllegalArgumentException("Invalid CsvContentMolder structure: " + structure);
  }

  public Value moldResultSet(ResultSet rs, int rowLimit) {
    Record result = Record.create();
    try {
      // The limit is tested before next(), so the cursor is never advanced past the last row
      // taken; a rowLimit of 0 or less reads nothing.
      for (int i = 0; i < rowLimit && rs.next(); i++) {
        Record row = Record.create(columns.length);
        Arrays.stream(columns).map(c -> c.mold(rs)).forEach(s -> {
          if (s != null) {
            row.item(s);
          }
        });
        result.item(row);
      }
    } catch (SQLException e) {
      new Exception("SQLException incurred during translation; relaying all translated rows now", e).printStackTrace();
    }
    // With no rows, extant is returned instead of an empty record.
    return result.isEmpty() ? Value.extant() : result;
  }

  private abstract static class Column {
    final String name;
    final boolean mandatory;

    private Column(String name, boolean mandatory) {
      this.name = name;
      this.mandatory = mandatory;
    }

    abstract Slot moldForce(ResultSet resultSet) throws SQLException;

    // On read failure, mandatory columns still yield a name-only slot; optional ones are dropped
    final Slot mold(ResultSet resultSet) {
      try {
        return moldForce(resultSet);
      } catch (SQLException e) {
        return mandatory ? Slot.of(name) : null;
      }
    }

    private static Column fromValue(Value structure) {
      // A bare text item becomes an optional string column named by that text. Otherwise the head
      // attribute's tag picks the type, its value gives the column name, and a mandatory item
      // defaults to false. Tags other than int, float and double fall back to a string column.
      if (structure instanceof Text) {
        return new StringColumn(structure.stringValue(), false);
      } else if (structure.head() instanceof Attr) {
        Item head = structure.head();
        String columnType = head.key().stringValue(null);
        String name = !head.toValue().isDistinct() ? null : head.toValue().stringValue(null);
        boolean mandatory = structure.get("mandatory").booleanValue(false);
        if ("int".equals(columnType)) {
          return new IntColumn(name, mandatory);
        } else if ("float".equals(columnType)) {
          return new FloatColumn(name, mandatory);
        } else if ("double".equals(columnType)) {
          return new DoubleColumn(name, mandatory);
        } else {
          return new StringColumn(name, mandatory);
        }
      }
      throw new IllegalArgumentException("Invalid ResultSetMolder.Column structure: " + structure);
    }
  }

  private final static class IntColumn extends Column {

    private IntColumn(String name, boolean mandatory) {
      super(name, mandatory);
    }

    @Override
    Slot moldForce(ResultSet resultSet) throws SQLException {
      // Under JDBC, getInt returns 0 for SQL NULL, so a null int column yields a slot holding 0
      // rather than being dropped; the float and double columns behave the same way.
      return Slot.of(name, resultSet.getInt(name));
    }
  }

  private final static class StringColumn extends Column {

    private StringColumn(String name, boolean mandatory) {
      super(name, mandatory);
    }

    @Override
    Slot moldForce(ResultSet resultSet) throws SQLException {
      return Slot.of(name, resultSet.getString(name));
    }
  }

  private final static class FloatColumn extends Column {

    private FloatColumn(String name, boolean mandatory) {
      super(name, mandatory);
    }

    @Override
    Slot moldForce(ResultSet resultSet) throws SQLException {
      return Slot.of(name, resultSet.getFloat(name));
    }
  }

  private final static class DoubleColumn extends Column {

    private DoubleColumn(String name, boolean mandatory) {
      super(name, mandatory);
    }

    @Override
    Slot moldForce(ResultSet resultSet) throws SQLException {
      return Slot.of(name, resultSet.getDouble(name));
    }
  }
}
