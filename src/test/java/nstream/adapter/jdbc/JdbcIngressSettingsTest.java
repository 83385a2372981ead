/*
 * Checks how ingressSettingsFromProp reads an ingress conf. A full conf fills every field, and a
 * conf with only the pool name and query keeps the three timing defaults. Absent, extant, untagged
 * and incomplete confs are rejected with exact messages. conf wraps the given slots in a record
 * headed by @jdbcIngressSettings.
 */
package nstream.adapter.jdbc;

import static nstream.adapter.jdbc.JdbcAdapterUtils.ingressSettingsFromProp;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import swim.structure.Record;
import swim.structure.Slot;
import swim.structure.Text;
import swim.structure.Value;

class JdbcIngressSettingsTest {

  @Test
  void fullConfigGivesEveryField() {
    final JdbcIngressSettings settings = ingressSettingsFromProp(conf(Slot.of("connectionPoolProvisionName", "pool"),
        Slot.of("query", "SELECT 1"), Slot.of("firstFetchDelayMillis", 1), Slot.of("fetchIntervalMillis", 2),
        Slot.of("pollTimeoutMillis", 3), Slot.of("molderSchema", Text.from("m")), Slot.of("relaySchema", Text.from("r"))));
    // The whole Debug string is compared, which fixes its order: the timings, then the pool name,
    // query, molder and relay.
    assertEquals("JdbcIngressSettings.of().firstFetchDelay(1).fetchInterval(2).pollTimeout(3)"
        + ".connectionPoolProvisionName(\"pool\").query(\"SELECT 1\").molderDef(\"m\").relayDef(\"r\")", settings.toString());
  }

  @Test
  void configWithoutTimingsKeepsDefaults() {
    final JdbcIngressSettings settings =
        ingressSettingsFromProp(conf(Slot.of("connectionPoolProvisionName", "pool"), Slot.of("query", "SELECT 1")));
    // Expected defaults are a first fetch after 2 s, a fetch every 2 min and a 1 min poll timeout.
    assertEquals(2000, settings.firstFetchDelayMillis());
    assertEquals(120000, settings.fetchIntervalMillis());
    assertEquals(60000, settings.pollTimeoutMillis());
  }

  @Test
  void rejectsIncompleteConfigs() {
    // Absent, which getProp gives for an unset prop, and extant both count as empty.
    assertRejected("Empty jdbcIngressConf val", Value.absent());
    assertRejected("Empty jdbcIngressConf val", Value.extant());
    // A record without the @jdbcIngressSettings head is poorly defined, and the message prints
    // that record.
    assertRejected("Poorly defined jdbcIngressConf val: {query:\"q\"}", Record.create().item(Slot.of("query", "q")));
    assertRejected("Config must include connectionPoolProvisionName", conf(Slot.of("query", "q")));
    assertRejected("Config must include query", conf(Slot.of("connectionPoolProvisionName", "pool")));
  }

  static void assertRejected(String message, Value conf) {
    // Both the exception type and the exact message must match.
    assertEquals(message, assertThrows(IllegalArgumentException.class, () -> ingressSettingsFromProp(conf)).getMessage());
  }

  static Record conf(Slot... slots) {
    return ResultSetTranslationTest.schema("jdbcIngressSettings", slots);
  }
}
