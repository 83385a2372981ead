/**
 * Opens the JDBC adapter package and pulls in SQL, Hikari and adapter-common dependencies.
 */
@SuppressWarnings("unused")
open module nstream.adapter.jdbc {
    requires transitive java.sql;
    requires transitive com.zaxxer.hikari;
    requires transitive nstream.adapter.common;
    requires swim.structure;

//  Export API
    exports nstream.adapter.jdbc;
}
