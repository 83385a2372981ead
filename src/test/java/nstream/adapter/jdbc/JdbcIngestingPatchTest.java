/*
 * Runs JdbcIngestingPatch in an AgentHost against one shared in-memory H2 database and checks what
 * it relays. Typed rows must arrive as one command to lane rows of /items. Polling must carry on
 * while the queried table does not exist yet. A query with no rows must relay an extant body. open
 * builds a conf with no first delay and a 100 ms interval, and awaitCommand waits for the first
 * command in the host's list. The pool is loaded once before all tests and unloaded after them,
 * and execute creates tables through it.
 */
package nstream.adapter.jdbc;

import static nstream.adapter.jdbc.ResultSetTranslationTest.column;
import static nstream.adapter.jdbc.ResultSetTranslationTest.schema;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import nstream.adapter.common.provision.ProvisionLoader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import swim.api.agent.AgentHost;
import swim.api.agent.AgentHost.Command;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

class JdbcIngestingPatchTest {
  /**
   * Shared by every test and registered as ingestPool, the name that open puts in the conf.
   */
  static final ConnectionPoolProvision PROVISION = new ConnectionPoolProvision();

  @BeforeAll
  static void loadPool() {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
    // tables made by execute are still there when the patch polls.
    ProvisionLoader.loadProvision("ingestPool", PROVISION, ConnectionPoolTest.h2("ingest;DB_CLOSE_DELAY=-1"));
  }

  @AfterAll
  static void unloadPool() {
    PROVISION.unload();
  }

  @Test
  void relaysTypedRowsToConfiguredLane() throws Exception {
    execute("CREATE TABLE items(id INT, name VARCHAR, price DOUBLE); INSERT INTO items VALUES (1, 'a', 2.5), (2, 'b', 3)");
    try (AgentHost host = open("SELECT * FROM items")) {
      // Price 3 is stored in a DOUBLE column and must come back as 3.0. Num equality keeps the
      // Java type, so an int 3 would not match.
      assertEquals(new Command("/items", "rows", Record.create().item(row(1, "a", 2.5)).item(row(2, "b", 3.0))),
          awaitCommand(host));
    }
  }

  @Test
  void missingTableKeepsPollingUntilItExists() throws Exception {
    try (AgentHost host = open("SELECT * FROM later")) {
      // About three 100 ms polls hit the missing table during this sleep. They must send nothing
      // and must not stop the timer.
      Thread.sleep(300);
      assertTrue(host.commands().isEmpty());
      execute("CREATE TABLE later(id INT, name VARCHAR, price DOUBLE); INSERT INTO later VALUES (7, 'c', 1)");
      // Only the body is compared: row 7, with price 1 read back as 1.0.
      assertEquals(Record.create().item(row(7, "c", 1.0)), awaitCommand(host).body());
    }
  }

  @Test
  void noRowsRelaysExtant() throws Exception {
    try (AgentHost host = open("SELECT 1 AS id WHERE FALSE")) {
      // WHERE FALSE returns no rows. A command is still expected, with an extant body rather than
      // an empty record.
      assertEquals(Value.extant(), awaitCommand(host).body());
    }
  }

  static AgentHost open(String query) {
    final Record conf = schema("jdbcIngressSettings", Slot.of("connectionPoolProvisionName", "ingestPool"),
        Slot.of("query", query), Slot.of("firstFetchDelayMillis", 0), Slot.of("fetchIntervalMillis", 100),
        Slot.of("molderSchema", schema("resultSetAssembler", column("int", "id"), Text.from("name"), column("double", "price"))),
        Slot.of("relaySchema", schema("command", Slot.of("nodeUri", "/items"), Slot.of("laneUri", "rows"))));
    return new AgentHost(new JdbcIngestingPatch(), "/poller", Map.of("jdbcIngressConf", conf));
  }

  /**
   * The record that each row is expected to become: one slot per schema column, in schema order.
   */
  static Record row(int id, String name, double price) {
    return Record.create().item(Slot.of("id", id)).item(Slot.of("name", name)).item(Slot.of("price", price));
  }

  static Command awaitCommand(AgentHost host) throws InterruptedException {
    // Waits up to 100 × 50 ms = 5 s. If no command arrives, get(0) throws
    // IndexOutOfBoundsException and the test fails.
    for (int i = 0; i < 100 && host.commands().isEmpty(); i++) {
      Thread.sleep(50);
    }
    return host.commands().get(0);
  }

  static void execute(String sql) throws SQLException {
    try (Connection connection = PROVISION.value().getConnection()) {
      // H2 runs several semicolon-separated statements in one execute, so CREATE and INSERT can go
      // together.
      connection.createStatement().execute(sql);
    }
  }
}
