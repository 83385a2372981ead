/*
 * Reads pool.properties from the classpath, registers a connection pool provision under the name
 * itemsPool, and hosts a JdbcIngestingPatch at /items/poller with a jdbcIngressConf that names
 * that pool. The conf record is built by hand to match the Recon text above it. The provision is
 * registered before the host is built, since the conf refers to the pool only by name. main
 * returns right after adding the shutdown hook, and the host's non-daemon scheduler thread keeps
 * the JVM running until the hook fires.
 */
package example;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import nstream.adapter.common.provision.ProvisionLoader;
import nstream.adapter.jdbc.ConnectionPoolProvision;
import nstream.adapter.jdbc.JdbcIngestingPatch;

import swim.api.agent.AgentHost;
import swim.structure.Attr;
import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;

/**
 * Does the host's part: loads the pool provision, opens a JdbcIngestingPatch that polls the items
 * table, and runs until stopped (Ctrl-C). The host prints each command that the agent relays.
 */
public final class JdbcIngestExample {

  private JdbcIngestExample() {
  }

  public static void main(String[] args) throws Exception {
    final Properties properties = new Properties();
    // If pool.properties is not on the classpath, the stream is null and load throws a
    // NullPointerException.
    try (InputStream in = JdbcIngestExample.class.getResourceAsStream("/pool.properties")) {
      properties.load(in);
    }
    final ConnectionPoolProvision provision = new ConnectionPoolProvision();
    // itemsPool must match connectionPoolProvisionName in the conf below.
    ProvisionLoader.loadProvision("itemsPool", provision, properties);

    // @jdbcIngressSettings{connectionPoolProvisionName:"itemsPool", query:"SELECT id, name, price FROM items",
    //   firstFetchDelayMillis:0, fetchIntervalMillis:5000,
    //   molderSchema:@resultSetAssembler{@int("id"),"name",@double("price")},
    //   relaySchema:@command{nodeUri:"/items",laneUri:"rows"}}
    final Record conf = Record.create().item(Attr.of("jdbcIngressSettings"))
        .item(Slot.of("connectionPoolProvisionName", "itemsPool"))
        .item(Slot.of("query", "SELECT id, name, price FROM items"))
        .item(Slot.of("firstFetchDelayMillis", 0))
        .item(Slot.of("fetchIntervalMillis", 5000))
        .item(Slot.of("molderSchema", Record.create().item(Attr.of("resultSetAssembler"))
            .item(Record.create().item(Attr.of("int", "id")))
            .item(Text.from("name"))
            .item(Record.create().item(Attr.of("double", "price")))))
        .item(Slot.of("relaySchema", Record.create().item(Attr.of("command"))
            .item(Slot.of("nodeUri", "/items")).item(Slot.of("laneUri", "rows"))));

    // The constructor runs the patch's didStart before it returns. The conf asks for a first fetch
    // at once and then one every 5000 ms, with the rows relayed to lane rows of /items.
    final AgentHost host = new AgentHost(new JdbcIngestingPatch(), "/items/poller", Map.of("jdbcIngressConf", conf));
    // The host is closed before the provision is unloaded, so willStop runs and the timers are
    // cancelled before the pool closes.
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      host.close();
      provision.unload();
    }));
  }
}
