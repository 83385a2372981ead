// Stand-in for the maker's nstream.adapter.common library, written from this project's calls.
package nstream.adapter.common;

import swim.api.agent.AgentContext;
import swim.structure.Attr;
import swim.structure.Value;

public final class AdapterUtils {

  private AdapterUtils() {
  }

  /**
   * Relays the structure as the relay schema says. The one schema read here is
   * {@code @command{nodeUri:"/x",laneUri:"y"}}: a command to that node's lane.
   */
  public static void ingressDslRelay(Value relaySchema, AgentContext context, Value structure) {
    if (relaySchema.head() instanceof Attr attr && "command".equals(attr.key().stringValue())) {
      final String nodeUri = relaySchema.get("nodeUri").stringValue(null);
      final String laneUri = relaySchema.get("laneUri").stringValue(null);
      if (nodeUri != null && laneUri != null) {
        context.command(nodeUri, laneUri, structure);
        return;
      }
    }
    throw new IllegalArgumentException("Unreadable relay schema: " + relaySchema);
  }
}
