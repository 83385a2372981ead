/*
 * Tests the connection pool provision against in-memory H2 databases. Loading it gives a pool with
 * working connections, and unloading closes that pool. A JdbcPublishingAgent takes the very pool
 * its egress conf names, and an agent with no conf fails while starting. Each test uses its own
 * database name, and h2 builds the jdbcUrl-only properties that the other test classes reuse.
 */
package nstream.adapter.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import nstream.adapter.common.provision.ProvisionLoader;

import org.junit.jupiter.api.Test;

import swim.api.agent.AgentHost;
import swim.structure.Record;
import swim.structure.Slot;

class ConnectionPoolTest {

  /**
   * Adds nothing to JdbcPublishingAgent; it only gives the tests an agent type to host.
   */
  static class Publisher extends JdbcPublishingAgent { }

  @Test
  void provisionLoadsWorkingPoolAndUnloadClosesIt() throws Exception {
    final ConnectionPoolProvision provision = new ConnectionPoolProvision();
    // Unloading before any load is expected to return without throwing.
    provision.unload();
    ProvisionLoader.loadProvision("provisionPool", provision, h2("provision"));
    try (Connection connection = provision.value().getConnection()) {
      assertTrue(connection.isValid(1));
    }
    provision.unload();
    // After unload, value() still returns the same pool, which now reports itself closed.
    assertTrue(provision.value().isClosed());
  }

  @Test
  void publisherTakesConnectionsFromNamedProvision() throws Exception {
    final ConnectionPoolProvision provision = new ConnectionPoolProvision();
    ProvisionLoader.loadProvision("publishPool", provision, h2("publish"));
    final Publisher publisher = new Publisher();
    // The egress conf only names the provision, so the agent must find the pool by that name while
    // starting.
    final Record conf = ResultSetTranslationTest.schema("jdbcEgressSettings", Slot.of("connectionPoolProvisionName", "publishPool"));
    try (AgentHost host = new AgentHost(publisher, "/publisher", Map.of("jdbcEgressConf", conf));
         Connection connection = publisher.pool.getConnection();
         PreparedStatement statement = connection.prepareStatement("SELECT ? + 1")) {
      // This checks identity, so the agent must hold the provision's own pool object.
      assertSame(provision.value(), publisher.pool);
      // Binding 41 to SELECT ? + 1 must give 42, which proves the borrowed connection runs
      // queries.
      statement.setInt(1, 41);
      final ResultSet resultSet = statement.executeQuery();
      resultSet.next();
      assertEquals(42, resultSet.getInt(1));
    } finally {
      // The try-with-resources has already closed the host and the connection, and this finally
      // unloads the pool even when an assertion fails.
      provision.unload();
    }
  }

  @Test
  void publisherWithoutConfLooksUpDefaultNullName() {
    // With no props, getProp gives absent. The lookup is expected to be made under the name null,
    // and the exception from didStart comes out of the AgentHost constructor.
    assertEquals("No provision loaded under name: null", assertThrows(NoSuchElementException.class,
        () -> new AgentHost(new Publisher(), "/publisher", Map.of())).getMessage());
  }

  /**
   * Text after the database name, such as ;DB_CLOSE_DELAY=-1, goes into the URL as H2 settings.
   */
  static Properties h2(String database) {
    final Properties properties = new Properties();
    properties.setProperty("jdbcUrl", "jdbc:h2:mem:" + database);
    return properties;
  }
}
