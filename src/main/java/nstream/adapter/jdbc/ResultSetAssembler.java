/*
 * Converts a JDBC ResultSet into a record of row records, each row holding one slot per configured
 * column. The settings give a head attribute naming the assembler and, in the tail, one column
 * spec per item; every column knows its type, name and whether it is mandatory. The assemble
 * method walks rows up to a fixed limit, asks each column to mold its slot, and drops or blanks
 * columns whose read fails, depending on that flag.
 */
package nstream.adapter.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import nstream.adapter.common.ingress.ValueAssembler;

import swim.structure.Attr;
import swim.structure.Item;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

public class ResultSetAssembler extends ValueAssembler<ResultSet> {
    /**
     * Caps rows per assemble call; a query returning 1500 rows yields only the first 1000.
     */
    protected final int rowLimit = 1000;

    private final Column[] columns;

    /**
     * The head must be an attribute keyed resultSetAssembler or valueAssembler; anything else
     * throws.
     */
    public ResultSetAssembler(Value settings) {
        super(settings);
        if (settings.head() instanceof final Attr attr) {
            final String head = attr.key().stringValue(null);
            if ("resultSetAssembler".equals(head) || "valueAssembler".equals(head)) {
                columns = columnsFromStructure(settings);
                return;
            }
        }
        throw new IllegalArgumentException("Invalid ResultSetAssembler structure: " + settings);
    }

    @Override
    public Value assemble(ResultSet raw) {
        Record result = Record.create();
        try {
            // The limit is checked before next(), so no row past the limit is consumed from the
            // cursor.
            for (int i = 0; i < rowLimit && raw.next(); i++) {
                Record row = Record.create(columns.length);
                Arrays.stream(columns)
                    .map(c -> c.mold(raw))
                    .forEach(s -> { if (s != null) { row.item(s); }});
                result.item(row);
            }
        } catch (SQLException e) {
            // stop reading and relay the rows translated so far
            new Exception("SQLException incurred during translation; relaying all translated rows now", e).printStackTrace();
        }
        // A query with no rows yields extant rather than an empty record.
        return result.isEmpty() ? Value.extant() : result;
    }

    /**
     * Each tail item becomes one column, in order; a spec with only the head attribute has no
     * columns and is rejected.
     */
    private static Column[] columnsFromStructure(Value structure) {
        Column[] arr = structure.tail().stream()
            .map(Item::toValue)
            .map(Column::fromValue)
            .toArray(Column[]::new);
        if (arr.length == 0) {
            throw new IllegalArgumentException("Invalid ResultSetAssembler structure: " + structure);
        }
        return arr;
    }

    /**
     * One output column: a typed reader keyed by column label plus a mandatory flag.
     */
    private static abstract class Column {
        final String name;
        final boolean mandatory;

        private Column(String name, boolean mandatory) {
            this.name = name;
            this.mandatory = mandatory;
        }

        abstract Slot moldForce(ResultSet resultSet) throws SQLException;

        final Slot mold(ResultSet resultSet) {
            try {
                return moldForce(resultSet);
            } catch (SQLException e) {
                // A failed mandatory read still yields a slot with the name and no value, so the
                // key stays present in the row.
                return mandatory ? Slot.of(name) : null;
            }
        }

        /**
         * A bare text item is an optional string column with that name; otherwise the head
         * attribute's key picks the type and its value the name (null when not distinct).
         */
        private static Column fromValue(Value structure) {
            if (structure instanceof Text) {
                return new StringColumn(structure.stringValue(), false);
            } else if (structure.head() instanceof final Attr attr) {
                final String columnType = attr.key().stringValue(null);

                final String name = !attr.toValue().isDistinct() ? null : attr.toValue().stringValue(null);
                // Read from the column spec itself, defaulting to optional.
                final boolean mandatory = structure.get("mandatory").booleanValue(false);

                if ("int".equals(columnType)) {
                    return new IntColumn(name, mandatory);
                } else if ("float".equals(columnType)) {
                    return new FloatColumn(name, mandatory);
                } else if ("double".equals(columnType)) {
                    return new DoubleColumn(name, mandatory);
                }
                // Any type key other than int, float or double falls back to a string column.
                return new StringColumn(name, mandatory);
            } else {
                throw new IllegalArgumentException("Invalid ResultSetAssembler.Column structure: " + structure);
            }
        }
    }

    private static final class IntColumn extends Column {
        private IntColumn(String name, boolean mandatory) {
            super(name, mandatory);
        }

        @Override
        Slot moldForce(ResultSet resultSet) throws SQLException {
            // Per JDBC, an SQL NULL comes back as 0 here, not as a missing slot.
            return Slot.of(name, resultSet.getInt(name));
        }
    }

    private static final class StringColumn extends Column {
        private StringColumn(String name, boolean mandatory) {
            super(name, mandatory);
        }

        @Override
        Slot moldForce(ResultSet resultSet) throws SQLException {
            return Slot.of(name, resultSet.getString(name));
        }
    }

    private static final class FloatColumn extends Column {
        private FloatColumn(String name, boolean mandatory) {
            super(name, mandatory);
        }

        @Override
        Slot moldForce(ResultSet resultSet) throws SQLException {
            return Slot.of(name, resultSet.getFloat(name));
        }
    }

    private static final class DoubleColumn extends Column {
        private DoubleColumn(String name, boolean mandatory) {
            super(name, mandatory);
        }

        @Override
        Slot moldForce(ResultSet resultSet) throws SQLException {
            return Slot.of(name, resultSet.getDouble(name));
        }
    }
}
